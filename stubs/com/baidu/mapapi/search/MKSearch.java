// Stand-in for the Baidu map SDK 2.x search service (com.baidu.mapapi.search.MKSearch): route
// searches answer on the main looper with a straight plan from the start node to the end node
// and error 0 (this stand-in has no road or bus data).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKEvent;

/**
 * Searches; answers go to the listener given to {@link #init(BMapManager, MKSearchListener)}.
 * Each search method returns 0 when the search was started and -1 when it was not (no init,
 * or a missing argument).
 */
public class MKSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public MKSearch() {
    }

    /** Sets the listener; false when it or the manager is missing. */
    public boolean init(BMapManager manager, MKSearchListener listener) {
        if (manager == null || listener == null) {
            return false;
        }
        this.listener = listener;
        return true;
    }

    /** Driving route from {@code start} to {@code end}; answers onGetDrivingRouteResult. */
    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        return answer(start, end, (l, route) -> l.onGetDrivingRouteResult(
                route == null ? null : new MKDrivingRouteResult(start, new MKRoutePlan(route)),
                route == null ? MKEvent.ERROR_ROUTE_ADDR : 0));
    }

    /** Walking route from {@code start} to {@code end}; answers onGetWalkingRouteResult. */
    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        return answer(start, end, (l, route) -> l.onGetWalkingRouteResult(
                route == null ? null : new MKWalkingRouteResult(start, new MKRoutePlan(route)),
                route == null ? MKEvent.ERROR_ROUTE_ADDR : 0));
    }

    /** Transit route in {@code city} from {@code start} to {@code end}; answers onGetTransitRouteResult. */
    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        return answer(start, end, (l, route) -> l.onGetTransitRouteResult(
                route == null ? null : new MKTransitRouteResult(start, new MKTransitRoutePlan(route)),
                route == null ? MKEvent.ERROR_ROUTE_ADDR : 0));
    }

    /** Posts the straight route (null when a node has no point) to the listener on the main looper. */
    private int answer(MKPlanNode start, MKPlanNode end, java.util.function.BiConsumer<MKSearchListener, MKRoute> reply) {
        if (listener == null || start == null || end == null) {
            return -1;
        }
        final MKSearchListener l = listener;
        final MKRoute route = straightRoute(start, end);
        mainHandler.post(() -> reply.accept(l, route));
        return 0;
    }

    /** The straight route between the nodes' points, or null when a node has no point. */
    private static MKRoute straightRoute(MKPlanNode start, MKPlanNode end) {
        if (start.pt == null || end.pt == null) {
            return null;
        }
        MKRoute route = new MKRoute();
        route.straight(start.pt, end.pt);
        return route;
    }
}
