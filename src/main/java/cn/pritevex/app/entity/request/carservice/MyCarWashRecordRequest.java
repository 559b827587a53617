/*
 * Stands for a request for "myxiche/get" that has no fields; its reply is read back as a
 * JSONArrayResponseEntity. Apart from returning false for the cache flag, it keeps the
 * BaseRequestEntity behaviour.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "myxiche/get")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class MyCarWashRecordRequest extends BaseRequestEntity {

    @Override
    public boolean isShouldCache() {
        return false;
    }
}
