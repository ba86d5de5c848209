// Stand-in for the Baidu map SDK 2.x transit plan (com.baidu.mapapi.search.MKTransitRoutePlan):
// one way of going by public transport. This stand-in knows no bus lines, so a plan is one
// straight route from start to end.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/** A transit plan: its routes, start, end, distance and time (no bus lines here). */
public class MKTransitRoutePlan {

    private final List<MKRoute> routes = new ArrayList<>();
    private final GeoPoint start;
    private final GeoPoint end;

    MKTransitRoutePlan(MKRoute route) {
        routes.add(route);
        this.start = route.getStart();
        this.end = route.getEnd();
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }

    /** Number of bus or subway lines taken: none here. */
    public int getNumLines() {
        return 0;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }

    /** Total length in metres. */
    public int getDistance() {
        int sum = 0;
        for (MKRoute r : routes) {
            sum += r.getDistance();
        }
        return sum;
    }

    /** Total time in seconds. */
    public int getTime() {
        int sum = 0;
        for (MKRoute r : routes) {
            sum += r.getTime();
        }
        return sum;
    }
}
