/*
 * Shows the signed-in user's saved news items and saved legal-service entries on two swipeable
 * list pages, switched by two tabs. onCreate inflates both pages into the ViewPager and wires the
 * tab and swipe listeners. It then calls getChannelList, which reads both tables for
 * Constant.userId on a worker thread. After the rows are copied in, a delayed LOAD_PROGRESS
 * message makes the handler bind the page at showPosition to an adapter of the matching kind and
 * install its item-click listener. showPosition is the shared state that the tabs, swipes, handler
 * and click listener all read, and a RESULT_OK return from a detail screen re-runs the query.
 */
package com.dorledex.legislation.personal.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mobclick.android.MobclickAgent;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.legalservice.activity.LegalServiceDetailActivity;
import com.dorledex.legislation.legalservice.adapter.LegalServiceSearchAdapter;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.adapter.MainAdapter;
import com.dorledex.legislation.news.adapter.NewsListAdapter;
import com.dorledex.legislation.news.model.NewsAdModel;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.LogUtill;

import java.util.ArrayList;
import java.util.List;

public class PersonalMyFavoriteAcitvity extends BaseActivity {

	/**
	 * Request code for both detail screens; onActivityResult reloads the lists only when this code
	 * comes back together with RESULT_OK.
	 */
	public static int START_CONTENT_STATE = 2001;

	// 大， 小圆点
	private ImageView cursorImagedh,cursorImageld;
	// tab标签
	RadioButton domesticHot,// 国内热点
			localDynamic;// 本地动态

	int mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ViewPager vPager;
	/**
	 * Holds exactly two inflated pages: index 0 lists news and index 1 lists legal services,
	 * matching the values of showPosition.
	 */
	private List<View> listViews = new ArrayList<View>();

	private ListView mListView;

	private LayoutInflater mInflater;
	private BaseAdapter mNewsAdapter;

	private MainAdapter mainAdapter;
	/**
	 * Page index that decides which list is bound and what a click opens; 0 is news and 1 is legal
	 * services, and onCreate sets it to 0 before anything reads it.
	 */
	private int showPosition = -1;

	// 加载中
	public static final int LOAD_PROGRESS = 0x00;

	private DatabaseHelper mDatabaseHelper;
	/**
	 * Opened inside the worker thread in getChannelList and closed there after both queries
	 * finish.
	 */
	private SQLiteDatabase mSql;

	/**
	 * Both lists are handed to the adapters by reference, so they are only cleared and refilled on
	 * the UI thread.
	 */
	private ArrayList<NewsDetailModel> newsDetailModelList = new ArrayList<NewsDetailModel>();
	private ArrayList<LegalServiceModel> lawFirmDetailModelList = new ArrayList<LegalServiceModel>();

