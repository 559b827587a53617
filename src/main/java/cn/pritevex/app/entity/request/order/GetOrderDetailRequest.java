/*
 * Targets "order/detail" with one order id path parameter and declares OrderListItem as the reply
 * type. isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.order.OrderListItem;

@StaticPath(path = "order/detail")
@CorrespondingResponse(responseClass = OrderListItem.class)
public class GetOrderDetailRequest extends BaseRequestEntity {

        /**
         * A boxed Long, unlike the primitive long in CancelOrderRequest, so it stays null when
         * setOrderId is never called.
         */
        @PathParam(order = 0)
        private Long orderId;

        public Long getOrderId() {
            return orderId;
        }

        @Override
        public boolean isShouldCache() {
            return false;
        }

        public void setOrderId(Long orderId) {
            this.orderId = orderId;
        }

}
