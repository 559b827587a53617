/*
 * Carries two integer counts from an order-statistics reply, read from JSON keys unpay and unuse.
 * Either count reads 0 until it is set, because int fields default to zero.
 */
package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

public class GetOrderStatResponse extends BaseResponseEntity {

    @JSONField(key = "unpay")
    private int unpay;
    
    @JSONField(key = "unuse")
    private int unuse;
    
    public int getUnpay() {
        return unpay;
    }
    
    public int getUnuse() {
        return unuse;
    }
    
    public void setUnpay(int unpay) {
        this.unpay = unpay;
    }
    
    public void setUnuse(int unuse) {
        this.unuse = unuse;
    }
}
