/*
 * Sends mobile and password as path parameters to login over https, uncached, and reads the reply
 * as SignupResponse, the same response type SignupRequest uses.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.SignupResponse;

@CorrespondingResponse(responseClass = SignupResponse.class)
@StaticPath(path = "login")
public class SigninRequest extends BaseRequestEntity {
    /**
     * Mobile takes order 1 and password order 2, so mobile comes before password.
     */
    @PathParam(order = 1)
    private String mobile;
    @PathParam(order = 2)
    private String password;

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    /**
     * https keeps the password, which is carried in the path, encrypted in transit.
     */
    @Override
    public String getScheme() {
        return "https";
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
