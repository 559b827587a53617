/*
 * Holds one store rating: reviewer name, date, free text, an overall score and three sub-scores,
 * each field tagged with a @JSONField key equal to its name. CREATOR rebuilds an entry from a
 * Parcel by making an empty instance and letting the inherited readFromParcel fill it; any
 * ClassLoader passed in is ignored.
 */
package cn.pritevex.app.entity.response.washcar;

import android.os.Parcel;
import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

public class WashCarStoreScoreItem extends ParcelableResponseEntity {
    public static final Parcelable.ClassLoaderCreator<WashCarStoreScoreItem> CREATOR = new Parcelable.ClassLoaderCreator<WashCarStoreScoreItem>() {
        @Override
        public WashCarStoreScoreItem[] newArray(int p1) {
            return new WashCarStoreScoreItem[p1];
        }

        @Override
        public WashCarStoreScoreItem createFromParcel(Parcel p1, ClassLoader p2) {
            return createFromParcel(p1);
        }

        @Override
        public WashCarStoreScoreItem createFromParcel(Parcel p1) {
            WashCarStoreScoreItem createdItem = new WashCarStoreScoreItem();
            createdItem.readFromParcel(p1);
            return createdItem;
        }
    };

    /**
     * Uses the same subscore1 to subscore3 keys as WashCarStoreItem, which holds store-level
     * values under those names.
     */
    @JSONField(key = "subscore1")
    private int subscore1;

    public int getSubscore1() {
        return subscore1;
    }

    public void setSubscore1(int p1) {
        this.subscore1 = p1;
    }

    @JSONField(key = "subscore2")
    private int subscore2;

    public int getSubscore2() {
        return subscore2;
    }

    public void setSubscore2(int p1) {
        this.subscore2 = p1;
    }

    @JSONField(key = "subscore3")
    private int subscore3;

    public int getSubscore3() {
        return subscore3;
    }

    public void setSubscore3(int p1) {
        this.subscore3 = p1;
    }

    /**
     * The date is kept as received text; nothing here parses or checks it.
     */
    @JSONField(key = "date")
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String val) {
        this.date = val;
    }

    @JSONField(key = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String val) {
        this.name = val;
    }

    @JSONField(key = "score")
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int val) {
        this.score = val;
    }

    @JSONField(key = "text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String val) {
        this.text = val;
    }
}
