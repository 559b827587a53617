/*
 * Targets "order/repay" and expects the same PayOrderResponse as PayOrderRequest. Each field
 * carries both a @JSONField key and a @PathParam order: 1 for orderId and 2 for payChannel, with
 * no order 0. getMethod returns 0 where PayOrderRequest returns 1, and isShouldCache returns
 * false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.order.PayOrderResponse;

@StaticPath(path = "order/repay")
@CorrespondingResponse(responseClass = PayOrderResponse.class)
public class RePayOrderRequest extends BaseRequestEntity {
    /**
     * Both fields are primitives, so an unset id or channel holds 0 rather than null.
     */
    @JSONField(key = "orderId")
    @PathParam(order = 1)
    private long orderId;
    @JSONField(key = "payChannel")
    @PathParam(order = 2)
    private int payChannel;

    @Override
    public int getMethod() {
        return 0;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }
}