	BaseDataModel<NewsAdModel> model;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.ui_myfavorite_activity);
		setTitle("我的收藏", false);

		mDatabaseHelper = new DatabaseHelper(this);
		Constant.activityList01.add(this);
		showPosition = 0;

		initView();
		setListener();
		// Must run after initView, because the handler message it ends with reads
		// listViews.get(showPosition).
		getChannelList();
	}

	// 从数据库读取收藏的新闻和法律服务
	private void getChannelList() {

		// Both queries run on a worker thread into new lists. The shown lists take their rows on
		// the UI thread, which tells the bound adapter at once; the handler message sent at the
		// end binds the list again.
		new Thread() {
			public void run() {
				mSql = mDatabaseHelper.getReadableDatabase();
				//我的收藏
				String sqlString = "SELECT * FROM news_context_sztv WHERE favorite=1 and userId=?";
				// The user id is bound as a selection argument, so only that user's rows with
				// favorite=1 are returned.
				Cursor cursor = mSql.rawQuery(sqlString, new String[] { String.valueOf(Constant.userId) });
				LogUtill.i("news_context_sztv count:" + cursor.getCount());

				final ArrayList<NewsDetailModel> news = new ArrayList<NewsDetailModel>();
				while (cursor.moveToNext()) {

					// Fields are read by column position, so the table's column order must match:
					// column 0 is skipped and columns 1 to 5 map to id, title, link, image and
					// time.
					cursor.getInt(0);
					String newsId = cursor.getString(1);
					String title = cursor.getString(2);
					String href = cursor.getString(3);
					String img = cursor.getString(4);
					String createtime = cursor.getString(5);

					NewsDetailModel mNewsDetailModel = new NewsDetailModel();
					mNewsDetailModel.setNewsId(newsId);
					mNewsDetailModel.setTitle(title);
					mNewsDetailModel.setHref(href);
					mNewsDetailModel.setImg(img);
					mNewsDetailModel.setCreatetime(createtime);
					news.add(mNewsDetailModel);
				}
				cursor.close();

				// This query has no favorite filter, so every legal-service row stored for the
				// user is listed.
				sqlString = "SELECT * FROM near_legal_sztv WHERE userId=?";
				cursor = mSql.rawQuery(sqlString, new String[] { String.valueOf(Constant.userId) });
				LogUtill.i("near_legal_sztv count:" + cursor.getCount());

				final ArrayList<LegalServiceModel> lawFirms = new ArrayList<LegalServiceModel>();
				while (cursor.moveToNext()) {

					// The 14 values at positions 1 to 14 are copied in table order; a change in
					// the table layout would shift every field.
					cursor.getInt(0);
					String id = cursor.getString(1);
					String type = cursor.getString(2);
					String name = cursor.getString(3);
					String phone = cursor.getString(4);
					String address = cursor.getString(5);
					String postcode = cursor.getString(6);
					String principal = cursor.getString(7);
					String desc = cursor.getString(8);
					String lat = cursor.getString(9);
					String lng = cursor.getString(10);
					String lat_baidu = cursor.getString(11);
					String lng_baidu = cursor.getString(12);
					String isdelete = cursor.getString(13);
					String createtime = cursor.getString(14);

					LegalServiceModel mLegalServiceModel = new LegalServiceModel();
					mLegalServiceModel.setId(id);
					mLegalServiceModel.setType(type);
					mLegalServiceModel.setName(name);
					mLegalServiceModel.setPhone(phone);
					mLegalServiceModel.setAddress(address);
					mLegalServiceModel.setPostcode(postcode);
					mLegalServiceModel.setPrincipal(principal);
					mLegalServiceModel.setDesc(desc);
					mLegalServiceModel.setLat(lat);
					mLegalServiceModel.setLng(lng);
					mLegalServiceModel.setLat_baidu(lat_baidu);
					mLegalServiceModel.setLng_baidu(lng_baidu);
					mLegalServiceModel.setIsdelete(isdelete);
					mLegalServiceModel.setCreatetime(createtime);
					lawFirms.add(mLegalServiceModel);

				}

				// The database is closed only after both cursors are done, since both queries
				// share it.
				if (!cursor.isClosed()) {
					cursor.close();
				}
				if (mSql.isOpen()) {
					mSql.close();
				}
				// The swap happens on the UI thread so the adapter never sees a half-filled list
				// while it draws.
				runOnUiThread(new Runnable() {
					public void run() {
						newsDetailModelList.clear();
						newsDetailModelList.addAll(news);
						lawFirmDetailModelList.clear();
						lawFirmDetailModelList.addAll(lawFirms);
						if (mNewsAdapter != null) {
							mNewsAdapter.notifyDataSetChanged();
						}
					}
				});

				Message msg = new Message();
				msg.what = LOAD_PROGRESS;
				msg.obj = "0";
				// The 360 ms delay lets the UI-thread copy above run before the handler builds the
				// adapter; obj "0" only needs to be non-empty for loadData.
				handler.sendMessageDelayed(msg, 360);
			};
		}.start();

	}

	// 加载数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_PROGRESS: // 加载数据
				// 给ListView绑定适配器
				String channelIdString = msg.obj.toString();
				// The list is looked up inside the page at showPosition, so each tab gets its own
				// ListView with the same id.
				mListView = (ListView) listViews.get(showPosition).findViewById(
						R.id.myfavorite_list_listview);
				mListView.setDivider(getResources().getDrawable(
						R.drawable.line));

				// A new adapter is made on every message; for any showPosition other than 0 or 1,
				// the previous value, which is null after a tab click, would be bound.
				if (showPosition == 0) {
					mNewsAdapter = new NewsListAdapter(PersonalMyFavoriteAcitvity.this,
							newsDetailModelList);
				} else if (showPosition == 1) {
					mNewsAdapter = new LegalServiceSearchAdapter(PersonalMyFavoriteAcitvity.this,
							lawFirmDetailModelList);
				}
				mListView.setAdapter(mNewsAdapter);

				// Makes the new adapter redraw from the current list contents.
				loadData(channelIdString);
				// 设置ListView的item点击事件监听
				initViewListener();
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	private void initViewListener() {
		// News item点击事件
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes the list of the current tab, e.g. tapping row 2 on page
						// 1 sends lawFirmDetailModelList.get(2) under the key "data".
						if (showPosition == 0) {
							Intent intent = new Intent(PersonalMyFavoriteAcitvity.this,
									NewsContentActivity.class);
							intent.putExtra("NewsDetailModel",
									newsDetailModelList.get(position));
							startActivityForResult(intent, PersonalMyFavoriteAcitvity.START_CONTENT_STATE);
							overridePendingTransition(R.anim.rotate_in,
									R.anim.rotate_out);
						}else{

							Intent intent = new Intent(PersonalMyFavoriteAcitvity.this,
									LegalServiceDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("data", lawFirmDetailModelList.get(position));
							intent.putExtras(bundle);
							startActivityForResult(intent,PersonalMyFavoriteAcitvity.START_CONTENT_STATE);
							overridePendingTransition(R.anim.rotate_in,
									R.anim.rotate_out);

						}

					}
				});
	}

	private void getNewsList() {

	}

	/**
	 * Only non-empty text triggers a refresh, so a message with empty obj binds the adapter
	 * without notifying it.
	 */
	private void loadData(String channelIdString) {
		if (!TextUtils.isEmpty(channelIdString)) {
			LogUtill.i("loadData channelIdString:" + channelIdString);
			mNewsAdapter.notifyDataSetChanged();
			getNewsList();
		}
	}

	// 获取页面组件
	private void initView() {
		mInflater = LayoutInflater.from(this);
		cursorImagedh = (ImageView) findViewById(R.id.iv_myfavoritelist_cursor_domestichot);
		cursorImagedh.setVisibility(View.VISIBLE);
		cursorImageld = (ImageView) findViewById(R.id.iv_myfavoritelist_cursor_localdynamic);
		cursorImageld.setVisibility(View.GONE);
		domesticHot = (RadioButton) findViewById(R.id.rb_myfavoritelist_domestichot);
		localDynamic = (RadioButton) findViewById(R.id.rb_myfavoritelist_localdynamic);
		vPager = (ViewPager) findViewById(R.id.myfavoritelist_vPager);
		
		// Exactly two pages are built; the tab handlers and the handler assume indices 0 and 1.
		for (int i = 0; i < 2; i++) {
			View view = mInflater.inflate(R.layout.view_listview, null);
			listViews.add(view);
		}

		mainAdapter = new MainAdapter(listViews);
		vPager.setAdapter(mainAdapter);
		vPager.setCurrentItem(0);
	}

	// 设置左右两边tab点击事件监听
	private void setListener() {
		domesticHot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// 如果当前显示的是国内热点页面，下面的就不要执行了
					if (showPosition != 0) {
						LogUtill.i("domesticHot onClick");
						localDynamic.setChecked(false);
						domesticHot.setChecked(true);
						cursorImagedh.setVisibility(View.VISIBLE);
						cursorImageld.setVisibility(View.GONE);
						showPosition = 0;

						vPager.setCurrentItem(0);

						// Both are cleared so getChannelList's UI-thread step cannot notify the
						// old page's adapter before the delayed message binds a new one.
						mListView = null;
						mNewsAdapter = null;
						Message msg = new Message();
						msg.what = PersonalMyFavoriteAcitvity.LOAD_PROGRESS;
						msg.obj = "0";
						handler.sendMessageDelayed(msg, 360);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		localDynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// 如果当前显示的是本地动态页面，下面的就不要执行了
					if (showPosition != 1) {
						LogUtill.i("localDynamic onClick");
						domesticHot.setChecked(false);
						localDynamic.setChecked(true);
						cursorImagedh.setVisibility(View.GONE);
						cursorImageld.setVisibility(View.VISIBLE);
						showPosition = 1;

						vPager.setCurrentItem(1);

						mListView = null;
						mNewsAdapter = null;
						Message msg = new Message();
						msg.what = PersonalMyFavoriteAcitvity.LOAD_PROGRESS;
						msg.obj = "1";
						handler.sendMessageDelayed(msg, 360);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 左右滑动监听
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 页卡切换监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			LogUtill.i("MyOnPageChangeListener position:" + position);
			// Stops a loop: a tab click sets showPosition before calling setCurrentItem, so the
			// page-change callback it causes sees equal values and does not click again.
			if (showPosition != position) {
				switch (position) {
				case 0:
					domesticHot.performClick();
					break;
				case 1:
					localDynamic.performClick();
					break;
				}
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	class GetNewsListTask extends AsyncTask<Integer[], Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			// The background step returns an empty string, and onPostExecute returns early when
			// the task was cancelled.
			String newsListModel = "";

			return newsListModel;
		}

		@Override
		protected void onPostExecute(String newsListModel) {
			super.onPostExecute(newsListModel);
			if (this.isCancelled()) {
				return;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics agent is paused and resumed in step with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A detail screen returning RESULT_OK may have changed the saved items, so both tables are
		// read again.
		if (requestCode == PersonalMyFavoriteAcitvity.START_CONTENT_STATE && resultCode == RESULT_OK) {
			getChannelList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
