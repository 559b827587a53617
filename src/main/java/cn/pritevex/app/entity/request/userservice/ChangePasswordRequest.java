/*
 * Describes a password change call to the static path chpwd, with the old and new passwords as
 * ordered path parameters, sent over https, never cached and answered by a VoidResponse.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.PathParam;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@CorrespondingResponse(responseClass = VoidResponse.class)
@StaticPath(path = "chpwd")
public class ChangePasswordRequest extends BaseRequestEntity {
    @PathParam(order = 0)
    private String oldPassword;
    /**
     * Order 1 places newPassword after oldPassword, which holds order 0.
     */
    @PathParam(order = 1)
    private String newPassword;

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    @Override
    public String getScheme() {
        return "https";
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    /**
     * The parameter is named password but the value lands in newPassword.
     */
    public void setNewPassword(String password) {
        newPassword = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
