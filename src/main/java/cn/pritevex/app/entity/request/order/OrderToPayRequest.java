/*
 * Targets "order/topay" and declares SubmitOrderResponse as the reply, the same type
 * SubmitOrderRequest uses. The path parameters run in order 0, 1, 2 as order id, latitude,
 * longitude, which puts latitude before longitude, the reverse of GetHomeDataByLBSRequest.
 * isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.order.SubmitOrderResponse;

@CorrespondingResponse(responseClass = SubmitOrderResponse.class)
@StaticPath(path = "order/topay")
public class OrderToPayRequest extends BaseRequestEntity {

    /**
     * A boxed Long that may be null if unset, while the two primitive coordinates default to 0.0.
     */
    @PathParam(order = 0)
    private Long orderId;
    @PathParam(order = 1)
    private double latitude;
    @PathParam(order = 2)
    private double longitude;

    public Long getOrderId() {
        return orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

}
