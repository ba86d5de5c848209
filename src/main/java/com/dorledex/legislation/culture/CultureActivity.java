/*
 * Hosts three activities as tabs of one TabHost and switches between them with three text labels
 * instead of the tab widget's own indicators. onCreate sets the layout, then findView adds the
 * tabs and looks up the views, then initView attaches this activity as the click listener of the
 * labels. Each label click selects the matching tab, colors that label with the cursor color and
 * the other two gray, and shows only its cursor image. The back button finishes the activity.
 */
package com.dorledex.legislation.culture;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.NewsImageNewsListActivity;
import com.dorledex.legislation.news.video.VideoNewsActivity;

/**
 * @Description：法制文化Tab
 */
public class CultureActivity extends TabActivity implements
		View.OnClickListener {

	private TabHost mTabHost;
	private TextView mNewsTextView, mImageTextView, mVideoTextView;
	private ImageView mNewsCursor, mImageCursor, mVideocursor;
	/**
	 * These indices follow the order of the addTabSpec calls in findView (list 0, image 1, video
	 * 2); reordering those calls changes which activity each label opens.
	 */
	private final int TAB_NEWS = 0;
	private final int TAB_IMAGE = 1;
	private final int TAB_VIDEO = 2;
	private Button back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.culture_tab);
    	findView();
    	initView();
    	
	}

	private void findView() {
    	// mTabHost has to be set before the addTabSpec calls below, because addTabSpec adds to it.
    	mTabHost = getTabHost();

		addTabSpec("list", CultureFunNewsActivity.class);
    	addTabSpec("image", NewsImageNewsListActivity.class);
    	addTabSpec("video", VideoNewsActivity.class);

    	mNewsTextView = (TextView) findViewById(R.id.culture_news);
    	mImageTextView = (TextView) findViewById(R.id.culture_pic);
    	mVideoTextView = (TextView) findViewById(R.id.culture_video);

    	mNewsCursor = (ImageView) findViewById(R.id.culture_news_cursor);
    	mImageCursor = (ImageView) findViewById(R.id.culture_pic_cursor);
    	mVideocursor = (ImageView) findViewById(R.id.culture_video_cursor);
    	
    	back=(Button) findViewById(R.id.road_point_add_top_back);
    	back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			CultureActivity.this.finish();	
			}
		});
	}

	/**
	 * This uses the text views that findView looks up, so it must run after findView.
	 */
	private void initView() {
		mNewsTextView.setOnClickListener(this);
		mImageTextView.setOnClickListener(this);
		mVideoTextView.setOnClickListener(this);
	}

	/*
	 * 
	 * 新增一个tab
	 */
	private void addTabSpec(String tagString, Class<?> classes) {
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tagString);
		// The indicator text is empty; the labels handled in onClick do the switching.
		tabSpec.setIndicator("");
		// Each tab runs the given activity class as its content inside this host.
		tabSpec.setContent(new Intent(this, classes));
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onClick(View v) {
		// Only taps on the three labels reach this method. Until one is tapped, their colors and
		// cursor visibility are whatever the layout sets.
		switch (v.getId()) {
		case R.id.culture_news:
			mTabHost.setCurrentTab(TAB_NEWS);
			mNewsTextView.setTextColor(getResources().getColor(R.color.cursor));
			mImageTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mVideoTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mNewsCursor.setVisibility(View.VISIBLE);
			mImageCursor.setVisibility(View.GONE);
			mVideocursor.setVisibility(View.GONE);
			break;
		case R.id.culture_pic:
			mTabHost.setCurrentTab(TAB_IMAGE);
			mNewsTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mImageTextView.setTextColor(getResources().getColor(R.color.cursor));
			mVideoTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mNewsCursor.setVisibility(View.GONE);
			mImageCursor.setVisibility(View.VISIBLE);
			mVideocursor.setVisibility(View.GONE);
			break;

		case R.id.culture_video:
			mTabHost.setCurrentTab(TAB_VIDEO);
			mNewsTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mImageTextView.setTextColor(getResources().getColor(R.color.live_bottom_gray));
			mVideoTextView.setTextColor(getResources().getColor(R.color.cursor));
			mNewsCursor.setVisibility(View.GONE);
			mImageCursor.setVisibility(View.GONE);
			mVideocursor.setVisibility(View.VISIBLE);
			break;

		}
	}
}
