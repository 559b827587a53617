/*
 * Parameterless request to car/get whose reply is read as a JSONArrayResponseEntity; it overrides
 * only caching, which it switches off, and inherits everything else.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
@StaticPath(path = "car/get")
public class GetMyCarsRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
