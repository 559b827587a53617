/*
 * Builds a register call over https that uses both carriers: the verify code is the single path
 * parameter, while mobile and password are tagged as JSON fields under the keys mobile and
 * password.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.userservice.SignupResponse;

/**
 * SigninRequest expects this same SignupResponse reply type.
 */
@CorrespondingResponse(responseClass = SignupResponse.class)
@StaticPath(path = "register")
public class SignupRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String verifyCode;

    /**
     * Unlike verifyCode, mobile and password carry no PathParam order, only a JSON key.
     */
    @JSONField(key = "mobile")
    private String mobile;

    @JSONField(key = "password")
    private String password;

    /**
     * Method code 1 is shared with UpdateUserInfoRequest, the other request here that declares
     * JSONField values.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String getScheme() {
        return "https";
    }

    public String getVerifyCode() {
        return verifyCode;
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

    /**
     * The value passed as verificationCode is stored in verifyCode, the path field.
     */
    public void setVerifyCode(String verificationCode) {
        verifyCode = verificationCode;
    }
}
