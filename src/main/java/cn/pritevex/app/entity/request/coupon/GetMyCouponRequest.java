/*
 * Asks "coupon/get" with no parameters and reads the reply as MyCouponItem. GetMyRedPacketRequest
 * uses the same path but reads its reply as a JSONArrayResponseEntity. The only override here
 * turns the cache flag off.
 */
package cn.pritevex.app.entity.request.coupon;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.coupon.MyCouponItem;

@StaticPath(path = "coupon/get")
@CorrespondingResponse(responseClass = MyCouponItem.class)
public class GetMyCouponRequest extends BaseRequestEntity {
    @Override
    public boolean isShouldCache() {
        return false;
    }

}
