/*
 * Carries up to six optional profile fields, each tagged with a JSON key, to chuser over https,
 * with method code 1 and no caching. getBody returns the string form of what the inherited
 * toJSONObject builds from this object, so this request has a body, not path parameters.
 */
package cn.pritevex.app.entity.request.userservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.request.BaseRequestEntity;
import cn.pritevex.app.entity.request.CorrespondingResponse;
import cn.pritevex.app.entity.request.Optional;
import cn.pritevex.app.entity.request.StaticPath;
import cn.pritevex.app.entity.response.VoidResponse;

@CorrespondingResponse(responseClass = VoidResponse.class)
@StaticPath(path = "chuser")
public class UpdateUserInfoRequest extends BaseRequestEntity {
    /**
     * Each field is marked Optional and, as a Java reference field, stays null until its setter
     * runs.
     */
    @JSONField(key = "contactPhone")
    @Optional
    private String contactPhone;

    @JSONField(key = "identity")
    @Optional
    private String identity;

    @JSONField(key = "comment")
    @Optional
    private String comment;

    /**
     * Boxed Integer, so sex can stay null when unset, like the String fields. The setter takes a
     * plain int, and the getter returns null while sex is unset.
     */
    @JSONField(key = "sex")
    @Optional
    private Integer sex;

    @JSONField(key = "address")
    @Optional
    private String address;

    @JSONField(key = "name")
    @Optional
    private String name;

    public String getAddress() {
        return address;
    }

    /**
     * Calls toJSONObject afresh on every invocation and keeps nothing between calls.
     */
    @Override
    public String getBody() {
        return toJSONObject().toString();
    }

    public String getComment() {
        return comment;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Method code 1 matches SignupRequest.
     */
    @Override
    public int getMethod() {
        return 1;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getScheme() {
        return "https";
    }

    public Integer getSex() {
        return sex;
    }

    @Override
    public boolean isShouldCache() {
        return false;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The int is autoboxed, so once this is called sex is non-null: setSex(0) stores Integer 0,
     * and no setter in this class can set it back to null.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }
}
