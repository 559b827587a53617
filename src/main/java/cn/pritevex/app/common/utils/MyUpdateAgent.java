/*
 * Drives update checks through the Umeng update SDK, keeping all state in static fields. update
 * stores the context, registers a listener and calls the agent unless a forced update is pending.
 * The listener turns a dotted version into an integer; even values take the release path, which
 * becomes forced when a stored force-update code matches and normal otherwise. Odd values are
 * offered only to users whose stored GRAY_PUBLISH_TAG version matches, and manual checks show a
 * hint when nothing applies. doForceUpdate opens ForceUpdateDialogActivity, and forceUpdate then
 * hands the downloaded file to the package installer.
 */
package cn.pritevex.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.pritevex.app.activity.ForceUpdateDialogActivity;
import cn.pritevex.app.activity.base.BaseActivity;
import cn.pritevex.app.common.Constants;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class MyUpdateAgent {
	private static Handler handler;
	private static UmengUpdateListener updateListener = null;
	private static UmengDialogButtonListener dialogButtonListener = null;
	private static UmengDownloadListener downloadListener = null;
	private static boolean isFromPush = false;
	private static String className = MyUpdateAgent.class.getName();
	
	static boolean isHandUpdate = false ;
	static boolean isForceUpdate = false ;
	static int newVersion = 0 ;
	static UpdateResponse mupdateInfo = null ;
	
	static Context mcontext ;

	
	public static void doForceUpdate(UpdateResponse updateInfo) {
		// Set first so that later update calls skip the agent call at the end and the listener
		// does not open this dialog again.
		isForceUpdate = true ;
		mupdateInfo = updateInfo ;
		Intent sintent = new Intent(mcontext,ForceUpdateDialogActivity.class);
		Bundle bundle = new Bundle();  
		bundle.putSerializable("response", mupdateInfo);  
		sintent.putExtras(bundle);
		// NEW_TASK lets the stored context start the activity even when it is not an activity.
		sintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mcontext.startActivity(sintent);
	}
		
	public static void forceUpdate() {
		File downloadFile = UmengUpdateAgent.b(mcontext, mupdateInfo);
		// If no downloaded file exists, nothing happens.
		if(downloadFile != null && downloadFile.exists()) {
			Intent tIntent = new Intent("android.intent.action.VIEW");
			tIntent.setDataAndType(Uri.fromFile(downloadFile),"application/vnd.android.package-archive");
			// for callback
			((Activity)mcontext).startActivityForResult(tIntent, 3) ;
		}
	}		
	
	static void doGrayUpdate(UpdateResponse updateInfo) {
	    doNormalUpdate(updateInfo) ;
	}
	static void doNormalUpdate(UpdateResponse updateInfo) {
	    UmengUpdateAgent.a(mcontext, updateInfo) ;
	}
	
	static boolean isForceUpdate(UpdateResponse updateInfo) {
	    String code = MobclickAgent.a(mcontext, Constants.FORCE_UPDATE_CODE) ;
	    // A missing or empty code means no forced update.
	    if (code == null || code.equals("")) return false ;
        // For example newVersion 120 and a stored code of "120" give true.
        if (String.valueOf(newVersion).equals(code))  return true ;
        return false;
	}
	
	/**
	 * version format: 1.0.0
	 * @param updateInfo
	 */
	static void setNewVersion(UpdateResponse updateInfo) {
	    // A null version or one without dots leaves newVersion at its previous value.
	    if (updateInfo.version == null || !updateInfo.version.contains(".")) return ;
	    // "1.2.0" becomes "120" and so 120; a version that contains non-digit characters makes
	    // Integer.valueOf throw NumberFormatException.
	    newVersion = Integer.valueOf(updateInfo.version.replace(".", "")) ;
	}
	
	
    /**
     * Gray user if the version part of GRAY_PUBLISH_TAG equals newVersion
     * @param updateInfo
     */
    static boolean isGrayUser(UpdateResponse updateInfo) {
        SharedPreferences sp = mcontext.getSharedPreferences(Constants.PACKAGE_NAME, Activity.MODE_PRIVATE) ;
        String tag = sp.getString("GRAY_PUBLISH_TAG", "") ;
        if (tag == null || !tag.contains("-")) return false ;
        try {
            // For example "gray-120" gives "120", which matches a newVersion of 120; a bare "-"
            // splits to an empty array, and the exception is caught below as false.
            String version = tag.split("-")[1] ;
            if (version == null) return false ;
            if (version.equals(String.valueOf(newVersion))) return true ;
        } catch (Exception e) {
            Log.e("MyUpdateAgent", e.getLocalizedMessage()) ;
            return false ;
        }
        return false ;
    }
	
	public static void update(final Context context) {
		
	    // Kept statically and later cast to BaseActivity (the hints) and Activity (the installer),
	    // so callers must pass a BaseActivity.
	    mcontext = context ;
		
		UmengUpdateAgent.a();
		UmengUpdateAgent.c(false) ;
		UmengUpdateAgent.b(false) ;
		
		UmengUpdateAgent.a(new UmengUpdateListener() {
			
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			    switch (updateStatus) {
                // Statuses 0 and 2 share the version logic; status 1 only shows a hint, and other
                // statuses are ignored.
                case 0:
                case 2:
                    setNewVersion(updateInfo) ;
                    mupdateInfo = updateInfo ;
                    // Parity selects the path: 120 is even and takes the release path, while 121
                    // is odd and takes the gray path.
                    if (newVersion%2 == 0) {
                        if (isForceUpdate(mupdateInfo)) {     
                            // Does not reopen the dialog when a forced update is already under
                            // way.
                            if (!isForceUpdate) {
                                doForceUpdate(mupdateInfo) ;       
                            }
                        } else {
                            doNormalUpdate(mupdateInfo);
                        }
                    } else if(newVersion%2 != 0) {
                        if (isGrayUser(mupdateInfo)) {
                            doGrayUpdate(mupdateInfo) ;
                        } else {
                            BaseActivity ac = (BaseActivity) mcontext ;
                            // The hint appears only on manual checks, so automatic checks stay
                            // silent.
                            if (isHandUpdate) {
                                ac.showHintDialog("已经是最新版本");
                            } 
                        }
                    }
                    break ;
                case 1:
                    BaseActivity ac = (BaseActivity) mcontext ;
                    if (isHandUpdate) {
                        ac.showHintDialog("已经是最新版本");
                    }
                    break;
                }
			}
		});
		
		// Skipped while a forced update is pending, so the user stays on the force-update flow.
		if (!isForceUpdate) {
		    UmengUpdateAgent.a(mcontext) ;		    
		}

	}
	
	/**
	 * Must be set before update for the hint to apply, and it stays in effect until reset.
	 */
	public static void setHandUpdate(boolean flag) {
		isHandUpdate = flag ; 
	}
	
}
