/*
 * Targets "order/get" with no parameters, expecting a JSON array entity; getMethod returns 0, the
 * same value RePayOrderRequest returns, and isShouldCache returns false.
 */
package cn.pritevex.app.entity.request.order;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "order/get")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetOrderListRequest extends BaseRequestEntity {

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

}
