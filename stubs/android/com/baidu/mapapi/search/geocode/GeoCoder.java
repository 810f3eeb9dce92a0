// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves, and whose
// geocoding servers can't be had. It looks the address up in the small list of known places below
// (in the given city, or in any city when none is given) and answers on the main thread, as the
// SDK does, with its point or with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	/** city, place, latitude, longitude */
	private static final Object[][] PLACES = {
			{ "北京", "天安门", 39.908692, 116.397477 },
			{ "北京", "北京西站", 39.894912, 116.321592 },
			{ "北京", "中关村", 39.983424, 116.322987 },
			{ "北京", "望京", 39.996794, 116.481956 },
			{ "北京", "国贸", 39.908715, 116.459405 },
			{ "上海", "人民广场", 31.232014, 121.475164 },
			{ "上海", "陆家嘴", 31.239689, 121.499755 },
			{ "上海", "虹桥火车站", 31.194062, 121.320200 },
	};

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (Object[] place : PLACES) {
			boolean inCity = option.city == null || option.city.equals("") || option.city.equals(place[0]);
			if (inCity && place[1].equals(option.address)) {
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.setLocation(new LatLng((Double) place[2], (Double) place[3]));
				break;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}
}
