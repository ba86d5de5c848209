// Stand-in for the Baidu map SDK 2.x marker item (com.baidu.mapapi.map.OverlayItem): a point with
// a title and snippet, held by an ItemizedOverlay (one per service point on the map screens).
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One marker: a point, a title, a snippet and an optional own marker image. */
public class OverlayItem {

    private GeoPoint point;
    private final String title;
    private final String snippet;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setGeoPoint(GeoPoint point) {
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Image for this item in place of the overlay's default marker. */
    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    /** The item's own marker, or null when it uses the overlay's default one. */
    public Drawable getMarker() {
        return marker;
    }
}
