/*
 * Represents one store from a store reply and turns its stored file names into image paths under
 * /customer/app/image/4s/<id>/. Most fields are tagged with their JSON key. picList is not tagged;
 * setOthers builds it by parsing the others string as a JSON array of pic, desc and title objects.
 * FourSStorePic is an inner class, so each picture reads the owning item's id when building its
 * path. CREATOR carries items across Android Parcels by creating an empty item and delegating to
 * the inherited readFromParcel.
 */
package cn.pritevex.app.entity.response.washcar;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourSStoreItem extends ParcelableResponseEntity {

    /**
     * Both createFromParcel forms return a fresh item filled by readFromParcel, and the
     * ClassLoader argument is ignored.
     */
    public static final Parcelable.ClassLoaderCreator<FourSStoreItem> CREATOR = new Parcelable.ClassLoaderCreator<FourSStoreItem>() {

        @Override
        public FourSStoreItem createFromParcel(Parcel source) {
            FourSStoreItem fourSStoreItem = new FourSStoreItem();
            fourSStoreItem.readFromParcel(source);
            return fourSStoreItem;
        }

        @Override
        public FourSStoreItem createFromParcel(Parcel source, ClassLoader loader) {
            return createFromParcel(source);
        }

        @Override
        public FourSStoreItem[] newArray(int size) {
            return new FourSStoreItem[size];
        }

    };

    @JSONField(key = "address")
    private String address;

    /**
     * distance, lat, lon and price are doubles, so each reads 0.0 until set.
     */
    @JSONField(key = "distance")
    private double distance;

    @JSONField(key = "id")
    private String id;

    @JSONField(key = "joinDate")
    private String joinDate;

    @JSONField(key = "lat")
    private double lat;

    @JSONField(key = "logo")
    private String logo;

    @JSONField(key = "lon")
    private double lon;

    @JSONField(key = "name")
    private String name;

    @JSONField(key = "others")
    private String others;

    @JSONField(key = "phone")
    private String phone;

    @JSONField(key = "price")
    private double price;

    @JSONField(key = "serviceTime")
    private String serviceTime;

    @JSONField(key = "thumb")
    private String thumb;

    /**
     * Has no JSON key. It is filled only by setOthers or setPicList and stays null until one of
     * them runs with usable input.
     */
    private ArrayList<FourSStorePic> picList;

    public String getAddress() {
        return this.address;
    }

    public double getDistance() {
        return this.distance;
    }

    public String getId() {
        return this.id;
    }

    public String getJoinDate() {
        return this.joinDate;
    }

    public double getLat() {
        return this.lat;
    }

    public String getLogo() {
        return this.logo;
    }

    /**
     * Builds a path without the static host, for example /customer/app/image/4s/12/a.png for id 12
     * and logo a.png.
     */
    public String getLogoFullPath() {
        return "/customer/app/image/4s/" + this.id + "/" + this.logo;
    }

    /**
     * Treats logo as a comma-separated list. For id 12 and logo a.png,b.png it returns two
     * entries: host + /customer/app/image/4s/12/a.png and host + /customer/app/image/4s/12/b.png.
     * A null logo yields an empty list, never null.
     */
    public ArrayList<String> getLogoList() {
        ArrayList<String> result = new ArrayList<String>();
        String source = this.logo;
        if (source != null) {
            String[] slices = source.split(",");
            for (String slice : slices) {
                result.add(PropertyHelper.getStaticHost() + "/customer/app/image/4s/" + this.id + "/" + slice);
            }
        }
        return result;
    }

    public double getLon() {
        return this.lon;
    }

    public String getName() {
        return this.name;
    }

    public String getOthers() {
        return this.others;
    }

    public String getPhone() {
        return this.phone;
    }

    public ArrayList<FourSStorePic> getPicList() {
        return picList;
    }

    public double getPrice() {
        return this.price;
    }

    public String getServiceTime() {
        return this.serviceTime;
    }

    public String getThumb() {
        return this.thumb;
    }

    /**
     * Prefixes the static host. A null id or thumb is concatenated as the text null.
     */
    public String getThumbFullPath() {
        return PropertyHelper.getStaticHost() + "/customer/app/image/4s/" + this.id + "/" + this.thumb;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    // others holds a JSON array of pictures, parsed into picList
    public void setOthers(String others) {
        this.others = others;
        // For null or blank input, the raw string is still stored but picList is left untouched,
        // so an earlier list survives.
        if (others != null && !others.trim().equals("")) {
            try {

                JSONArray tempArray = new JSONArray(others);
                // Replaces any previous picList before parsing. For
                // [{"pic":"a.jpg","desc":"front"}] it ends with one picture whose title is empty.
                this.picList = new ArrayList<FourSStorePic>(tempArray.length());
                for (int i = 0; i < tempArray.length(); i++) {
                    JSONObject object = (JSONObject) tempArray.get(i);
                    FourSStorePic pic = new FourSStorePic();
                    // getString throws when pic or desc is missing. The exception is caught below
                    // and only printed, so the pictures added before it stay in picList.
                    pic.setPic(object.getString("pic"));
                    pic.setDesc(object.getString("desc"));
                    // isNull is true both for a missing title and for a JSON null, and either case
                    // becomes an empty title.
                    if (object.isNull("title")) {
                        pic.setTitle("");
                    } else {
                        pic.setTitle(object.getString("title"));
                    }
                    this.picList.add(pic);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicList(ArrayList<FourSStorePic> picList) {
        this.picList = picList;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * A picture entry parsed from others. As an inner class it reads FourSStoreItem.this.id, so it
     * must be created from an item instance, as setOthers does.
     */
    public final class FourSStorePic extends ParcelableResponseEntity {

        @JSONField(key = "desc")
        private String desc;

        @JSONField(key = "pic")
        private String pic;
        
        @JSONField(key = "title")
        private String title;

        /**
         * Builds an empty picture and fills it through readFromParcel, ignoring the ClassLoader,
         * just like the outer creator.
         */
        public final Parcelable.ClassLoaderCreator<FourSStorePic> CREATOR = new Parcelable.ClassLoaderCreator<FourSStoreItem.FourSStorePic>() {

            @Override
            public FourSStorePic createFromParcel(Parcel source) {
                FourSStorePic fourSStorePic = new FourSStorePic();
                fourSStorePic.readFromParcel(source);
                return fourSStorePic;
            }

            @Override
            public FourSStorePic createFromParcel(Parcel source, ClassLoader loader) {
                return createFromParcel(source);
            }

            @Override
            public FourSStorePic[] newArray(int size) {
                return new FourSStorePic[size];
            }

        };

        public String getDesc() {
            return this.desc;
        }

        public String getPic() {
            return this.pic;
        }

        /**
         * Returns the literal text null when pic is "null" or empty. Otherwise it returns a
         * host-less path, for example /customer/app/image/4s/12/a.jpg for item id 12. pic must not
         * be null, or the equals call throws.
         */
        public String getPicPath() {
            if (pic.equals("null") || pic.equals("")) {
                return "null";
            } else {
                return "/customer/app/image/4s/" + FourSStoreItem.this.id + "/" + pic;
            }
        }
        
        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
        
        public void setTitle(String title) {
            this.title = title;
        }

    }

}
