// Stand-in for the Baidu map SDK 2.x driving/walking plan (com.baidu.mapapi.search.MKRoutePlan):
// one way of going, made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** A driving or walking plan: its routes, total distance and time. */
public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<>();

    MKRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoutes() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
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
