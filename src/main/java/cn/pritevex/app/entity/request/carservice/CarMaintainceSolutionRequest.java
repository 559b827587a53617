/*
 * Carries the "order/design" request that is answered with a CarMaintainceSolutionResponse. Six
 * annotated fields give the JSON keys, and only carId is marked @Optional. Unlike AddCarRequest,
 * it does not override getBody, so its body comes from inherited code. It returns 1 as the method
 * code and false for the cache flag.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.Optional;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.carservice.CarMaintainceSolutionResponse;

@StaticPath(path = "order/design")
@CorrespondingResponse(responseClass = CarMaintainceSolutionResponse.class)
public class CarMaintainceSolutionRequest extends BaseRequestEntity {

    @JSONField(key = "carId")
    @Optional
    private Integer carId;
    @JSONField(key = "serviceCity")
    private String serviceCity;//服务城市
    @JSONField(key = "locationCity")
    private String locationCity;//地图定位城市
    @JSONField(key = "typeId")
    private String typeId;
    @JSONField(key = "roadDate")
    private String roadDate;
    /**
     * Sent under "odo", the same key AddCarRequest uses for its odometer field; as an int it reads
     * 0 until setOdo is called.
     */
    @JSONField(key = "odo")
    private int odo;


    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public Integer getCarId() {
        return carId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getRoadDate() {
        return roadDate;
    }

    public void setRoadDate(String roadDate) {
        this.roadDate = roadDate;
    }

    public int getOdo() {
        return odo;
    }

    public void setOdo(int odo) {
        this.odo = odo;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
