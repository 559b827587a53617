/*
 * Submits a key to "coupon/active" as its one path parameter and gets back a RedeemCouponResponse.
 * The method code is 0 and the cache flag is false.
 */
package cn.pritevex.app.entity.request.coupon;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.coupon.RedeemCouponResponse;

@StaticPath(path = "coupon/active")
@CorrespondingResponse(responseClass = RedeemCouponResponse.class)
public class RedeemCouponRequest extends BaseRequestEntity {

    /**
     * Its name begins with capitals, so the accessors are getCDKey and setCDKey. It stays null
     * until set.
     */
    @PathParam(order = 0)
    private String CDKey;


    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public String getCDKey() {
        return CDKey;
    }

    public void setCDKey(String CDKey) {
        this.CDKey = CDKey;
    }
}
