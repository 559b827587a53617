/*
 * Parameterless call to logout, answered by a VoidResponse and never cached.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@CorrespondingResponse(responseClass = VoidResponse.class)
@StaticPath(path = "logout")
public class SignoutRequest extends BaseRequestEntity {
    /**
     * Overrides the inherited method code with 0; SignupRequest and UpdateUserInfoRequest override
     * it with 1.
     */
    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }
}
