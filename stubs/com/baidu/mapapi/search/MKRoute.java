// Stand-in for the Baidu map SDK 2.x route (com.baidu.mapapi.search.MKRoute): a line of points
// from a start to an end, with its length and travel time, as drawn by RouteOverlay.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/** One route: its points, start, end, distance in metres and time in seconds. */
public class MKRoute {

    public static final int ROUTE_TYPE_UNKNOW = 0;
    public static final int ROUTE_TYPE_DRIVING = 1;
    public static final int ROUTE_TYPE_WALKING = 2;
    public static final int ROUTE_TYPE_BUS_LINE = 3;

    private GeoPoint start;
    private GeoPoint end;
    private final ArrayList<ArrayList<GeoPoint>> points = new ArrayList<>();
    private int distance;
    private int time;
    private int routeType = ROUTE_TYPE_UNKNOW;

    public MKRoute() {
    }

    /**
     * Makes this route go from {@code start} through {@code stepPoints} (may be null) to
     * {@code end}; the distance is the length of that line.
     */
    public void customizeRoute(GeoPoint start, GeoPoint end, GeoPoint[] stepPoints) {
        this.start = start;
        this.end = end;
        ArrayList<GeoPoint> line = new ArrayList<>();
        line.add(start);
        if (stepPoints != null) {
            for (GeoPoint p : stepPoints) {
                line.add(p);
            }
        }
        line.add(end);
        points.clear();
        points.add(line);
        double metres = 0;
        for (int i = 1; i < line.size(); i++) {
            metres += MKSearch.distanceMetres(line.get(i - 1), line.get(i));
        }
        distance = (int) Math.round(metres);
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

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Travel time in seconds. */
    public int getTime() {
        return time;
    }

    /** {@link #ROUTE_TYPE_DRIVING}, {@link #ROUTE_TYPE_WALKING}, {@link #ROUTE_TYPE_BUS_LINE}... */
    public int getRouteType() {
        return routeType;
    }

    void setTime(int seconds) {
        this.time = seconds;
    }

    void setRouteType(int routeType) {
        this.routeType = routeType;
    }
}
