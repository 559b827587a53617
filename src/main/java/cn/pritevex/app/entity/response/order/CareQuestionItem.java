/*
 * Holds one question with its option texts and tracks which options are picked in a local int
 * array. That array is separate from the JSON-tagged selected list, which nothing here reads or
 * writes. Until setSelect runs, getSelect(i) returns 0, getSelect() returns null and hasSelect
 * returns false. A type of 1 makes the question single-choice, so each setSelect clears earlier
 * picks.
 */
package cn.pritevex.app.entity.response.order;

import android.os.Parcelable;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class CareQuestionItem extends ParcelableResponseEntity {

	public static final Parcelable.Creator<CareQuestionItem> CREATOR = new CareQuestionItemCreator();
	@JSONField(key = "id")
	private String id ;
	
	@JSONField(key = "options")
	private ArrayList<String> options;
	
	@JSONField(key = "selected")
	private ArrayList<Integer> selected;
	
	@JSONField(key = "title")
	private String title;
	
	@JSONField(key = "type")
	private int type;
	
	/**
	 * One slot per option, 1 when picked and 0 otherwise. It is sized to options on the first
	 * setSelect and never resized after.
	 */
	private int[] selectArray = null;

	public String getId() {
		return id;
	}

	public ArrayList<String> getOptions() {
		return options;
	}

	/**
	 * i must be at least 0, since the check only guards the upper end.
	 */
	public int getSelect(int i){
		if(selectArray != null && selectArray.length > i){
			return selectArray[i];
		}else{
			return 0;
		}
	}
	
	//返回选中项序号(从1开始)的逗号分隔串,如 1,3
	public String getSelect(){
		// For slots [1,0,1] this gives "1,3". With every slot cleared it gives an empty string,
		// not null.
		if(selectArray == null){
			return null;
		}
		String s = "";
		for(int i = 0; i < selectArray.length; i++){
			if(selectArray[i] == 1){
				if(s.equals("")){
					s += i+1;
				}else{
					s += "," + (i+1);
				}
			}
		}
		return s;
	}
	
	public ArrayList<Integer> getSelected() {
		return selected;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
	
	public boolean hasSelect(){
		if(selectArray != null){
			for(int i = 0; i < selectArray.length; i++){
				if(selectArray[i] == 1){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	public boolean isSingleSelect(){
		return type == 1;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}
	
	/**
	 * Does nothing when options is null or i is past the end. For type 1, all slots reset first,
	 * so setSelect(2,true) after setSelect(0,true) leaves [0,0,1], and setSelect(i,false) clears
	 * every pick.
	 */
	public void setSelect(int i , boolean b){
		if(options != null){
			if(selectArray == null){
				selectArray = new int[options.size()];
			}
			if(i < selectArray.length){
				if(isSingleSelect()){
					for(int j = 0; j < selectArray.length; j++){
						selectArray[j] = 0;
					}
				}
				selectArray[i] = b ? 1 : 0;
			}			
		}
	}

	public void setSelected(ArrayList<Integer> selected) {
		this.selected = selected;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
