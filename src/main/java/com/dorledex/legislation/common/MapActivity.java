/*
 * Base for map pages that share BaseActivity's title bar. onCreate starts the map engine;
 * subclasses then assign mMapView and call initMapView, initLoc and initMkSearch, which create the
 * fields the later methods use. Location fixes are written into the shared locData, optionally
 * redraw a my-location overlay, and are handed to receiveLoction. Route search results become
 * overlays that replace the previous route, while map-move, address and POI results go straight to
 * abstract hooks. onDestroy stops location and destroys the map view.
 */
package com.dorledex.legislation.common;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorledex.legislation.util.BaiduMapUtil;
import com.dorledex.legislation.util.StaticMethod;

/**
 * 地图页面基类：百度地图、定位和路线搜索，标题栏同 BaseActivity。
 * 子类在 onCreate 里先给 mMapView 赋值，再调 initMapView、initLoc、initMkSearch。
 */
public abstract class MapActivity extends BaseActivity {

	protected MapView mMapView;
	/** 为 true 时下一次定位结果移动地图，由子类在 receiveLoction 里清掉 */
	protected boolean mLocationFlag;
	/** 最近一次定位 */
	protected LocationData locData;

	private BMapManager mBMapManager;
	private LocationClient mLocClient;
	private MyLocationOverlay mMyLocationOverlay;
	private MKSearch mMKSearch;
	private Overlay mRouteOverlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 地图引擎要在 MapView 创建之前初始化
		mBMapManager = new BMapManager(getApplication());
		mBMapManager.init(null, null);
		mBMapManager.start();
	}

	/** 以 center 为中心显示地图，showZoom 为是否显示缩放按钮 */
	protected void initMapView(GeoPoint center, boolean showZoom) {
		mMapView.setBuiltInZoomControls(showZoom);
		mMapView.getController().setZoom(13);
		mMapView.getController().setCenter(center);
		// Registering the listener uses the manager started in onCreate; map-move events are
		// forwarded to onMoveFinish.
		mMapView.regMapViewListener(mBMapManager, new MKMapViewListener() {

			@Override
			public void onMapMoveFinish() {
				onMoveFinish();
			}
		});
	}

	/** 开始定位，showMyLocation 时在地图上标出自己的位置 */
	protected void initLoc(boolean showMyLocation) {
		// locData is created before the client starts, so the listener always has an object to
		// fill.
		locData = new LocationData();
		if (showMyLocation) {
			// The overlay exists only when requested; the listener checks it for null and
			// otherwise skips the redraw.
			mMyLocationOverlay = new MyLocationOverlay(mMapView);
			mMapView.getOverlays().add(mMyLocationOverlay);
		}
		mLocClient = BaiduMapUtil.getLocationClient(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null fixes are dropped and never reach receiveLoction.
				if (location == null) {
					return;
				}
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				if (mMyLocationOverlay != null) {
					mMyLocationOverlay.setData(locData);
					mMapView.refresh();
				}
				receiveLoction(location);
			}
		});
		mLocClient.start();
	}

	/** 重新定位，结果到来时地图移到自己的位置 */
	protected void requestLoc() {
		// Requires initLoc first, since mLocClient is created there.
		mLocationFlag = true;
		mLocClient.requestLocation();
	}

	/** 路线搜索，结果画在地图上 */
	protected void initMkSearch() {
		mMKSearch = new MKSearch();
		mMKSearch.init(mBMapManager, new MKSearchListener() {

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
				// On an error or an empty result the user gets a toast and nothing is drawn;
				// otherwise only the first plan's first route is shown.
				if (routeNotFound(result, error)) {
					return;
				}
				RouteOverlay overlay = new RouteOverlay(MapActivity.this, mMapView);
				overlay.setData(result.getPlan(0).getRoute(0));
				showRoute(overlay, result.getStart().pt);
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
				if (routeNotFound(result, error)) {
					return;
				}
				TransitOverlay overlay = new TransitOverlay(MapActivity.this, mMapView);
				// Transit overlays take the whole first plan rather than a single route.
				overlay.setData(result.getPlan(0));
				showRoute(overlay, result.getStart().pt);
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
				if (routeNotFound(result, error)) {
					return;
				}
				RouteOverlay overlay = new RouteOverlay(MapActivity.this, mMapView);
				overlay.setData(result.getPlan(0).getRoute(0));
				showRoute(overlay, result.getStart().pt);
			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int error) {
				getAddrResult(result, error);
			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int error) {
				getPoiResult(result, type, error);
			}
		});
	}

	/** 驾车路线 */
	protected void drivingSearch(GeoPoint start, GeoPoint end) {
		// Start and end are passed only as coordinates, with null for both city arguments.
		mMKSearch.drivingSearch(null, planNode(start), null, planNode(end));
	}

	/** 公交路线（服务点都在苏州市内） */
	protected void transitSearch(GeoPoint start, GeoPoint end) {
		mMKSearch.transitSearch("苏州", planNode(start), planNode(end));
	}

	/** 步行路线 */
	protected void walkingSearch(GeoPoint start, GeoPoint end) {
		mMKSearch.walkingSearch(null, planNode(start), null, planNode(end));
	}

	/**
	 * Wraps a point in a plan node that carries coordinates only.
	 */
	private MKPlanNode planNode(GeoPoint point) {
		MKPlanNode node = new MKPlanNode();
		node.pt = point;
		return node;
	}

	/**
	 * Any non-zero error code or a null result counts as no route: it shows a toast and returns
	 * true so the caller stops.
	 */
	private boolean routeNotFound(Object result, int error) {
		if (error != 0 || result == null) {
			StaticMethod.showToast(this, "抱歉，未找到结果");
			return true;
		}
		return false;
	}

	/** 换下上一条路线，地图移到起点 */
	private void showRoute(Overlay overlay, GeoPoint start) {
		// Removing the previous overlay first keeps a single route on the map; on the first search
		// mRouteOverlay is still null.
		mMapView.getOverlays().remove(mRouteOverlay);
		mRouteOverlay = overlay;
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
		// The map animates to the start point reported in the search result.
		mMapView.getController().animateTo(start);
	}

	@Override
	protected void onDestroy() {
		// The null checks cover subclasses that never called initLoc or never assigned mMapView.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mMapView != null) {
			mMapView.destroy();
		}
		super.onDestroy();
	}

	/** 地图移动结束 */
	protected abstract void onMoveFinish();

	/** 地址搜索结果 */
	protected abstract void getAddrResult(MKAddrInfo result, int error);

	/** 兴趣点搜索结果 */
	protected abstract void getPoiResult(MKPoiResult result, int type, int error);

	/** 定位结果，locData 已更新 */
	protected abstract void receiveLoction(BDLocation location);
}
