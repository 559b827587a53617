package cn.pritevex.app.entity.response;

import java.util.ArrayList;

/**
 * A response whose body is a JSON array of objects; BaseJSONArrayListener fills the list with
 * one parsed T per element.
 */
public class JSONArrayResponseEntity<T extends BaseResponseEntity> extends BaseResponseEntity {
	private ArrayList<T> list = new ArrayList<T>();

	public ArrayList<T> getList() {
		return list;
	}

	public void setList(ArrayList<T> list) {
		this.list = list;
	}
}
