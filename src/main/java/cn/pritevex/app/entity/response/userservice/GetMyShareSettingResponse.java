/*
 * Holds the optional string values of a share-setting reply, one per JSON key renren, sina,
 * tencent and weixin, each marked @Optional. Reading a reply into the fields is left to the base
 * class and the annotations; this class only stores the values and exposes them through plain
 * getters and setters.
 */
package cn.pritevex.app.entity.response.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.Optional;
import cn.pritevex.app.entity.response.BaseResponseEntity;

public class GetMyShareSettingResponse extends BaseResponseEntity {
    @JSONField(key = "renren")
    private @Optional String renren;

    @JSONField(key = "sina")
    private @Optional String sina;

    @JSONField(key = "tencent")
    private @Optional String tencent;

    @JSONField(key = "weixin")
    private @Optional String weixin;

    public String getRenren() {
        return this.renren;
    }

    public String getSina() {
        return this.sina;
    }

    public String getTencent() {
        return this.tencent;
    }

    public String getWeixin() {
        return this.weixin;
    }

    public void setRenren(String renren) {
        this.renren = renren;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public void setTencent(String tencent) {
        this.tencent = tencent;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

}
