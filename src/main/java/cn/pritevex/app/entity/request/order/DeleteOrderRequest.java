/*
 * Targets "order/delete", expecting a VoidResponse, with one string path parameter; isShouldCache
 * returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@StaticPath(path = "order/delete")
@CorrespondingResponse(responseClass = VoidResponse.class)
public class DeleteOrderRequest extends BaseRequestEntity {

	/**
	 * A single String, so any joining of several ids into it must happen before setOrderIds; it is
	 * null until set.
	 */
	@PathParam(order = 0)
	private String orderIds;

	public String getOrderIds() {
		return orderIds;
	}

	@Override
	public boolean isShouldCache() {
		return false;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

}
