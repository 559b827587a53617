/*
 * Targets "order/cancel" with the order id as its only path parameter and expects a VoidResponse.
 * isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@StaticPath(path = "order/cancel")
@CorrespondingResponse(responseClass = VoidResponse.class)
public class CancelOrderRequest extends BaseRequestEntity {

	/**
	 * A primitive long, so an id that was never set is 0, not null.
	 */
	@PathParam(order = 0)
	private long orderId;

	public long getOrderId() {
		return orderId;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

}
