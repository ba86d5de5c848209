/*
 * Shows every service point near the user as a marker and opens a detail popup when a marker is
 * tapped. onCreate sets up the map and starts SearchTask. SearchTask fetches the list in the
 * background, stores it in the model field, and in onPostExecute adds one marker per entry in list
 * order. OverItemT.onTap relies on that order to pair marker index i with model.getData().get(i)
 * when it fills the popup. The popup can open LegalServiceDetailActivity or call the listed
 * number.
 */
package com.dorledex.legislation.legalservice.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.MapActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.util.AppUtils;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpClientUtil;
import com.dorledex.legislation.util.JSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 法务服务点地图
 */
public class LegalServiceMap extends MapActivity{

	private ImageView mLocation;
	private Drawable marker;
	private OverItemT overlayItem;
	private GeoPoint point;
	private Button back;
	private Context mContext;
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览图层时使用
	/**
	 * Written on the worker thread in SearchTask.doInBackground and read on the UI thread by
	 * onPostExecute and marker taps. It stays null until a response parses.
	 */
	private BaseDataModel<List<LegalServiceModel>> model;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.legal_service_map);
		mContext = this;
		findView();
		// Same fixed starting centre in microdegrees as the detail map.
		point = new GeoPoint(31298861, 120585319);
		initMapView(point, false);
		initLoc(true);
		
		mLocationFlag = true;
		// Started after findView, so overlayItem already exists when onPostExecute adds markers to
		// it.
		new SearchTask().execute();
	}

	private void findView() {
		this.back = (Button) findViewById(R.id.left_transparent_btn);
		this.mMapView = (MapView) findViewById(R.id.taxi_connect_mapView);
		mLocation = (ImageView) findViewById(R.id.legal_service_map_location);
		marker = this.getResources().getDrawable(R.drawable.legal_service_map_blue);
		overlayItem = new OverItemT(marker, mMapView);
		pop = new PopupOverlay(mMapView, null);
		this.back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLocation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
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
		if (mLocationFlag) {
			Log.d("LocationOverlay", "receive location, animate to it");
			mMapView.getController().animateTo(new GeoPoint((int) (arg0.getLatitude() * 1e6), (int) (arg0.getLongitude() * 1e6)));
			mMapView.refresh();
			mLocationFlag = false;
		}
	}
	/**
	 * Marker indexes line up with positions in model.getData() because onPostExecute adds the
	 * items in list order.
	 */
	class OverItemT extends ItemizedOverlay<OverlayItem> {
		public OverItemT(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		// 处理泡泡的点击事件
		@Override
		protected boolean onTap(final int index) {
			OverlayItem item = getItem(index);
			View popView = getLayoutInflater().inflate(
					R.layout.legal_service_map_pop, null);
			TextView name = (TextView) popView
					.findViewById(R.id.legal_service_map_pop_name);
			TextView address = (TextView) popView
					.findViewById(R.id.legal_service_map_pop_address);
			final TextView phone = (TextView) popView
					.findViewById(R.id.legal_service_map_pop_phone);
			ImageView iamge = (ImageView) popView
					.findViewById(R.id.legal_service_map_pop_phone_iamge);
			LinearLayout layout = (LinearLayout) popView
					.findViewById(R.id.legal_service_map_pop_name_layout);
			
			// An empty error message counts as success. On failure only a toast appears, and the
			// popup below is still shown with the layout's default text.
			if(model != null && model.getErrorMsg().equals("")){
				name.setText(model.getData().get(index).getName());
				address.setText("地址："+model.getData().get(index).getAddress());
				phone.setText(model.getData().get(index).getPhone());
			} else{
				Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
			
			// The name row opens the detail screen with the whole entry. The coordinate extras use
			// the same keys that LegalServiceDetailMapActivity reads.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(LegalServiceMap.this,LegalServiceDetailActivity.class);
					LegalServiceModel data = model.getData().get(index);
					intent.setClass(mContext,LegalServiceDetailActivity.class);
					intent.putExtra("data", data);
					intent.putExtra("lat_baidu", data.getLat_baidu());
					intent.putExtra("lng_baidu", data.getLng_baidu());
					startActivity(intent);
				}
			});
			iamge.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Uses the number exactly as shown in the popup, trimmed. ACTION_CALL places
					// the call directly instead of opening the dialer.
					Uri telUri = Uri.parse("tel:" + phone.getText().toString().trim());  
					Intent intent = new Intent(Intent.ACTION_CALL, telUri);  
					startActivity(intent);
				}
			});
			pop.showPopup(popView, item.getPoint(), 32);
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
	
	class SearchTask extends AsyncTask<String, String, String>{

		String result = null;
		ProgressDialog dialog = null;
		@Override
		protected String doInBackground(String... params) {
			// A latitude that prints as "0.0" is treated as no fix and replaced by the default
			// pair. That pair equals the map's starting centre: 31.2988611 × 1E6 truncates to
			// 31298861.
			if (("" + Constant.lat).equals("0.0") || AppUtils.isBlank(""+Constant.lat) ){
				Constant.lat = 31.2988611;
				Constant.lng = 120.5853194;
			}
			Map<String,String> mParams = new HashMap<String,String>();
			mParams.put("platform", "2");
			// The coordinates are sent as Java's default decimal strings of the doubles.
			mParams.put("lat", ""+Constant.lat);
			mParams.put("lng", ""+Constant.lng);
			try {
				// Any exception, from the request or from parsing, is printed and leaves model
				// unchanged. On a first load that means null, so onPostExecute shows the failure
				// toast.
				result = HttpClientUtil.executeGet(Constant.IP+"main/servicepoint/list", mParams);
				model = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<List<LegalServiceModel>>>(){});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The parsed outcome travels through the shared model field, not through this return
			// value.
			return null;
		}
		
		@Override
		protected void onPreExecute() {
			// Shown on the UI thread before the background work starts and dismissed first thing
			// in onPostExecute.
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在加载数据，请稍后");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if(model != null && model.getErrorMsg().equals("")){
				// Each entry's Baidu coordinates become truncated microdegrees. An unparsable
				// coordinate string makes Double.parseDouble throw here.
				for(LegalServiceModel obj : model.getData()){
					GeoPoint p = new GeoPoint(
							(int) (Double.parseDouble(obj.getLat_baidu()) * 1E6),
							(int) (Double.parseDouble(obj.getLng_baidu()) * 1E6));
					OverlayItem item = new OverlayItem(p, "", "");
					overlayItem.addItem(item);
				}
				// The overlay is attached once, after all markers are added, and refresh() makes
				// them appear.
				mMapView.getOverlays().add(overlayItem);
				mMapView.refresh();
			} else{
				Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
