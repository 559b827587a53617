/*
 * Holds one car-wash store's details, with every annotated field tagged by a @JSONField key equal
 * to its own name, and rebuilds an item from a Parcel through CREATOR. Image addresses are
 * assembled under /customer/app/image/xiche/<id>/, and some of them get the static host from
 * PropertyHelper in front. Setting others through setOthers also parses that text as a JSON array
 * into WashCarStorePic objects kept in picList. The literal text "null" gets special handling in
 * getConsumeCode and getPicPath.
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

public class WashCarStoreItem extends ParcelableResponseEntity {
    /**
     * Both createFromParcel overloads ignore the ClassLoader, make an empty item and let the
     * inherited readFromParcel fill it, so what is restored depends entirely on that method.
     */
    public static final Parcelable.ClassLoaderCreator<WashCarStoreItem> CREATOR = new Parcelable.ClassLoaderCreator<WashCarStoreItem>() {
        @Override
        public WashCarStoreItem[] newArray(int p1) {
            return new WashCarStoreItem[p1];
        }

        @Override
        public WashCarStoreItem createFromParcel(Parcel p1, ClassLoader p2) {
            return createFromParcel(p1);
        }

        @Override
        public WashCarStoreItem createFromParcel(Parcel p1) {
            WashCarStoreItem createdItem = new WashCarStoreItem();
            createdItem.readFromParcel(p1);
            return createdItem;
        }
    };
    public final class WashCarStorePic extends ParcelableResponseEntity {
        public final Parcelable.ClassLoaderCreator<WashCarStorePic> CREATOR = new Parcelable.ClassLoaderCreator<WashCarStorePic>() {
            @Override
            public WashCarStorePic[] newArray(int p1) {
                return new WashCarStorePic[p1];
            }

            @Override
            public WashCarStorePic createFromParcel(Parcel p1, ClassLoader p2) {
                return createFromParcel(p1);
            }

            @Override
            public WashCarStorePic createFromParcel(Parcel p1) {
                WashCarStorePic createdPic = new WashCarStorePic();
                createdPic.readFromParcel(p1);
                return createdPic;
            }
        };

        @JSONField(key = "pic")
        private String pic;
        @JSONField(key = "desc")
        private String desc;

        public String getDesc() {
            return desc;
        }
        public String getPicPath() {
            // If pic is the literal text "null", the string "null" is returned instead of a path.
            // Otherwise the result is host-relative: for example, id 12 and pic p.jpg give
            // /customer/app/image/xiche/12/p.jpg.
            return ("null".equals(pic) ? "null" : "/customer/app/image/xiche/" + id + "/" + pic);
        }

        public String getPic() {
            return pic;
        }

        public void setDesc(String val) {
            desc = val;
        }

        public void setPic(String val) {
            pic = val;
        }
    }

    @JSONField(key = "favor")
    private int favor;

    public int getFavor() {
        return this.favor;
    }

    public void setFavor(int p1) {
        this.favor = p1;
    }

    @JSONField(key = "price")
    private double price;

    @JSONField(key = "consumeCode")
    private String consumeCode;

    @JSONField(key = "distance")
    private double distance;

    @JSONField(key = "logo")
    private String logo;

    public String getLogoFullPath() {
        // Returns a host-relative path with no comma splitting, unlike getLogoList and
        // getThumbFullPath; a null logo is concatenated as the text null.
        return "/customer/app/image/xiche/" + id + "/" + logo;
    }

    /**
     * Splits logo on commas and turns each part into a full URL with the static host. For example,
     * id 7 and logo "a.png,b.png" give two entries ending in /7/a.png and /7/b.png. A null logo
     * gives an empty list, but an empty logo gives one entry ending in a slash, because splitting
     * an empty string yields one empty part.
     */
    public ArrayList<String> getLogoList() {
        ArrayList<String> logoList = new ArrayList<>();
        if (logo != null) {
            String[] logos = logo.split(",");
            // /customer/app/image/xiche/<id>/<pic>
            for (String str : logos) {
                logoList.add(PropertyHelper.getStaticHost() + "/customer/app/image/xiche/" + id +"/"+str);
            }
        }
        return logoList;
    }

    @JSONField(key = "lon")
    private double lon;

    public double getLon() {
        return lon;
    }

    @JSONField(key = "lat")
    private double lat;

    public double getLat() {
        return this.lat;
    }

    @JSONField(key = "address")
    private String address;

    @JSONField(key = "joinDate")
    private String joinDate;

    @JSONField(key = "serviceTime")
    private String serviceTime;

    @JSONField(key = "phone")
    private String phone;

    @JSONField(key = "score")
    private int score;

    @JSONField(key = "scoreCount")
    private int scoreCount;

    @JSONField(key = "subscore1")
    private int subscore1;

    @JSONField(key = "subscore2")
    private int subscore2;

    @JSONField(key = "subscore3")
    private int subscore3;

    @JSONField(key = "id")
    private String id;

    @JSONField(key = "zones")
    private String zones;

    @JSONField(key = "others")
    private String others;

    @JSONField(key = "thumb")
    private String thumb;

    @JSONField(key = "scoreText")
    private String scoreText;

    @JSONField(key = "name")
    private String name;

    private ArrayList<WashCarStorePic> picList;

    public String getAddress() {
        return address;
    }

    public String getConsumeCode() {
        // Treats the literal text "null" as no code, so callers see a real null both when the code
        // is missing and when it is "null".
        if (consumeCode != null && consumeCode.equals("null")) {
            return null;
        }
        return consumeCode;
    }

    public double getDistance() {
        return distance;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOthers() {
        return others;
    }

    public String getPhone() {
        return phone;
    }

    public ArrayList<WashCarStorePic> getPicList() {
        return picList;
    }

    public double getPrice() {
        return price;
    }

    public int getScore() {
        return score;
    }

    public int getScoreCount() {
        return scoreCount;
    }

    public String getScoreText() {
        return scoreText;
    }

    public String getServiceTime()
    {
        return serviceTime;
    }

    public int getSubscore1() {
        return subscore1;
    }

    public int getSubscore2() {
        return subscore2;
    }

    public int getSubscore3() {
        return subscore3;
    }

    public String getThumb() {
        return thumb;
    }

    public String getThumbFullPath() {
        return PropertyHelper.getStaticHost() + "/customer/app/image/xiche/" + id + "/" + thumb;
    }

    public String getId() {
        return id;
    }

    public String getZones() {
        return zones;
    }

    public void setAddress(String val) {
        address = val;
    }

    public void setConsumeCode(String val) {
        consumeCode = val;
    }

    public void setDistance(double val) {
        distance = val;
    }

    public void setJoinDate(String val) {
        joinDate = val;
    }

    public void setLogo(String val) {
        logo = val;
    }

    public void setName(String val) {
        name = val;
    }

    /**
     * Stores the raw text, then parses it as a JSON array of objects with pic and desc. For
     * example, [{"pic":"a.jpg","desc":"front"}] yields one picture. Null or blank text leaves
     * picList as it was.
     */
    public void setOthers(String val) {
        others = val;
        if (others != null && !others.trim().equals("")) {
            try {
                JSONArray jsonArray = new JSONArray(others);
                // picList is replaced before the loop, so an entry missing pic or desc stops
                // parsing and leaves only the entries read so far. Text that is not a JSON array
                // leaves the old picList in place.
                picList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = (JSONObject) jsonArray.get(i);
                    WashCarStorePic pic = new WashCarStorePic();
                    pic.setPic(jsonObj.getString("pic"));
                    pic.setDesc(jsonObj.getString("desc"));
                    picList.add(pic);
                }
            }
            catch (JSONException ex) {
                // Parse errors are only logged; the setter returns normally with others already
                // stored.
                ex.printStackTrace();
            }
        }
    }

    public void setPhone(String val) {
        phone = val;
    }

    public void setPicList(ArrayList<WashCarStorePic> val) {
        picList = val;
    }

    public void setPrice(double val) {
        price = val;
    }

    public void setScore(int val) {
        score = val;
    }

    public void setScoreCount(int val) {
        scoreCount = val;
    }

    public void setScoreText(String val) {
        scoreText = val;
    }

    public void setServiceTime(String val)
    {
        serviceTime = val;
    }

    public void setSubscore1(int val) {
        subscore1 = val;
    }

    public void setSubscore2(int val) {
        subscore2 = val;
    }

    public void setSubscore3(int val) {
        subscore3 = val;
    }

    public void setThumb(String val) {
        thumb = val;
    }

    public void setLon(double val) {
        lon = val;
    }

    public void setLat(double val) {
        lat = val;
    }

    public void setId(String val) {
        id = val;
    }

    public void setZones(String val) {
        zones = val;
    }
}
