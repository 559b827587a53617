/*
 * Asks the rctoken path for a GetRCTokenResponse without parameters, overriding only the caching
 * flag to false and leaving scheme and method as inherited.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.GetRCTokenResponse;

@CorrespondingResponse(responseClass = GetRCTokenResponse.class)
@StaticPath(path = "rctoken")
public class GetRCTokenRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
