/*
 * Holds the "car/delete" request, answered with a SimpleStringResponse. The car id is its one path
 * parameter and its method code is 0. Unlike most requests here, it leaves the cache flag to
 * BaseRequestEntity.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@StaticPath(path = "car/delete")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class DeleteCarRequest extends BaseRequestEntity {

    /**
     * Primitive int, so an id that was never set reads 0.
     */
    @PathParam(order = 0)
    private int carId;


    @Override
    public int getMethod() {
        return 0;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}
