package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

/**
 * Chat token reply under the keys code and token; code 200 means the token is valid.
 */
public class GetRCTokenResponse extends BaseResponseEntity {

    @JSONField(key = "code")
    private int code;

    @JSONField(key = "token")
    private String token;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
