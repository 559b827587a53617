/*
 * Targets "order/pay" and expects a PayOrderResponse. Instead of path parameters, every field
 * carries a @JSONField key equal to its own name. getMethod returns 1, the same value
 * SubmitOrderRequest returns, and isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.order.PayOrderResponse;

import java.util.ArrayList;

@StaticPath(path = "order/pay")
@CorrespondingResponse(responseClass = PayOrderResponse.class)
public class PayOrderRequest extends BaseRequestEntity {
    /**
     * Each of the three Long lists is null until its setter runs. The setters store the caller's
     * list object itself, so later changes the caller makes to that list are visible here.
     */
    @JSONField(key = "coupons1")
    private ArrayList<Long> coupons1;
    @JSONField(key = "coupons2")
    private ArrayList<Long> coupons2;
    @JSONField(key = "acts")
    private ArrayList<Long> acts;

    /**
     * Primitives, so an order id or channel that was never set holds 0.
     */
    @JSONField(key = "orderId")
    private long orderId;
    @JSONField(key = "payChannel")
    private int payChannel;

    public ArrayList<Long> getActs() {
        return acts;
    }

    public ArrayList<Long> getCoupons1() {
        return coupons1;
    }

    public ArrayList<Long> getCoupons2() {
        return coupons2;
    }

    @Override
    public int getMethod() {
        return 1;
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

    public void setActs(ArrayList<Long> acts) {
        this.acts = acts;
    }

    public void setCoupons1(ArrayList<Long> coupons1) {
        this.coupons1 = coupons1;
    }

    public void setCoupons2(ArrayList<Long> coupons2) {
        this.coupons2 = coupons2;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

}
