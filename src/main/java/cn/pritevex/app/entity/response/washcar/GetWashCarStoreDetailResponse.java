/*
 * Wraps a wash-store detail reply, with WashCarStoreItem entries under key content and myLoc under
 * key myLoc, here typed as a list of Integer values. Both lists are kept and returned by the same
 * reference the setter received.
 */
package cn.pritevex.app.entity.response.washcar;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.BaseResponseEntity;

import java.util.ArrayList;

public class GetWashCarStoreDetailResponse extends BaseResponseEntity {

    @JSONField(key = "content")
    private ArrayList<WashCarStoreItem> content;

    @JSONField(key = "myLoc")
    private ArrayList<Integer> myLoc;

    public ArrayList<WashCarStoreItem> getContent() {
        return this.content;
    }

    public ArrayList<Integer> getMyLoc() {
        return this.myLoc;
    }

    public void setContent(ArrayList<WashCarStoreItem> content) {
        this.content = content;
    }

    public void setMyLoc(ArrayList<Integer> myLoc) {
        this.myLoc = myLoc;
    }

}
