// Stand-in for the Baidu map SDK 2.x transit search result (com.baidu.mapapi.search.MKTransitRouteResult),
// handed to MKSearchListener.onGetTransitRouteResult: the start and end nodes and the plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Result of {@link MKSearch#transitSearch}. */
public class MKTransitRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKTransitRoutePlan> plans = new ArrayList<>();

    MKTransitRouteResult(MKPlanNode start, MKPlanNode end, MKTransitRoutePlan plan) {
        this.start = start;
        this.end = end;
        plans.add(plan);
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKPlanNode getEnd() {
        return end;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
