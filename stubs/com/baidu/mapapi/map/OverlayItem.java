// Stand-in for the Baidu map SDK 2.x marker item (com.baidu.mapapi.map.OverlayItem): a point with
// a title and snippet, held by an ItemizedOverlay (one per service point on the map screens).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One marker at a point; this stand-in shows no title or snippet. */
public class OverlayItem {

    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
