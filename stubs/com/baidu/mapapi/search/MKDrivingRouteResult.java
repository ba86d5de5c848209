// Stand-in for the Baidu map SDK 2.x driving search result (com.baidu.mapapi.search.MKDrivingRouteResult),
// handed to MKSearchListener.onGetDrivingRouteResult: the start node and the plan.
package com.baidu.mapapi.search;

/** Result of {@link MKSearch#drivingSearch}. */
public class MKDrivingRouteResult {

    private final MKPlanNode start;
    private final MKRoutePlan plan;

    MKDrivingRouteResult(MKPlanNode start, MKRoutePlan plan) {
        this.start = start;
        this.plan = plan;
    }

    public MKPlanNode getStart() {
        return start;
    }

    /** Plan {@code index}; this stand-in finds one plan. */
    public MKRoutePlan getPlan(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("one plan only");
        }
        return plan;
    }
}
