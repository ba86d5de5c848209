// Stand-in for the Baidu map SDK 2.x route (com.baidu.mapapi.search.MKRoute): a line of points
// from a start to an end, as drawn by RouteOverlay.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/** One route: its points, start and end. */
public class MKRoute {

    private GeoPoint start;
    private GeoPoint end;
    private final ArrayList<ArrayList<GeoPoint>> points = new ArrayList<>();

    MKRoute() {
    }

    /** Makes this route go straight from {@code start} to {@code end}. */
    void straight(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
        ArrayList<GeoPoint> line = new ArrayList<>();
        line.add(start);
        line.add(end);
        points.clear();
        points.add(line);
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    /** The route's lines of points (one line here). */
    public ArrayList<ArrayList<GeoPoint>> getArrayPoints() {
        return points;
    }
}
