/*
 * Asks the check/mobile path about one mobile number, passed as the only path parameter, with
 * caching turned off and a SimpleStringResponse expected back.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

@CorrespondingResponse(responseClass = SimpleStringResponse.class)
@StaticPath(path = "check/mobile")
public class CheckMobileRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    /**
     * Returns false unconditionally, so no check result is flagged for caching.
     */
    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
