/*
 * Models one car-wash record with its amount, code, dates, scores, state and store details, each
 * field tagged with its JSON key. getFullThumb combines storeId and thumb with the static host
 * into an image URL under /customer/app/image/xiche/. Records cross Android Parcels through
 * CREATOR, which leaves restoring the fields to the inherited readFromParcel.
 */
package cn.pritevex.app.entity.response.washcar;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.common.utils.PropertyHelper;
import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

public class MyWashCarRecordItem extends ParcelableResponseEntity {

    @JSONField(key = "address")
    private String address;

    /**
     * Whole-number amount. This field and the other int fields, score, state and the three
     * subscores, read 0 until set.
     */
    @JSONField(key = "amount")
    private int amount;

    @JSONField(key = "code")
    private String code;

    @JSONField(key = "consumeDate")
    private String consumeDate;

    @JSONField(key = "createDate")
    private String createDate;

    /**
     * Overall score, with its own date and text. subscore1 to subscore3 are separate ints, and
     * nothing here derives one value from the others.
     */
    @JSONField(key = "score")
    private int score;

    @JSONField(key = "scoreDate")
    private String scoreDate;

    @JSONField(key = "scoreText")
    private String scoreText;

    @JSONField(key = "state")
    private int state;

    /**
     * Also used as the folder name in getFullThumb, so it should be set before a thumbnail URL is
     * built.
     */
    @JSONField(key = "storeId")
    private String storeId;

    @JSONField(key = "storeName")
    private String storeName;

    @JSONField(key = "subscore1")
    private int subscore1;

    @JSONField(key = "subscore2")
    private int subscore2;

    @JSONField(key = "subscore3")
    private int subscore3;

    @JSONField(key = "thumb")
    private String thumb;

    public String getAddress() {
        return this.address;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getCode() {
        return this.code;
    }

    public String getConsumeDate() {
        return this.consumeDate;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    /**
     * For storeId 7 and thumb t.jpg it gives host + /customer/app/image/xiche/7/t.jpg. A null
     * storeId or thumb appears as the text null, because string concatenation renders null that
     * way.
     */
    public String getFullThumb() {
        return PropertyHelper.getStaticHost() + "/customer/app/image/xiche/" + this.storeId + "/" + this.thumb;
    }

    public int getScore() {
        return this.score;
    }

    public String getScoreDate() {
        return this.scoreDate;
    }

    public String getScoreText() {
        return this.scoreText;
    }

    public int getState() {
        return this.state;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public int getSubscore1() {
        return this.subscore1;
    }

    public int getSubscore2() {
        return this.subscore2;
    }

    public int getSubscore3() {
        return this.subscore3;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScoreDate(String scoreDate) {
        this.scoreDate = scoreDate;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setSubscore1(int subscore1) {
        this.subscore1 = subscore1;
    }

    public void setSubscore2(int subscore2) {
        this.subscore2 = subscore2;
    }

    public void setSubscore3(int subscore3) {
        this.subscore3 = subscore3;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Static, and found by the name CREATOR under the Parcelable convention. Each call builds an
     * empty record and lets readFromParcel fill it.
     */
    public static final Parcelable.ClassLoaderCreator<MyWashCarRecordItem> CREATOR = new Parcelable.ClassLoaderCreator<MyWashCarRecordItem>() {

        @Override
        public MyWashCarRecordItem createFromParcel(Parcel source) {
            MyWashCarRecordItem myWashCarRecordItem = new MyWashCarRecordItem();
            myWashCarRecordItem.readFromParcel(source);
            return myWashCarRecordItem;
        }

        // The ClassLoader is ignored, and this form defers to the one-argument version.
        @Override
        public MyWashCarRecordItem createFromParcel(Parcel source, ClassLoader loader) {
            return createFromParcel(source);
        }

        // Returns an array of the requested size with every slot null, as newArray is expected to.
        @Override
        public MyWashCarRecordItem[] newArray(int size) {
            return new MyWashCarRecordItem[size];
        }

    };

}
