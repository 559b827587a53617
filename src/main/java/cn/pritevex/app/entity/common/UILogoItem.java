/*
 * A parcelable logo group holding a display name, an image file name, a sub-level flag and a list
 * of LogoItem entries, with JSON keys for mapping. CREATOR rebuilds an item from a Parcel, and
 * getFullLogoPath builds the image URL the same way LogoItem does.
 */
package cn.pritevex.app.entity.common;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class UILogoItem extends ParcelableResponseEntity {

    public static final Parcelable.Creator<UILogoItem> CREATOR = new Parcelable.Creator<UILogoItem>() {

        @Override
        public UILogoItem createFromParcel(Parcel source) {
            UILogoItem uiLogoItem = new UILogoItem();
            uiLogoItem.readFromParcel(source);
            return uiLogoItem;
        }

        @Override
        public UILogoItem[] newArray(int size) {
            return new UILogoItem[size];
        }

    };
    @JSONField(key = "name")
    private String name;
    @JSONField(key = "logo")
    private String logo;
    // 默认为不含有二级的数据
    @JSONField(key = "hasSub")
    private boolean hasSub = false;
    /**
     * This is null after the no-argument constructor. The two- and three-argument constructors
     * start it as an empty list.
     */
    @JSONField(key = "logos")
    private ArrayList<LogoItem> logos;

    public UILogoItem() {
        super();
    }

    public UILogoItem(String name, String logo) {
        super();
        this.name = name;
        this.logo = logo;
        this.hasSub = false;
        this.logos = new ArrayList<LogoItem>();
    }

    public UILogoItem(String name, String logo, boolean hasSub) {
        super();
        this.name = name;
        this.logo = logo;
        this.hasSub = hasSub;
        this.logos = new ArrayList<LogoItem>();
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public UILogoItem(String name, String logo, boolean hasSub, ArrayList<LogoItem> logos) {
        super();
        this.name = name;
        this.logo = logo;
        this.hasSub = hasSub;
        this.logos = logos;
    }

    public String getFullLogoPath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PropertyHelper.getStaticHost()).append("/customer/app/image/car/").append(logo);
        return stringBuilder.toString();
    }

    public String getLogo() {
        return logo;
    }

    public ArrayList<LogoItem> getLogos() {
        return logos;
    }

    public String getName() {
        return name;
    }


    public boolean isHasSub() {
        return hasSub;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogos(ArrayList<LogoItem> logos) {
        this.logos = logos;
    }

    public void setName(String name) {
        this.name = name;
    }
}
