/*
 * Wraps a store-detail reply: content holds FourSStoreItem entries under JSON key content, and
 * myLoc holds Double values under key myLoc. Setters keep the passed lists and getters return them
 * by the same reference.
 */
package cn.pritevex.app.entity.response.washcar;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;

public class GetFourSStoreDetailResponse extends BaseResponseEntity {

    @JSONField(key = "content")
    private ArrayList<FourSStoreItem> content;

    @JSONField(key = "myLoc")
    private ArrayList<Double> myLoc;

    public ArrayList<FourSStoreItem> getContent() {
        return this.content;
    }

    public ArrayList<Double> getMyLoc() {
        return this.myLoc;
    }

    public void setContent(ArrayList<FourSStoreItem> content) {
        this.content = content;
    }

    public void setMyLoc(ArrayList<Double> myLoc) {
        this.myLoc = myLoc;
    }

}
