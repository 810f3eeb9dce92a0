// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a planned
// driving route.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

	private final int distance;

	DrivingRouteLine(int distance) {
		this.distance = distance;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
