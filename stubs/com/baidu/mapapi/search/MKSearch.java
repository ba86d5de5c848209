// Stand-in for the Baidu map SDK 2.x search service (com.baidu.mapapi.search.MKSearch): route
// searches answer on the main looper with a straight two-point plan from the start node to the
// end node (length by great-circle distance, time by a plain speed per mode) and error 0; place
// and address searches, which need data this stand-in does not have, answer "not found".
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKEvent;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Searches; answers go to the listener given to {@link #init(BMapManager, MKSearchListener)}.
 * Each search method returns 0 when the search was started and -1 when it was not (no init,
 * or a missing argument).
 */
public class MKSearch {

    /** Driving policy: quickest. */
    public static final int ECAR_TIME_FIRST = 0;
    /** Driving policy: shortest. */
    public static final int ECAR_DIS_FIRST = 1;
    /** Driving policy: fewest tolls. */
    public static final int ECAR_FEE_FIRST = 2;
    /** Transit policy: quickest. */
    public static final int EBUS_TIME_FIRST = 3;
    /** Transit policy: fewest changes. */
    public static final int EBUS_TRANSFER_FIRST = 4;
    /** Transit policy: least walking. */
    public static final int EBUS_WALK_FIRST = 5;
    /** Transit policy: no subway. */
    public static final int EBUS_NO_SUBWAY = 6;

    /** Speeds used for the travel time, in metres per second. */
    private static final double DRIVING_SPEED = 30_000 / 3600.0;
    private static final double TRANSIT_SPEED = 20_000 / 3600.0;
    private static final double WALKING_SPEED = 5_000 / 3600.0;

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;
    private int drivingPolicy = ECAR_TIME_FIRST;
    private int transitPolicy = EBUS_TIME_FIRST;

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

    public int setDrivingPolicy(int policy) {
        drivingPolicy = policy;
        return 0;
    }

    public int getDrivingPolicy() {
        return drivingPolicy;
    }

    public int setTransitPolicy(int policy) {
        transitPolicy = policy;
        return 0;
    }

    public int getTransitPolicy() {
        return transitPolicy;
    }

    /** Driving route from {@code start} to {@code end}; answers onGetDrivingRouteResult. */
    public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (listener == null || start == null || end == null) {
            return -1;
        }
        final MKSearchListener l = listener;
        final MKRoute route = straightRoute(start, end, MKRoute.ROUTE_TYPE_DRIVING, DRIVING_SPEED);
        post(new Runnable() {
            @Override
            public void run() {
                if (route == null) {
                    l.onGetDrivingRouteResult(null, MKEvent.ERROR_ROUTE_ADDR);
                } else {
                    l.onGetDrivingRouteResult(new MKDrivingRouteResult(start, end, new MKRoutePlan(route)), 0);
                }
            }
        });
        return 0;
    }

    /** Walking route from {@code start} to {@code end}; answers onGetWalkingRouteResult. */
    public int walkingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end) {
        if (listener == null || start == null || end == null) {
            return -1;
        }
        final MKSearchListener l = listener;
        final MKRoute route = straightRoute(start, end, MKRoute.ROUTE_TYPE_WALKING, WALKING_SPEED);
        post(new Runnable() {
            @Override
            public void run() {
                if (route == null) {
                    l.onGetWalkingRouteResult(null, MKEvent.ERROR_ROUTE_ADDR);
                } else {
                    l.onGetWalkingRouteResult(new MKWalkingRouteResult(start, end, new MKRoutePlan(route)), 0);
                }
            }
        });
        return 0;
    }

    /** Transit route in {@code city} from {@code start} to {@code end}; answers onGetTransitRouteResult. */
    public int transitSearch(String city, final MKPlanNode start, final MKPlanNode end) {
        if (listener == null || start == null || end == null) {
            return -1;
        }
        final MKSearchListener l = listener;
        final MKRoute route = straightRoute(start, end, MKRoute.ROUTE_TYPE_BUS_LINE, TRANSIT_SPEED);
        post(new Runnable() {
            @Override
            public void run() {
                if (route == null) {
                    l.onGetTransitRouteResult(null, MKEvent.ERROR_ROUTE_ADDR);
                } else {
                    l.onGetTransitRouteResult(new MKTransitRouteResult(start, end, new MKTransitRoutePlan(route)), 0);
                }
            }
        });
        return 0;
    }

    /** Address of a point; there is no address data, so it answers onGetAddrResult(null, not found). */
    public int reverseGeocode(GeoPoint point) {
        if (listener == null || point == null) {
            return -1;
        }
        postAddrNotFound();
        return 0;
    }

    /** Point of an address; there is no address data, so it answers onGetAddrResult(null, not found). */
    public int geocode(String address, String city) {
        if (listener == null || address == null) {
            return -1;
        }
        postAddrNotFound();
        return 0;
    }

    /** Places near a point; there is no place data, so it answers onGetPoiResult(null, 0, not found). */
    public int poiSearchNearBy(String key, GeoPoint point, int radius) {
        if (listener == null || key == null || point == null) {
            return -1;
        }
        postPoiNotFound();
        return 0;
    }

    /** Places in a city; there is no place data, so it answers onGetPoiResult(null, 0, not found). */
    public int poiSearchInCity(String city, String key) {
        if (listener == null || key == null) {
            return -1;
        }
        postPoiNotFound();
        return 0;
    }

    /** Releases the search (the SDK's own spelling). */
    public void destory() {
        listener = null;
    }

    /** Great-circle distance between two points in metres. */
    static double distanceMetres(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    /** The straight route between the nodes' points, or null when a node has no point. */
    private static MKRoute straightRoute(MKPlanNode start, MKPlanNode end, int type, double speed) {
        if (start.pt == null || end.pt == null) {
            return null;
        }
        MKRoute route = new MKRoute();
        route.customizeRoute(start.pt, end.pt, null);
        route.setRouteType(type);
        route.setTime((int) Math.round(route.getDistance() / speed));
        return route;
    }

    private void postAddrNotFound() {
        final MKSearchListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetAddrResult(null, MKEvent.ERROR_RESULT_NOT_FOUND);
            }
        });
    }

    private void postPoiNotFound() {
        final MKSearchListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetPoiResult(null, 0, MKEvent.ERROR_RESULT_NOT_FOUND);
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
