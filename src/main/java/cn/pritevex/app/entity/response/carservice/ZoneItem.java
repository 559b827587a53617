/*
 * Holds a district and its zones as one comma-separated string, and on request splits that string
 * into a separate list of zone names.
 */
package cn.pritevex.app.entity.response.carservice;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.ParcelableResponseEntity;

import java.util.ArrayList;

public class ZoneItem extends ParcelableResponseEntity {

	@JSONField(key = "district")
	private String district;
	@JSONField(key = "zones")
	private String zones;
	
	private ArrayList<String> zoneList;
	
	public String getDistrict() {
		return district;
	}
	
	/**
	 * Stays null until setZoneList has run at least once.
	 */
	public ArrayList<String> getZoneList(){
		return zoneList;
	}

	public String getZones() {
		return zones;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
	
	/**
	 * zones must be set first, because split on a null zones throws NullPointerException. Each
	 * call appends to the existing list: "a,b" gives [a, b] the first time and [a, b, a, b] after
	 * a second call.
	 */
	public void setZoneList(){
		if(zoneList == null){
			zoneList = new ArrayList<String>();
		}
		String[] zoneArray = zones.split(",");
		if(zoneArray.length > 0){
			for(String zone : zoneArray){
				zoneList.add(zone);
			}
		}
	}

	public void setZones(String zones) {
		this.zones = zones;
	}
}
