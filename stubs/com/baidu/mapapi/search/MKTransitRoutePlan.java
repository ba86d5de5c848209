// Stand-in for the Baidu map SDK 2.x transit plan (com.baidu.mapapi.search.MKTransitRoutePlan):
// one way of going by public transport. This stand-in knows no bus lines, so a plan is one
// straight route from start to end.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** A transit plan: its routes (no bus lines here). */
public class MKTransitRoutePlan {

    private final List<MKRoute> routes = new ArrayList<>();

    MKTransitRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public int getNumRoute() {
        return routes.size();
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
