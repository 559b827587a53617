/*
 * Sets up the "cartree" request, answered with GetCarTreeResponseItem and keyed by a single city
 * path parameter at order 0. It overrides neither the method code nor the cache flag, so both come
 * from BaseRequestEntity.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.carservice.GetCarTreeResponseItem;

@StaticPath(path = "cartree")
@CorrespondingResponse(responseClass = GetCarTreeResponseItem.class)
public class GetCarTreeRequest extends BaseRequestEntity {
    //车型树请求的拼接.

    @PathParam(order = 0)
    String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
