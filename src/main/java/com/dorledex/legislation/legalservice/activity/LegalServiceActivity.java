/*
 * Shows the legal service menu with an advertising carousel on top. findView reads the saved
 * carousel JSON and hides the carousel. Each onResume starts a thread that parses the saved JSON
 * first, then downloads fresh data and parses it only when it differs. parseData turns type-3 list
 * entries into clickable ImageViews and posts them to the handler, which puts them into the
 * DragableViewGroup and its GroupLocation indicator on the UI thread. The seven menu tiles open
 * either the service map or the search screen with a type code from "1" to "6".
 */
package com.dorledex.legislation.legalservice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.mainPage.HttpRequest;
import com.dorledex.legislation.mainPage.ShowAdvWebAcitivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.ImageLoader;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.widget.DragableViewGroup;
import com.dorledex.legislation.util.widget.GroupLocation;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalServiceActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout legalServicePoint;
	private RelativeLayout lawyerObject;
	private RelativeLayout lawyerService;
	private RelativeLayout lawyerIdentify;
	private RelativeLayout lawyerJust;
	private RelativeLayout lawyerHelp;
	private RelativeLayout lawyerCulture;
	
	
	private SharedPreferences share;
	/**
	 * Last carousel JSON saved under mainpage_live. It is read once in findView and then compared
	 * with each download.
	 */
	private String mainpage_live;
	private String backData;
	
	private DragableViewGroup viewGroup;
	private GroupLocation location;
	
	private ArrayList<ImageView> arraylist;
	
    private ProgressBar progressBar;
    
    /**
     * Handler message that rebuilds the carousel from the arraylist it carries.
     */
    private static final int MSG_SHOW_LIVE = 2;

    /**
     * Only list entries whose type equals this value become carousel images; entries of any other
     * type are skipped.
     */
    private final int MAIN_PAGE_TYPE_AD = 3;  //广告
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.main_page_legal_service);
		setTitle("法律服务");
		
		findView();
	}
	
	private void findView(){
		share = StaticMethod.getSharedPreferences(this);
		mainpage_live = share.getString("mainpage_live", "");
		
		legalServicePoint = (RelativeLayout) findViewById(R.id.legal_service_point);
		lawyerObject = (RelativeLayout) findViewById(R.id.lawyer_object);
		lawyerService = (RelativeLayout) findViewById(R.id.lawyer_service);
		lawyerIdentify = (RelativeLayout) findViewById(R.id.lawyer_identify);
		lawyerJust = (RelativeLayout) findViewById(R.id.lawyer_just);
		lawyerHelp = (RelativeLayout) findViewById(R.id.lawyer_help);
		lawyerCulture = (RelativeLayout) findViewById(R.id.lawyer_culture);

		viewGroup = (DragableViewGroup) findViewById(R.id.main_page_group);
		location = (GroupLocation) findViewById(R.id.main_page_location);
		
        progressBar = (ProgressBar) findViewById(R.id.main_page_progress_bar);
		
		legalServicePoint.setOnClickListener(this);
		lawyerObject.setOnClickListener(this);
		lawyerService.setOnClickListener(this);
		lawyerIdentify.setOnClickListener(this);
		lawyerJust.setOnClickListener(this);
		lawyerHelp.setOnClickListener(this);
		lawyerCulture.setOnClickListener(this);
		
		
		// The carousel and its indicator stay hidden until the handler has views to show, so no
		// empty carousel appears while data loads.
		viewGroup.setVisibility(View.INVISIBLE);
		location.setVisibility(View.INVISIBLE);
		// Hands the indicator to the view group; the handler later sets the indicator up for the
		// number of images.
		viewGroup.setLocation(location);
	}
	
    /**
     * 添加imageView
     * 
     * @return
     */
    private ImageView addImageView(String url) {
        // Builds a full-size view that stretches its image to fill it. The URL is kept as the
        // view's tag, and loading starts at once through a new ImageLoader.
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader imageLoader = new ImageLoader(this);
        imageView.setTag(url);
        // The "mainpage_" prefix passed here is the text that downLoadLiveData looks for when it
        // deletes cached carousel images.
        imageLoader.displayImageWithName(url, imageView, "mainpage_");

        return imageView;
    }
		
	/**
	 * Runs on the onResume worker thread. It does nothing when offline. Otherwise it fetches the
	 * carousel JSON and acts only when the reply is non-empty and differs from the saved copy, so
	 * an unchanged feed keeps its cached images.
	 */
	private void downLoadLiveData() {
		if (HttpConnUtil.checkNetworkConnectionState(this)) {
			// 加载头部直播信息
			backData = HttpRequest.getInstance().getLive(5, 3, 5, 3, 5, 5);
			SharedPreferences.Editor editor = share.edit();
			if (!backData.equals("") && !backData.equals(mainpage_live)) {
				// Cached files whose names contain "mainpage_" are deleted first, so no image file
				// from the old feed stays in the cache.
				File folder = new File(Constant.IMAGE_CACHE_DIR);
				// listFiles returns null when the folder is missing or cannot be listed. The loop
				// then throws, and the catch skips both the save and the parse.
				File[] files = folder.listFiles();
				try {
					for (File f : files) {
						if (f.getName().contains("mainpage_")) {
							f.delete();
						}
					}
					// The new JSON is saved before it is parsed, so a later launch of this screen
					// starts from it even if the parse below fails.
					editor.putString("mainpage_live", backData);
					editor.commit();
					parseData(backData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
    /**
     * <pre>
     * method description: 解析直播数据
     * @param mainPageData
     * </pre>
     */
    private void parseData(String mainPageData) {
        // A new list on every parse. Its message carries it, so the handler shows that parse's
        // full list even when a later parse has begun the next one.
        arraylist = null;
        arraylist = new ArrayList<ImageView>();
        try {
            JSONObject jsonObj = new JSONObject(mainPageData);
            // Only errorCode "0" leads to a message. Any other code, or a JSON error anywhere in
            // the list, leaves the carousel as it was.
            if (jsonObj.getString("errorCode").equals("0")) {
                JSONArray jsonArray = jsonObj.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    int type = jsonObject.getInt("type");
                    switch (type) {
                        case MAIN_PAGE_TYPE_AD:
                            parseAdData(jsonObject);
                            break;
                    }
                }
                // This is sent after the loop even when no entry matched. An empty list then
                // clears the carousel and shows it with no images.
                handler.obtainMessage(MSG_SHOW_LIVE, arraylist).sendToTarget();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     * method description: 解析广告数据
     * @param jsonObject
     * </pre>
     */
    private void parseAdData(JSONObject jsonObject) {
        // A missing src or linkUrl throws JSONException and drops just this entry, while the rest
        // of the list still parses.
        try {
            String urlString = jsonObject.getString("src");
            ImageView adImageView = addImageView(urlString);
            // Declared final so the click listener can capture it, which gives each image its own
            // link.
            final String linkUrl = jsonObject.getString("linkUrl");
            adImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(LegalServiceActivity.this, ShowAdvWebAcitivity.class);
                    // ShowAdvWebAcitivity receives the link as URL and an empty NAME.
                    intent.putExtra("URL", linkUrl);
                    intent.putExtra("NAME", "");
                    startActivity(intent);
                }
            });
            arraylist.add(adImageView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The handler is created on the thread that builds the activity, so handleMessage runs there
     * and may touch views. The worker thread only posts messages to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LIVE:
                    ArrayList<ImageView> arraylist = (ArrayList<ImageView>) msg.obj;
                    // Both are emptied first so that a second parse replaces the images instead of
                    // adding to them. One onResume can post twice: once from the saved JSON and
                    // once from a download.
                    viewGroup.removeAllViews();
                    location.removeAllViews();
                    for (int k = 0; k < arraylist.size(); k++) {
                        viewGroup.addView(arraylist.get(k));
                    }

                    // Sets up one indicator point per image, using main_point_on and main_point as
                    // its two drawables.
                    location.init(arraylist.size(), R.drawable.main_point_on,
                            R.drawable.main_point);
                    viewGroup.setVisibility(View.VISIBLE);
                    location.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);

                    viewGroup.postInvalidate();
                    break;
                default:
                    break;

            }
        }
    };
	
	@Override
    protected void onResume() {

        // Parsing and the network call run off the UI thread, and a new thread starts on every
        // resume. The saved JSON is shown first so the carousel appears at once; the download may
        // then replace it.
        new Thread() {

            @Override
            public void run() {
                if (!mainpage_live.equals("")) {
                    parseData(mainpage_live);
                }
                downLoadLiveData();
            }
        }.start();

        super.onResume();
    }


	/**
	 * Every tile uses the same fresh intent. The search tiles differ only in the type extra, from
	 * "1" for lawyer_object to "6" for lawyer_culture, and LegalServiceSearchActivity receives it
	 * as a string.
	 */
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent();
	    switch (v.getId()) {
        case R.id.legal_service_point:
            intent.setClass(LegalServiceActivity.this,
                    LegalServiceMap.class);
            startActivity(intent);
            break;
        case R.id.lawyer_object:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "1");
            startActivity(intent);
            break;
        case R.id.lawyer_service:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "2");
            startActivity(intent);
            break;
        case R.id.lawyer_identify:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "3");
            startActivity(intent);
            break;
        case R.id.lawyer_just:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "4");
            startActivity(intent);
            break;
        case R.id.lawyer_help:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "5");
            startActivity(intent);
            break;
        case R.id.lawyer_culture:
            intent.setClass(LegalServiceActivity.this, LegalServiceSearchActivity.class); 
            intent.putExtra("type", "6");
            startActivity(intent);
            break;
        default:
            break;
        }
	    
	}
}
