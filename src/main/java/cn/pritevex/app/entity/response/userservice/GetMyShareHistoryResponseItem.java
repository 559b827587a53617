package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

/**
 * One user recommended by the signed-in user, an element of the recommend reply's array.
 */
public class GetMyShareHistoryResponseItem extends BaseResponseEntity {

    @JSONField(key = "mobile")
    private String mobile;

    @JSONField(key = "registerDate")
    private String registerDate;

    public String getMobile() {
        return mobile;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }
}
