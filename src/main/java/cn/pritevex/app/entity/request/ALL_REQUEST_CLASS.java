/*
 * A process-wide static registry that maps a request ID to the response class expected for it.
 */
package cn.pritevex.app.entity.request;

import cn.pritevex.app.common.utils.Utils;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.HashMap;

public class ALL_REQUEST_CLASS {
    private static final HashMap<String, Class<? extends BaseResponseEntity>> REQUEST_ID_TO_CLASS_MAP = new HashMap<String, Class<? extends BaseResponseEntity>>();

    /**
     * Returns null for an ID that was never registered.
     */
    public static final Class<? extends BaseResponseEntity> getCorrespondingResponseClass(String requestID) {
        return REQUEST_ID_TO_CLASS_MAP.get(requestID);
    }
    
    public static final void putCorrespondingResonseClass(String requestID, Class<? extends BaseResponseEntity> responseClass) {
        // IDs that Utils.isNullText rejects are ignored. The first class registered for an ID is
        // kept, and later ones are dropped.
        if(Utils.isNullText(requestID) || REQUEST_ID_TO_CLASS_MAP.containsKey(requestID)){
            return;
        }
        REQUEST_ID_TO_CLASS_MAP.put(requestID, responseClass);
    }
}
