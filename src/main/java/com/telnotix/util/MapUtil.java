/*
 * Opens route planning in the app's web view activity and converts map coordinates.
 * startRouteNavigation picks a travel mode from the distance string, then builds a request URL
 * from both locations' latitude and longitude. convertCoordinate works in polar form: it shifts
 * the radius and angle slightly, then converts back.
 */
package com.telnotix.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telnotix.hamster.activity.TelnoTixWebViewActivity;
import com.telnotix.hamster.model.TelnoTix_LOCATION;
import com.tencent.ilivesdk.R;

import java.io.File;

public class MapUtil{
	// PI * 3000 / 180
	private static double coordFactor = 52.35987755982988;

	/**
	 * Tests only whether the app data directory for this package id exists at that path.
	 */
	public static boolean packageDataExists(String packageId){
		File file=new File("/data/data/"+packageId);
		return file.exists();
	}
	
	public static void startRouteNavigation(Context context,String distance, TelnoTix_LOCATION srcLocation,TelnoTix_LOCATION destLocation) {
		String mode;
		if(TextUtils.isEmpty(distance))
			distance = "0";
		// A distance above 2000 selects bus and anything else selects walk; an empty distance
		// becomes "0" and so gives walk, while "2500" gives bus.
		if(TelnoTixStringChecker.toFloat(distance) > 2000)
			mode = "bus";
		else
			mode = "walk";
		
		Intent intent = new Intent(context, TelnoTixWebViewActivity.class);
		intent.putExtra("title", "导航");
		// Latitude comes before longitude in both fromcoord and tocoord.
		intent.putExtra("url", "http://apis.map.qq.com/uri/v1/routeplan?type=" + mode + "&fromcoord="+srcLocation.getLatitude()+","+srcLocation.getLongitude()+"&tocoord="+destLocation.getLatitude()+","+destLocation.getLongitude()+"&coord_type=1&policy=1&referer="+context.getResources().getString(R.string.app_name));
		context.startActivity(intent);
	}

	/**
	 * 火星坐标系 (GCJ-02)与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
	 */
	public static TelnoTix_LOCATION convertCoordinate(TelnoTix_LOCATION location) {
		double lng = TelnoTixStringChecker.convertDegree(location.getLongitude());
		double lat = TelnoTixStringChecker.convertDegree(location.getLatitude());
		// z is the point's distance from the origin plus a small sine term, and theta is its angle
		// plus a small cosine term.
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * coordFactor);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * coordFactor);

		// The first argument is the converted longitude (x plus 0.0065) and the second the
		// converted latitude (y plus 0.006).
		return new TelnoTix_LOCATION(String.valueOf(z * Math.cos(theta) + 0.0065),String.valueOf(z * Math.sin(theta) + 0.006));
	}
}
