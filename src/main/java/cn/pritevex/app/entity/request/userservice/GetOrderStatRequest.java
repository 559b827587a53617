/*
 * Fetches from the stat path with no parameters and expects a GetOrderStatResponse; its only
 * override disables caching, so scheme and method stay inherited.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.GetOrderStatResponse;

@CorrespondingResponse(responseClass = GetOrderStatResponse.class)
@StaticPath(path = "stat")
public class GetOrderStatRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
