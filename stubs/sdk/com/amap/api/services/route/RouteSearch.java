package com.amap.api.services.route;

import android.content.Context;

/**
 * Stand-in for the AMap route search service (not served). The map screens only create one; they
 * ask it for no route, so it has no other member.
 */
public class RouteSearch {

	/**
	 * Unlike AMap's, it computes no routes.
	 */
	public RouteSearch(Context context) {
	}
}
