// Stand-in for the Baidu map SDK 2.x driving/walking plan (com.baidu.mapapi.search.MKRoutePlan):
// one way of going, made of routes.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** A driving or walking plan: its routes. */
public class MKRoutePlan {

    private final List<MKRoute> routes = new ArrayList<>();

    MKRoutePlan(MKRoute route) {
        routes.add(route);
    }

    public MKRoute getRoute(int index) {
        return routes.get(index);
    }
}
