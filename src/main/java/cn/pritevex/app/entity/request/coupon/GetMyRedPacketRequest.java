/*
 * Sends a request to "coupon/get" with no parameters and reads the reply as a
 * JSONArrayResponseEntity. GetMyCouponRequest pairs that same path with MyCouponItem. The only
 * override turns the cache flag off.
 */
package cn.pritevex.app.entity.request.coupon;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "coupon/get")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetMyRedPacketRequest extends BaseRequestEntity{


    @Override
    public boolean isShouldCache() {
        return false;
    }
}
