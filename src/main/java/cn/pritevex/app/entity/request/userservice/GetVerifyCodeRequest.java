/*
 * Sends one mobile number as the only path parameter to the dynamic path, expects a
 * SimpleStringResponse and never caches.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.SimpleStringResponse;

/**
 * SendVerifyCodeSMSRequest carries the same path, field and response annotations, so a change to
 * one of the two classes that is not made to the other makes them diverge.
 */
@CorrespondingResponse(responseClass = SimpleStringResponse.class)
@StaticPath(path = "dynamic")
public class GetVerifyCodeRequest extends BaseRequestEntity {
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
