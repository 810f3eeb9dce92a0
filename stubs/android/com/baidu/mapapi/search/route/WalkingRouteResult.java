// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the answer
// of a walking search, which the stand-in search never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {

	private List<WalkingRouteLine> routeLines;

	public List<WalkingRouteLine> getRouteLines() {
		return routeLines;
	}
}
