/*
 * Request base whose body is plain text set by the caller instead of serialized fields. setBody
 * writes myBody, getBody hands it back for POST or PUT, and the default method is POST. URL
 * building matches the parent, except that the version is always the configured one and null path
 * fields are skipped. getContentType is not overridden, so the inherited application/json value is
 * still sent.
 */
package cn.pritevex.app.entity.request;

import android.net.Uri;

import cn.pritevex.app.common.utils.PropertyHelper;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class TextRequestEntity extends BaseRequestEntity {
    /**
     * These have the same values as the parent's constants and hide them inside this class.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;

    /**
     * Starts empty, so a POST made without setBody sends an empty body.
     */
    private String myBody = "";

    @Override
    public String getBaseUrl() {
        // There is no v2 branch here: every subclass uses PropertyHelper.getServerVersion().
        Uri.Builder uriBuilder = Uri.parse(getScheme() + "://" + PropertyHelper.getServerHost() + ":" + PropertyHelper.getHttpPort("https".equals(getScheme()))).buildUpon();
        uriBuilder.appendPath("customer");
        uriBuilder.appendPath("app");
        uriBuilder.appendPath(PropertyHelper.getServerVersion());
        return uriBuilder.build().toString();
    }

    /**
     * 获取请求体 POST和PUT时返回文本内容
     * 
     * @return
     */
    public String getBody() {
        // setBody is overridden, so the parent's body field is never set and only myBody is sent.
        if (getMethod() == POST || getMethod() == PUT) {
            return getMyBody();
        } else {
            return null;
        }
    }

    public String getFullUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(getBaseUrl()).append("/").append(getStaticAppendedPath()).append("/").append(getParamPath());
        return sb.toString();
    }

    public int getMethod() {
        return POST;
    }

    public String getMyBody() {
        return myBody;
    }

    /**
     * 通过Field注解Param得到的参数
     * 
     * @return
     */
    @Override
    protected String getParamPath() {
        StringBuffer paramBuffer = new StringBuffer("");
        TreeMap<Integer, Field> paramMap = new TreeMap<Integer, Field>();

        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            PathParam param = field.getAnnotation(PathParam.class);
            if (null != param) {
                paramMap.put(param.order(), field);
            }
        }

        Iterator<Integer> iterator = paramMap.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next();
            Field f = paramMap.get(index);
            f.setAccessible(true);
            String s = "";
            try {
                Object value = f.get(this);
                // Unlike the parent, a null field becomes an empty string and is skipped, so no
                // null segment appears. Example: id 12 and a null name give 12.
                s = null != value ? String.valueOf(value) : "";
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (!"".equals(s)) {
                paramBuffer.append(s).append("/");
            }
        }
        if (paramBuffer.length() > 0) {
            return paramBuffer.substring(0, paramBuffer.length() - 1);
        } else {
            return "";
        }
    }

    @Override
    public String getScheme() {
        return "http";
    }

    @Override
    protected String getStaticAppendedPath() {
        StaticPath sp = getClass().getAnnotation(StaticPath.class);
        if (null != sp) {
            return sp.path();
        } else {
            return "";
        }
    }

    /**
     * 用来设置特殊的requestBody
     * 
     * @param body
     */
    @Override
    public void setBody(String body) {
        // Stores the text in myBody rather than the parent's field. Passing null here makes
        // getBody return null for POST and PUT.
        this.myBody = body;
    }
}
