/*
 * Forms the "reserve/cancel" request, answered with a SimpleStringResponse. The reservation code
 * is its only field and its method code is 0, while the cache flag is inherited.
 */
package cn.pritevex.app.entity.request.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@StaticPath(path = "reserve/cancel")
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
public class ReserveCancelRequest extends BaseRequestEntity {

    /**
     * Marked both with a JSON key and with a path order, so the one value is tagged for both
     * places.
     */
    @JSONField(key = "code")
    @PathParam(order = 0)
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int getMethod() {
        return 0;
    }


}
