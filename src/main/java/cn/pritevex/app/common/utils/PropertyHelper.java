/*
 * Reads server settings from the "properties" asset into a static Properties object that
 * initialise loads once. initialise must run before any getter, since every getter dereferences
 * the field. isTest chooses between test and production hosts and ports. The host, version and
 * static-host getters fall back to defaults when a key is absent, but the port getter has no
 * default, so a missing port key makes Integer.parseInt throw NumberFormatException.
 */
package cn.pritevex.app.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyHelper {

    private static final String SERVER_HOST = "server.host" ;
    private static final String TEST_SERVER_HOST = "server.test.host" ;
    private static final String SERVER_VERSION = "server.version" ;
    private static final String STATIC_HOST = "static.host" ;
    private static final String IS_TEST = "server.test" ;
    
    private static Properties properties ;
    
    public static int getHttpPort(boolean isHttps) {
    	return getPort(isHttps) ;
    }
    
    /**
     * Picks one of four port keys from the test flag and the scheme, e.g. test mode with https
     * reads server.test.https.port.
     */
    private static int getPort(boolean isHttps) {
    	if(isTest()){
    		if(isHttps)
    	    return Integer.parseInt(properties.getProperty("server.test.https.port")) ;
    		else
    		return Integer.parseInt(properties.getProperty("server.test.http.port")) ;
    	}else{
    		if(isHttps)
        	    return Integer.parseInt(properties.getProperty("server.https.port")) ;
        		else
        		return Integer.parseInt(properties.getProperty("server.http.port")) ;
    	}
    	
    }
    
    public static final String getServerHost () {
        return isTest() ? getServerTestHost() : properties.getProperty(SERVER_HOST, "www.server.example") ;
    }
    
    private static final String getServerTestHost() {
        return properties.getProperty(TEST_SERVER_HOST, "test.server.example") ;
    }
    
    public static final String getServerVersion () {
        return properties.getProperty(SERVER_VERSION, "v1") ;
    }
    
    public static final String getStaticHost() {
        return properties.getProperty(STATIC_HOST, "http://test.server.example") ;
    }
    
    
    public static void initialise(Context context) {
        // Repeat calls do nothing. If opening the asset fails, the field stays null and a later
        // call tries again; if loading fails part way, the partly filled object is kept.
        if (properties != null) return ;
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("properties");
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public static final boolean isTest() {
        // Only the exact value "true" turns on test mode; "TRUE" or an absent key means
        // production.
        return "true".equals(properties.getProperty(IS_TEST, "false")) ;
    }
    
    public static boolean isSupportGzip() {
    	// Always false, so gzip is never reported as supported.
    	return false;
    }
}
