/*
 * Parameterless request to the share path whose reply maps to GetMyShareSettingResponse; apart
 * from turning caching off, it keeps the defaults of BaseRequestEntity.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.GetMyShareSettingResponse;

@CorrespondingResponse(responseClass = GetMyShareSettingResponse.class)
@StaticPath(path = "share")
public class GetMyShareSettingRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
