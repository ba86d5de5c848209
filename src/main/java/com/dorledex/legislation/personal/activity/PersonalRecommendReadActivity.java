/*
 * Shows recommended reading titles on three swipeable pages of eight titles each, with three dots
 * that track the current page, and opens the entry the user taps. The page views are inflated
 * before the adapter is attached, and the adapter only adds and removes those same instances. A
 * BaseTask loads the list into mReaderModel, and its Runnable fills the pages through
 * buildPageView. That method stores each title's list index in the view's tag, and onClick uses
 * the tag to pick the entry and open it by its notice type.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.mainPage.RichPushDetailActivity;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.personal.http.RestService;
import com.dorledex.legislation.personal.model.ReaderModel;

import java.util.ArrayList;

/**
 * 个人中心-推荐阅读
 * 
 */
public class PersonalRecommendReadActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	/**
	 * Holds the three page views, which are created once and reused; buildPageView writes into
	 * them and the adapter shows them.
	 */
	private ArrayList<View> mViewLists;
	/**
	 * Dot i belongs to page i; changePoint relies on that order.
	 */
	private ImageView[] mPointImages = new ImageView[3];
	private BaseDataModel<ArrayList<ReaderModel>> mReaderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personalrecommendreader_layout);
		setTitle("聚合阅读");

		// The list must be filled before setAdapter, because the adapter reports 3 pages and
		// instantiateItem reads each one from this list.
		mViewLists = new ArrayList<View>();
		initPageView();

		mViewPager = (ViewPager) findViewById(R.id.recommendreader_pager);
		mAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mAdapter);

		ImageView image1 = (ImageView) findViewById(R.id.recommend_image1);
		ImageView image2 = (ImageView) findViewById(R.id.recommend_image2);
		ImageView image3 = (ImageView) findViewById(R.id.recommend_image3);

		mPointImages[0] = image1;
		mPointImages[1] = image2;
		mPointImages[2] = image3;

		// Only page selection is handled, by moving the highlighted dot.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changePoint(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// getData returns null, and the fetched list is kept in the mReaderModel field for the
		// Runnable below.
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				mReaderModel = RestService.getReader();
				return null;
			}
		};

		task.execute(new Runnable() {

			@Override
			public void run() {
				// When the fetch gives no model or no data, nothing is built, so no titles are
				// filled in and no click listeners are set.
				if (mReaderModel != null) {
					if (mReaderModel.getData() != null) {
						try {
							buildPageView();
						} catch (IndexOutOfBoundsException e) {
							// fewer than 24 entries: the titles after the last one stay empty
						}
					}
				}

			}
		});
	}

	private void initPageView() {
		// The count 3 must match getCount and the number of dots.
		for (int i = 0; i < 3; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.personalrecommendreader_page, null);
			mViewLists.add(view);
		}
	}

	/**
	 * Page i shows list entries i*8 through i*8+7, so page 1 shows entries 8..15. All three pages
	 * need at least 24 entries, or list.get throws at the first missing one, which the caller
	 * catches. Each view's tag holds its list index for onClick.
	 */
	private void buildPageView() {
		for (int i = 0; i < mViewLists.size(); i++) {
			// The same list is fetched on every pass, and page i reads indexes i*8 to i*8+7 from
			// it.
			ArrayList<ReaderModel> list = mReaderModel.getData();
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager1)).setText(list.get(i * 8 + 0)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager1)
					.setTag(i * 8 + 0);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager1)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager2)).setText(list.get(i * 8 + 1)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager2)
					.setTag(i * 8 + 1);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager2)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager3)).setText(list.get(i * 8 + 2)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager3)
					.setTag(i * 8 + 2);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager3)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager4)).setText(list.get(i * 8 + 3)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager4)
					.setTag(i * 8 + 3);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager4)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager5)).setText(list.get(i * 8 + 4)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager5)
					.setTag(i * 8 + 4);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager5)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager6)).setText(list.get(i * 8 + 5)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager6)
					.setTag(i * 8 + 5);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager6)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager7)).setText(list.get(i * 8 + 6)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager7)
					.setTag(i * 8 + 6);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager7)
					.setOnClickListener(this);
			((TextView) mViewLists.get(i).findViewById(
					R.id.recommendreader_pager8)).setText(list.get(i * 8 + 7)
					.getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager8)
					.setTag(i * 8 + 7);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager8)
					.setOnClickListener(this);

		}
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A fixed count that must equal mViewLists.size(), or instantiateItem would index past
			// the list.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page keys are the views themselves, since instantiateItem returns the view it
			// adds.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is taken out of the container but kept in mViewLists, so it can be added
			// back later with its text and tags.
			container.removeView(mViewLists.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewLists.get(position));
			return mViewLists.get(position);
		}

	}

	private void changePoint(int index) {
		// The selected dot gets location_off and the others get location_on; selecting page 1 sets
		// dot 1 to location_off and dots 0 and 2 to location_on.
		for (int i = 0; i < mPointImages.length; i++) {
			if (i == index) {
				mPointImages[i].setImageResource(R.drawable.location_off);
			} else {
				mPointImages[i].setImageResource(R.drawable.location_on);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only views given a listener in buildPageView reach this method, so the data has loaded
		// and the tag is an Integer index into this same list.
		ArrayList<ReaderModel> list = mReaderModel.getData();
		ReaderModel model = list.get((Integer) v.getTag());

		// Type "1" opens a news article and type "0" opens a rich-push message; any other value
		// does nothing.
		if (model.getNotice_type().equals("1")) {
			Intent intent = new Intent(this, NewsContentActivity.class);
			intent.putExtra("newsId", model.getNewsid());
			intent.putExtra("newsTitle", model.getTitle());
			overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
			startActivity(intent);
		} else if (model.getNotice_type().equals("0")) {
			Intent intent = new Intent(this, RichPushDetailActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if the detail activity is already in the task, the
			// activities above it are cleared.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("newsId", model.getNewsid());
			// This screen always gets a fixed title instead of the entry's own title.
			intent.putExtra("newsTitle", "富媒体消息");
			intent.putExtra("fromset", "fromset");
			overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
			startActivity(intent);
		}
	}
}
