/*
 * Models the "reserve/apply" request, paired with ApplyCareReserveResponse. It has no JSON-keyed
 * fields; its three values are marked only as path parameters. It returns false for the cache flag
 * and keeps the inherited method code.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.carservice.ApplyCareReserveResponse;

@StaticPath(path = "reserve/apply")
@CorrespondingResponse(responseClass = ApplyCareReserveResponse.class)
public class ApplyCareReserveRequest extends BaseRequestEntity {

    /**
     * The order values number the path parameters 0 to 2: productId first, then lng, then lat.
     */
    @PathParam(order = 0)
    private int productId;
    @PathParam(order = 1)
    private double lng;
    @PathParam(order = 2)
    private double lat;


    @Override
    public boolean isShouldCache() {
        return false;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
