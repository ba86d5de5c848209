/*
 * Shows one service point as a marker on a map, briefly centres on the user's location, and asks
 * Baidu search for a route from there to the point. findView parses the "lat_baidu" and
 * "lng_baidu" string extras into the marker, and onCreate adds a title-bar button that opens a
 * dialog of travel modes. The chosen mode reaches onClick(DialogInterface,int), which builds the
 * start point from the base class's locData and the end point from the same extras. The map,
 * location and search setup comes from MapActivity through initMapView, initLoc and initMkSearch.
 */
package com.dorledex.legislation.legalservice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.MapActivity;
import com.dorledex.legislation.util.DialogHelper;

public class LegalServiceDetailMapActivity extends MapActivity implements DialogInterface.OnClickListener{

	private ImageView mLocation;
	private Drawable marker;
	private OverItemT overlayItem;
	private GeoPoint point;
	/**
	 * Kept as the raw extra strings, and parsed again on every route request in onClick.
	 */
	private String lat = null,lng = null;//地图用经纬度
	private Button back;
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览图层时使用
	
	private AlertDialog mListOptionsDialog;
	/**
	 * The order must match the switch in onClick: index 0 drives, 1 uses transit, 2 walks.
	 */
	private String mtraffic[] = {"驾车","公交","步行"};
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.legal_service_detail_map);
		findView();
		setTitle(getIntent().getStringExtra("name"));
		setRightBtn("到这儿去");
		setTransparentTitleBar();
		this.setRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This activity is passed as the list click listener, so the chosen index arrives
				// in onClick(DialogInterface,int) below.
				mListOptionsDialog = DialogHelper.getListOptionsDialog(LegalServiceDetailMapActivity.this, LegalServiceDetailMapActivity.this, "选择交通方式", mtraffic);
				mListOptionsDialog.show();
			}
		});
		// Fixed starting centre in microdegrees (degrees × 1E6); the view stays here until a
		// location fix arrives.
		point = new GeoPoint(31298861, 120585319);
		initMapView(point, false);
		initLoc(true);
		
		// Lets the next fix in receiveLoction move the map; that method clears the flag again.
		mLocationFlag = true;
		
		// 初始化MKSearch
		initMkSearch();
		
	}

	private void findView() {
		this.back = (Button) findViewById(R.id.left_transparent_btn);
		this.mMapView = (MapView) findViewById(R.id.taxi_connect_mapView);
		mLocation = (ImageView) findViewById(R.id.legal_service_map_location);
		marker = this.getResources().getDrawable(R.drawable.legal_service_map_blue);
		overlayItem = new OverItemT(marker, mMapView);
		pop = new PopupOverlay(mMapView, null);
		lat = this.getIntent().getExtras().getString("lat_baidu");
		lng = this.getIntent().getExtras().getString("lng_baidu");
		// Both extras must hold decimal strings, or Double.parseDouble throws. Degrees are scaled
		// to truncated int microdegrees, for example "31.2988611" becomes 31298861.
		GeoPoint p = new GeoPoint(
				(int) (Double.parseDouble(lat) * 1E6),
				(int) (Double.parseDouble(lng) * 1E6));
		OverlayItem item = new OverlayItem(p, "", "");
		overlayItem.addItem(item);
		//创建item之后通常要用Overlay类来管理并显示到地图上
		mMapView.getOverlays().add(overlayItem);
		 //要调用刷新的方法才会显示出来
		mMapView.refresh();
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//定位
				requestLoc();
			}
		});
	}

	@Override
	protected void onMoveFinish() {
		
		
	}

	@Override
	protected void getAddrResult(MKAddrInfo arg0, int arg1) {
		
	}

	@Override
	protected void getPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		
	}

	@Override
	protected void receiveLoction(BDLocation arg0) {
		// Only the first fix after the flag is set moves the map, so later updates leave the view
		// where it is.
		if (mLocationFlag) {
			Log.d("LocationOverlay", "receive location, animate to it");
			mMapView.getController().animateTo(new GeoPoint((int) (arg0.getLatitude() * 1e6), (int) (arg0.getLongitude() * 1e6)));
			mMapView.refresh();
			mLocationFlag = false;
		}
	}
	/**
	 * Overlay for the single marker. A tap on the marker does nothing, and a tap on the map hides
	 * the popup.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {
		public OverItemT(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		// 处理泡泡的点击事件
		@Override
		protected boolean onTap(int index) {
			// Consumes the marker tap without showing any popup.
			return true;

		}

		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			if (pop != null) {
				pop.hidePop();
			}
			return super.onTap(arg0, arg1);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int witch) {
		double lat1 = Double.parseDouble(lat);
		double lng1 = Double.parseDouble(lng);
		// The start is the last fix held in locData by MapActivity and the end is this service
		// point, both in microdegrees.
		GeoPoint startPoint = new GeoPoint((int)(locData.latitude*1E6),(int)(locData.longitude*1E6));
		GeoPoint endPoint = new GeoPoint((int)(lat1*1E6),(int)(lng1*1E6));
		// Routing only runs for clicks from the travel-mode dialog; any index other than 0–2 does
		// nothing.
		if (dialog == mListOptionsDialog) {
			switch (witch) {
			case 0:
				drivingSearch(startPoint,endPoint);
				break;
			case 1:
				transitSearch(startPoint,endPoint);
				break;
			case 2:
				walkingSearch(startPoint,endPoint);
				break;
			}
		}
	}
}
