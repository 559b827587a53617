/*
 * Holds one logo entry, with its display name, image file name, sub-level flag, level1 and
 * original position, using JSON keys for mapping. It also turns the file name into a full image
 * URL on the static host.
 */
package cn.pritevex.app.entity.common;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.JSONField;

public class LogoItem {

    @JSONField(key = "name")
    private String name;
    @JSONField(key = "logo")
    private String logo;
    // 默认为不含有二级的数据
    @JSONField(key = "hasSub")
    private boolean hasSub = false; 
    /**
     * No constructor sets this, so it stays 0 until setLevel1 is called.
     */
    @JSONField(key = "level1")
    private int level1;
    @JSONField(key = "originalPosition")
    private int originalPosition;

    public LogoItem() {
        super();
    }

    public LogoItem(String name, String logo, int originalPosition) {
        super();
        this.name = name;
        this.logo = logo;
        this.originalPosition = originalPosition;
        this.hasSub = false;
    }

    /**
     * Lets the caller mark the entry as having sub-level data. The three-argument form always sets
     * hasSub to false.
     */
    public LogoItem(String name, String logo, int originalPosition, boolean hasSub) {
        super();
        this.name = name;
        this.logo = logo;
        this.originalPosition = originalPosition;
        this.hasSub = hasSub;
    }

    public String getFullLogoPath() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PropertyHelper.getStaticHost()).append("/customer/app/image/car/").append(logo);
        return stringBuilder.toString();
    }

    public int getLevel1() {
        return level1;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public boolean isHasSub() {
        return hasSub;
    }

    public void setHasSub(boolean hasSub) {
        this.hasSub = hasSub;
    }

    public void setLevel1(int level1) {
        this.level1 = level1;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalPosition(int originalPosition) {
        this.originalPosition = originalPosition;
    }
}
