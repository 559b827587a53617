/*
 * Base for outgoing requests: subclasses describe a call through annotations and fields, and this
 * class turns them into a URL, a body and a response class by reflection. getFullUrl joins
 * getBaseUrl (scheme, host, port and version), the class's StaticPath and the PathParam fields in
 * order. getBody returns a set body or, for POST and PUT, the JSONField fields serialized by
 * toJSONObject. getResponseClass reads CorrespondingResponse, and subclasses change behaviour by
 * overriding getMethod and getScheme.
 */
package cn.pritevex.app.entity.request;

import android.net.Uri;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.BaseEntity;
import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.carservice.GetCarTreeRequest;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestEntity extends BaseEntity {
    /**
     * Method codes compared with getMethod. The body is generated only for POST and PUT.
     */
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    private static final String DEFAULT_CHARSET = "utf-8";

    /**
     * Explicit body set through setBody. While it is non-null it replaces the generated JSON for
     * every method.
     */
    private String body;
    private boolean shouldCache;

    @Override
    public void fromJSONObject(JSONObject jsonObject) {
        // Throws on every call, so a request is never filled from JSON.
        throw new RuntimeException("Request entity should NOT be generate from json object!!!");
    }

    public String getBaseUrl() {
        Uri.Builder uriBuilder = Uri.parse(getScheme() + "://" + PropertyHelper.getServerHost() + ":" + PropertyHelper.getHttpPort("https".equals(getScheme()))).buildUpon();
        uriBuilder.appendPath("customer");
        uriBuilder.appendPath("app");
        // GetCarTreeRequest is pinned to v2 whatever the configured server version is.
        if (this instanceof GetCarTreeRequest) {
            uriBuilder.appendPath("v2");
        } else {
            uriBuilder.appendPath(PropertyHelper.getServerVersion());
        }
        return uriBuilder.build().toString();
    }

    /**
     * 获取请求体 默认是json格式的自己写了子类的又不一样
     * 
     * @return
     */
    public String getBody() {
        // Even a GET sends the explicit body when one has been set.
        if (null != body) {
            return body;
        } else if (getMethod() == POST || getMethod() == PUT) {
            return toJSONObject().toString();
        } else {
            return null;
        }
    }

    public String getContentType() {
        StringBuilder sb = new StringBuilder();
        // Always application/json; charset=utf-8, whatever the body holds.
        sb.append(String.format("application/json; charset=%s", DEFAULT_CHARSET));
        return sb.toString();
    }

    public String getFullUrl() {
        StringBuilder sb = new StringBuilder();
        // Empty parts keep their separators. Example: StaticPath car/list and params 12/abc give
        // base/car/list/12/abc.
        sb.append(getBaseUrl()).append("/").append(getStaticAppendedPath()).append("/").append(getParamPath());
        return sb.toString();
    }

    public int getMethod() {
        // The default is GET, so getBody returns null unless a subclass overrides this or a body
        // is set.
        return GET;
    }

    /**
     * 通过Field注解Param得到的参数
     * 
     * @return
     */
    protected String getParamPath() {
        StringBuffer paramBuffer = new StringBuffer("");
        TreeMap<Integer, Field> paramMap = new TreeMap<Integer, Field>();

        // getDeclaredFields sees only fields of the concrete class, not inherited ones. The
        // TreeMap sorts by order, and when two fields share an order only the one seen last is
        // kept.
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
                // String.valueOf turns a null field into the text null, which is then appended.
                // Only an empty string is skipped.
                s = String.valueOf(f.get(this));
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
            // Drops the trailing slash, so fields 12 and abc give 12/abc.
            return paramBuffer.substring(0, paramBuffer.length() - 1);
        } else {
            return "";
        }
    }

    public Class<? extends BaseResponseEntity> getResponseClass() {
        // getAnnotation looks at the runtime class, and this annotation is not marked inherited,
        // so it must sit on the concrete class. Without it the result is null.
        CorrespondingResponse cr = getClass().getAnnotation(CorrespondingResponse.class);
        if (null != cr) {
            return cr.responseClass();
        } else {
            return null;
        }
    }

    public String getScheme() {
        return "http";
    }

    protected String getStaticAppendedPath() {
        // The same rule applies here: the annotation must be on the concrete class, or the static
        // path is empty.
        StaticPath sp = getClass().getAnnotation(StaticPath.class);
        if (null != sp) {
            return sp.path();
        } else {
            return "";
        }
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    /**
     * 用来设置特殊的requestBody
     * 
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        // Each field has its own try, so a failure prints a stack trace and drops only that key.
        Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                JSONField jsonField = field.getAnnotation(JSONField.class);
                if (jsonField != null) {
                    String k = jsonField.key();
                    field.setAccessible(true);
                    if (null == field.get(this)) {
                        // Null fields are written as an explicit JSON null rather than left out.
                        object.put(k, JSONObject.NULL);
                    } else {
                        // Only fields declared exactly as ArrayList take this branch. Other list
                        // types go through the plain put.
                        if (ArrayList.class.equals(field.getType())) {

                            JSONArray jsonArray = new JSONArray();
                            @SuppressWarnings("unchecked")
                            ArrayList<Object> list = (ArrayList<Object>) field.get(this);
                            String actualType = field.getGenericType().toString();
                            // The element type is cut from the generic type text, so
                            // java.util.ArrayList<a.B> gives a.B, which is then loaded by name.
                            actualType = actualType.substring(actualType.indexOf('<') + 1, actualType.indexOf('>'));
                            Class<?> actualClazz = Class.forName(actualType);
                            // Request elements are serialized recursively. Any other element is
                            // put as it is.
                            if (BaseRequestEntity.class.isAssignableFrom(actualClazz)) {
                                for (int i = 0; i < list.size(); i++) {
                                    BaseRequestEntity baseRequestEntity = (BaseRequestEntity) list.get(i);
                                    jsonArray.put(baseRequestEntity.toJSONObject());
                                }   
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    Object e = list.get(i);
                                    jsonArray.put(e);
                                }   
                            }
                            
                            object.put(k, jsonArray);

                        } else if (BaseRequestEntity.class.isAssignableFrom(field.getType())) {
                            BaseRequestEntity baseRequestEntity = (BaseRequestEntity) field.get(this);
                            object.put(k, baseRequestEntity.toJSONObject());
                        } else {
                            object.put(k, field.get(this));
                        }

                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
