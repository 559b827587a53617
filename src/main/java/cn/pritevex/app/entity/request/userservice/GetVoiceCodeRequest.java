/*
 * Sends one mobile number as the only path parameter to dynamic2, with caching off and a
 * SimpleStringResponse expected.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

/**
 * Differs from GetVerifyCodeRequest only in its path, dynamic2 instead of dynamic; the field,
 * response type and caching all match.
 */
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
@StaticPath(path = "dynamic2")
public class GetVoiceCodeRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
