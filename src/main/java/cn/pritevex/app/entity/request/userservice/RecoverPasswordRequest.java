/*
 * Sends mobile, verify code and new password, at path orders 0, 1 and 2, to findpwd over https,
 * without caching.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;

@StaticPath(path = "findpwd")
public class RecoverPasswordRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String mobile;
    @PathParam(order = 1)
    private String verifyCode;
    @PathParam(order = 2)
    private String newPassword;

    public String getMobile() {
        return mobile;
    }

    public String getNewPassword() {
        return newPassword;
    }

    /**
     * https encrypts the path in transit, and the path carries the new password and the verify
     * code.
     */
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

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * The parameter name differs from the field, but the value it receives is written to
     * verifyCode.
     */
    public void setVerifyCode(String verificationCode) {
        verifyCode = verificationCode;
    }
}
