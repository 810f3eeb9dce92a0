// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the answer
// of a geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private LatLng location;

	public LatLng getLocation() {
		return location;
	}

	void setLocation(LatLng location) {
		this.location = location;
	}
}
