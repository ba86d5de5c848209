/*
 * Hosts the news section as a tab activity whose tabs are switched by five ImageViews from the
 * layout rather than by the TabHost's own indicators. onCreate inflates the layout, findView
 * registers four child activities as tabs in a fixed order and looks up the image views, and
 * initView routes every image view click to onClick. onClick switches the TabHost to the matching
 * index and repaints all five image views so that only the tapped one shows its highlighted
 * drawable.
 */
package com.dorledex.legislation.news;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.video.VideoNewsActivity;

public class NewsTabActivity extends TabActivity implements View.OnClickListener {

	/**
	 * Tab indexes follow the order of the addTabSpec calls in findView, so TAB_NEWS through
	 * TAB_SUBJECT must stay in step with that order; reordering the calls without changing these
	 * constants would open the wrong screen.
	 */
	private final int TAB_NEWS = 0;
	private final int TAB_VIDEO = 1;
	private final int TAB_IMAGE = 2;
	private final int TAB_SUBJECT = 3;
	private final int TAB_VOTE = 4;

	private TabHost mTabHost;
	private ImageView mNewsImageView;
	private ImageView mVideoImageView;
	private ImageView mImageImageView;
	private ImageView mSubjectImageView;
	private ImageView mVoteImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before findView, because getTabHost and findViewById both look
		// up views in the inflated layout, and findView must come before initView, which sets
		// listeners on the fields findView fills in.
		setContentView(R.layout.news_tab_activity);
		findView();
		initView();
	}

	private void findView() {

		mTabHost = this.getTabHost();

		// Each call appends one tab, so this one gets index 0, video 1, image 2 and subject 3.
		addTabSpec("list", NewNewsListAcitvity.class);
		addTabSpec("video", VideoNewsActivity.class);
		addTabSpec("image", NewsImageNewsListActivity.class);
		addTabSpec("subject", NewsSubjectActivity.class);

		mNewsImageView = (ImageView) findViewById(R.id.news_tab_news);
		mVideoImageView = (ImageView) findViewById(R.id.news_tab_video);
		mImageImageView = (ImageView) findViewById(R.id.news_tab_image);
		mSubjectImageView = (ImageView) findViewById(R.id.news_tab_subject);
		mVoteImageView = (ImageView) findViewById(R.id.news_tab_vote);
		
	}

	private void initView() {

		mNewsImageView.setOnClickListener(this);
		mVideoImageView.setOnClickListener(this);
		mImageImageView.setOnClickListener(this);
		mSubjectImageView.setOnClickListener(this);
		mVoteImageView.setOnClickListener(this);
		
	}

	private void addTabSpec(String tagString, Class<?> classes) {
		// Blank indicator text leaves the built-in tab labels empty, so the ImageViews are what
		// the user sees and taps. Each tab's content is a separate activity started from an
		// explicit Intent for the given class.
		mTabHost.addTab(mTabHost.newTabSpec(tagString)
				.setIndicator("")
				.setContent(new Intent(this, classes)));
	}

	@Override
	public void onClick(View v) {

		// Every case resets all five image views, not just the old and new ones, so no record of
		// the previous tab is needed; for example, tapping the video view calls setCurrentTab(1),
		// gives it the video_on drawable and gives the other four their plain drawables.
		switch (v.getId()) {
		case R.id.news_tab_news:
			mTabHost.setCurrentTab(TAB_NEWS);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news_on);
			mVideoImageView.setImageResource(R.drawable.news_tab_buttom_video);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
			
		case R.id.news_tab_video:
			mTabHost.setCurrentTab(TAB_VIDEO);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mVideoImageView.setImageResource(R.drawable.news_tab_buttom_video_on);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
			
		case R.id.news_tab_image:
			mTabHost.setCurrentTab(TAB_IMAGE);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mVideoImageView.setImageResource(R.drawable.news_tab_buttom_video);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image_on);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
			
		case R.id.news_tab_subject:
			mTabHost.setCurrentTab(TAB_SUBJECT);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mVideoImageView.setImageResource(R.drawable.news_tab_buttom_video);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject_on);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote);
			break;
			
		case R.id.news_tab_vote:
			mTabHost.setCurrentTab(TAB_VOTE);
			mNewsImageView.setImageResource(R.drawable.news_tab_buttom_news);
			mVideoImageView.setImageResource(R.drawable.news_tab_buttom_video);
			mImageImageView.setImageResource(R.drawable.news_tab_buttom_image);
			mSubjectImageView.setImageResource(R.drawable.news_tab_buttom_subject);
			mVoteImageView.setImageResource(R.drawable.news_tab_buttom_vote_on);
			break;
			
		default:
			break;
		}

	}

}
