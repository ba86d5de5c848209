// Stand-in for the Baidu map SDK 2.x route node (com.baidu.mapapi.search.MKPlanNode): the start
// or end of a route search, given by a point (a name alone cannot be looked up here).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Start or end of a route. */
public class MKPlanNode {

    /** The point; route searches need it. */
    public GeoPoint pt;

    public MKPlanNode() {
    }
}
