/*
 * Builds the add-car request. The class annotations give the path "car/add" and
 * SimpleStringResponse as the reply type, and the field annotations give the JSON keys. getBody
 * turns the fields into a JSON string through the inherited toJSONObject. getBody reads the fields
 * when it is called, so the setters must run before the body is built.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.Optional;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@StaticPath(path = "car/add")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class AddCarRequest extends BaseRequestEntity {


    @JSONField(key = "carNumber")
    @Optional
    String carNumber;
    @JSONField(key = "typeId")
    String typeId;
    @JSONField(key = "vin")
    @Optional
    String vin;
    @JSONField(key = "roadDate")
    @Optional
    String roadDate;
    /**
     * Primitive int, so it reads 0 until setOdometer is called. It goes under the key "odo", not
     * under its field name.
     */
    @JSONField(key = "odo")
    int odometer;


    @Override
    public boolean isShouldCache() {
        return false;
    }

    /**
     * Rebuilds the string on every call, so setter calls made after one getBody show up in the
     * next.
     */
    @Override
    public String getBody() {
        return toJSONObject().toString();
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRoadDate() {
        return roadDate;
    }

    public void setRoadDate(String roadDate) {
        this.roadDate = roadDate;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }
}
