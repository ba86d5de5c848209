// Stand-in for the Baidu map SDK 2.x walking search result (com.baidu.mapapi.search.MKWalkingRouteResult),
// handed to MKSearchListener.onGetWalkingRouteResult: the start node and the plan.
package com.baidu.mapapi.search;

/** Result of {@link MKSearch#walkingSearch}. */
public class MKWalkingRouteResult {

    private final MKPlanNode start;
    private final MKRoutePlan plan;

    MKWalkingRouteResult(MKPlanNode start, MKRoutePlan plan) {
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
