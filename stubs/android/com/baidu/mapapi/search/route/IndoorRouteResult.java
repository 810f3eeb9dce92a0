// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: a kind of
// route that the stand-in search never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
