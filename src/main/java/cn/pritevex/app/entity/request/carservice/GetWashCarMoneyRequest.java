/*
 * Wraps a request for "account/xiche/get" that has no fields and is answered with
 * GetWashCarMoneyResponse. Its only change from BaseRequestEntity is returning false for the cache
 * flag.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.carservice.GetWashCarMoneyResponse;

@StaticPath(path = "account/xiche/get")
@CorrespondingResponse(responseClass = GetWashCarMoneyResponse.class)
public class GetWashCarMoneyRequest extends BaseRequestEntity{
    @Override
    public boolean isShouldCache() {
        return false;
    }
}
