/*
 * Holds a list of ADItem entries plus two city names, locationCity and serviceCity, as strings.
 * Every accessor is final, so subclasses cannot change how these values are read or stored. The ad
 * list is returned without copying.
 */
package cn.pritevex.app.entity.response.lbs;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.JSONObjectResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GetHomeDataResponse extends JSONObjectResponseEntity {

	@JSONField(key = "ad")
    private ArrayList<ADItem> ad;

	@JSONField(key = "locationCity")
    private String locationCity;

    @JSONField(key = "serviceCity")
    private String serviceCity;

    /**
     * Returns the list itself, not a copy; null until setAd is called.
     */
    public final ArrayList<ADItem> getAd() {
        return ad;
    }

    public final String getLocationCity() {
        return locationCity;
    }

    public final String getServiceCity() {
        return serviceCity;
    }

    public final void setAd(ArrayList<ADItem> ad) {
        this.ad = ad;
    }

    public final void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public final void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    /**
     * One ad entry holding a description, an image and a link, all strings. Unlike the outer
     * class, it declares Serializable directly, so its final accessors read exactly the stored
     * strings.
     */
    public static final class ADItem extends JSONObjectResponseEntity implements Serializable {

		@JSONField(key = "desc")
        private String desc;

		@JSONField(key = "image")
		private String image;

		@JSONField(key = "link")
		private String link;

        public final String getDesc() {
            return desc;
        }

        public final String getImage() {
            return image;
        }

        public final String getLink() {
            return link;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final void setImage(String image) {
            this.image = image;
        }

        public final void setLink(String link) {
            this.link = link;
        }
    }
}
