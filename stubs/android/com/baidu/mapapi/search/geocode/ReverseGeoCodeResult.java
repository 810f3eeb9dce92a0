// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no public registry serves: the answer
// of a reverse geocoding, which the stand-in never makes.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
