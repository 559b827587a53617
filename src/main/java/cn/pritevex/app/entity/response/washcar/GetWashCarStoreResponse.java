/*
 * Wraps a wash-store list reply: WashCarStoreItem entries under key content and a list of Double
 * values under key myLoc. Each list is kept and returned by the same reference passed to its
 * setter.
 */
package cn.pritevex.app.entity.response.washcar;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;

public class GetWashCarStoreResponse extends BaseResponseEntity {

    @JSONField(key = "content")
    private ArrayList<WashCarStoreItem> content;

    @JSONField(key = "myLoc")
    private ArrayList<Double> myLoc;

    public ArrayList<WashCarStoreItem> getContent() {
        return this.content;
    }

    public ArrayList<Double> getMyLoc() {
        return this.myLoc;
    }

    public void setContent(ArrayList<WashCarStoreItem> content) {
        this.content = content;
    }

    public void setMyLoc(ArrayList<Double> myLoc) {
        this.myLoc = myLoc;
    }

}
