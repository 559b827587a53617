/*
 * Gathers a booking for "reserve/submit", answered with a SimpleStringResponse. Six fields, none
 * marked @Optional, hold the contact, product, car, time and store under JSON keys that match
 * their names. The method code is 1, as in AddCarRequest and CarMaintainceSolutionRequest. Unlike
 * ApplyCareReserveRequest, this class inherits the cache flag rather than forcing it to false.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@StaticPath(path = "reserve/submit")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class ReserveSubmitRequest extends BaseRequestEntity {

    @JSONField(key = "mobile")
    private String mobile;
    @JSONField(key = "name")
    private String name;
    /**
     * Declared long, while ApplyCareReserveRequest keeps productId as an int; it reads 0 until
     * setProductId is called.
     */
    @JSONField(key = "productId")
    private long productId;
    @JSONField(key = "carNumber")
    private String carNumber;
    /**
     * dateTime and storeId are plain strings that this class passes on without parsing or
     * checking.
     */
    @JSONField(key = "dateTime")
    private String dateTime;
    @JSONField(key = "storeId")
    private String storeId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }


    @Override
    public int getMethod() {
        return 1;
    }

}
