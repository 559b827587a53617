/*
 * Queries "coupon/maxcare" with a car type id as its path parameter; the reply is a
 * SimpleStringResponse. It returns false for the cache flag and keeps the inherited method code.
 */
package cn.pritevex.app.entity.request.coupon;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@StaticPath(path = "coupon/maxcare")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class GetMyMaxCouponRequest extends BaseRequestEntity {

    /**
     * The only path parameter, at order 1, with nothing at order 0. It stays null until
     * setCarTypeId is called.
     */
    @PathParam(order = 1)
    private String carTypeId;


    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }


}
