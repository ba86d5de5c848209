// Stand-in for the Baidu map SDK 2.x transit search result (com.baidu.mapapi.search.MKTransitRouteResult),
// handed to MKSearchListener.onGetTransitRouteResult: the start node and the plan.
package com.baidu.mapapi.search;

/** Result of {@link MKSearch#transitSearch}. */
public class MKTransitRouteResult {

    private final MKPlanNode start;
    private final MKTransitRoutePlan plan;

    MKTransitRouteResult(MKPlanNode start, MKTransitRoutePlan plan) {
        this.start = start;
        this.plan = plan;
    }

    public MKPlanNode getStart() {
        return start;
    }

    /** Plan {@code index}; this stand-in finds one plan. */
    public MKTransitRoutePlan getPlan(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("one plan only");
        }
        return plan;
    }
}
