package cn.pritevex.app.entity.response.order;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

/**
 * Reply to a pay or repay request. url is what the pay SDK is handed: for WeChat the JSON text of
 * the pay request fields, for Alipay the order string.
 */
public class PayOrderResponse extends BaseResponseEntity {

    @JSONField(key = "url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
