/*
 * Sends a mobile number and a dynamic value to check/dynamic, with mobile first at order 0 and
 * dynamic at order 1, no caching and a VoidResponse as the reply.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@CorrespondingResponse(responseClass = VoidResponse.class)
@StaticPath(path = "check/dynamic")
public class CheckVerifyCodeRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String mobile;
    /**
     * Order 1 places dynamic after mobile, which holds order 0.
     */
    @PathParam(order = 1)
    private String dynamic;

    public String getDynamic() {
        return dynamic;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
