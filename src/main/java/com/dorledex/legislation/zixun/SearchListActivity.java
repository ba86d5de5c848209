/*
 * Paged result list for a keyword and a field number passed in the Intent. onCreate reads both
 * extras, sets up a footer and the parallel title and model lists, then calls search(). That
 * method is an empty hook here; subclasses load mModelData for mPage and call finishTask. The
 * scroll listener records whether the last row is on screen, and when scrolling settles with that
 * flag set it bumps mPage and searches again. finishTask appends a page, or removes the footer
 * when the reply holds no data.
 */
package com.dorledex.legislation.zixun;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.zixun.model.SearchModel;

import java.util.ArrayList;

/**
 * 通用列表
 * 
 */
public class SearchListActivity extends BaseActivity {

	private boolean hasMore = true;
	private ArrayAdapter<String> mAdapter;
	private ArrayList<String> mStringDatas;
	private ArrayList<SearchModel> mSearchDatas;
	protected BaseDataModel<ArrayList<SearchModel>> mModelData;
	private ListView mListView;
	protected int mPage = 1;
	private boolean isRefreshFoot;
	private View mFootView;
	protected String keyword;
	/**
	 * Read from the Intent in onCreate, falling back to 1 when the extra is absent.
	 */
	protected int chooseId;
	public static final String BUNDLE_CHOOSE_ID = "SearchListActivity.BUNDLE_CHOOSE_ID";
	/**
	 * Public keys so that a caller can fill in these extras when starting a subclass.
	 */
	public static final String BUNDLE_KEYWORD_ID = "SearchListActivity.BUNDLE_KEYWORD_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fw_search_list);
		chooseId = getIntent().getIntExtra(BUNDLE_CHOOSE_ID, 1);
		keyword = getIntent().getStringExtra(BUNDLE_KEYWORD_ID);
		mListView = (ListView) findViewById(R.id.lagal_service_search_result_list);
		// Inflated without a parent. It is added as not selectable, so tapping it does not reach
		// the item listener.
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView, null, false);
		}

		mStringDatas = new ArrayList<String>();
		mSearchDatas = new ArrayList<SearchModel>();

		mAdapter = new ArrayAdapter<String>(this, R.layout.fawen_search_item,
				R.id.text1, mStringDatas);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(SearchListActivity.this,
						FaWenDetailActivity.class);
				// The footer sits after all data rows, so each clickable position maps to the same
				// index in mSearchDatas.
				intent.putExtra("NoticeDetailedActivity.key",
						mSearchDatas.get(position).getLink());
				startActivity(intent);
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on IDLE or FLING, so no page is requested while a finger is still dragging
				// the list.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (isRefreshFoot && hasMore) {
						mPage++;
						// 到达底部时加载下一页
						search();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The footer counts in totalItemCount. For example, with 10 rows plus the footer,
				// first visible 5 and 6 visible gives 11 of 11, so the list is at the bottom.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});

		search();
	}

	protected void search() {

	}

	protected void finishTask() {
		if (mModelData != null && mModelData.getData() != null) {
			mSearchDatas.addAll(mModelData.getData());
			for (SearchModel quest : mModelData.getData()) {
				mStringDatas.add(quest.getTitle());
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// A reply without data removes the footer; rows already loaded stay.
			mListView.removeFooterView(mFootView);
		}
	}

}
