/*
 * Defines the "zone" request, whose reply is read as a JSONArrayResponseEntity, with the city as
 * its only path parameter. It returns 0 as the method code and false for the cache flag.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.JSONArrayResponseEntity;

@StaticPath(path = "zone")
@CorrespondingResponse(responseClass = JSONArrayResponseEntity.class)
public class GetZoneRequest  extends BaseRequestEntity{

    /**
     * Starts as the empty string, so it is non-null unless setCity is given null. Its order is 1,
     * and no field uses order 0.
     */
    @PathParam(order = 1)
    private String city = "";


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }
}
