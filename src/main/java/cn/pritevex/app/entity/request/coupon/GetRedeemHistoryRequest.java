/*
 * Fetches "coupon/history" with no parameters, reading the reply as a JSONArrayResponseEntity. It
 * overrides only the method code, returning 0, and the cache flag, returning false.
 */
package cn.pritevex.app.entity.request.coupon;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "coupon/history")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetRedeemHistoryRequest extends BaseRequestEntity {



    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }
}
