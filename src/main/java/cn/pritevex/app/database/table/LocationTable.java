/*
 * Column-name constants for location data: located city, service city, latitude and longitude,
 * with no table name.
 */
package cn.pritevex.app.database.table;

import cn.pritevex.app.database.BaseColumn;

public abstract class LocationTable extends BaseColumn {
	public static final String LOCATION_CITY = "loccity";
	public static final String SERVICE_CITY = "srvcity";
	public static final String LAT = "lat";
	public static final String LNG = "lng";
}
