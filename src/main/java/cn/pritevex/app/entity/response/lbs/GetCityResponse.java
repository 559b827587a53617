/*
 * Holds a city list in two parts. Open cities are OpenCity entries, each with a name and its
 * supported brands, and ready cities are given only by name. Both lists are stored and returned as
 * they are, and stay null when never set.
 */
package cn.pritevex.app.entity.response.lbs;

import cn.pritevex.app.entity.JSONField;
import cn.pritevex.app.entity.response.JSONObjectResponseEntity;

import java.util.ArrayList;

public class GetCityResponse extends JSONObjectResponseEntity {

	@JSONField(key = "openCity")
	private ArrayList<OpenCity> openCity;
	
	@JSONField(key = "readyCity")
	private ArrayList<String> readyCity;
	
	public ArrayList<OpenCity> getOpenCity(){
		return openCity;
	}
	
	public ArrayList<String> getReadyCity(){
		return readyCity;
	}

	public void setOpenCity(ArrayList<OpenCity> openCity){
		this.openCity = openCity;
	}
	
	public void setReadyCity(ArrayList<String> readyCity){
		this.readyCity = readyCity;
	}

	/**
	 * One open city, whose supportBrands field is tagged with the JSON key brands rather than its
	 * own name.
	 */
	public static final class OpenCity extends JSONObjectResponseEntity {
		@JSONField(key = "city")
		private String city;
		
		@JSONField(key = "brands")
		private ArrayList<String> supportBrands;
		
		public String getCity(){
			return city;
		}
		
		/**
		 * Returns the stored list itself, so a caller's changes show up in this object; null when
		 * unset.
		 */
		public ArrayList<String> getSupportBrands(){
			if(supportBrands != null){
				StringBuffer sb = new StringBuffer();
				for(String s : supportBrands){
					sb.append(s).append(",");
				}				
			}
			return supportBrands;
		}
		
		public void setCity(String city){
			this.city = city;
		}
		
		public void setSupportBrands(ArrayList<String> supportBrands){
			this.supportBrands = supportBrands;
		}
	}
}
