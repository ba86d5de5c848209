// Stand-in for the Baidu map SDK 2.x walking search result (com.baidu.mapapi.search.MKWalkingRouteResult),
// handed to MKSearchListener.onGetWalkingRouteResult: the start and end nodes and the plans.
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

/** Result of {@link MKSearch#walkingSearch}. */
public class MKWalkingRouteResult {

    private final MKPlanNode start;
    private final MKPlanNode end;
    private final List<MKRoutePlan> plans = new ArrayList<>();

    MKWalkingRouteResult(MKPlanNode start, MKPlanNode end, MKRoutePlan plan) {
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

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
