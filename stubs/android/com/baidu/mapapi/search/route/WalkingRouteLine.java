// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a walking
// route, which the stand-in search never plans.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {

	private int duration;

	public int getDuration() {
		return duration;
	}
}
