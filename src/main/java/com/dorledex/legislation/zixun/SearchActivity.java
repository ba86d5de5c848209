/*
 * Base search screen that subclasses fill in. onCreate finds the edit box, search button, type
 * picker and result list, and backs the list with two parallel lists: titles for display and
 * SearchModel objects for row clicks. It then calls search(), which does nothing here; a subclass
 * overrides it to load mModelData and then call finishTask, which appends that reply to both
 * lists. The picker turns the chosen label into chooseId, and a non-empty keyword hands off to
 * goToListPage, which is also an empty hook. A subclass sets fromPage to choose which label set
 * the picker offers.
 */
package com.dorledex.legislation.zixun;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.zixun.model.SearchModel;

import java.util.ArrayList;

/**
 * 咨询 法文在线、
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Chooses the picker labels: 1 uses types and 2 uses types1. It stays 0 until a subclass
	 * assigns it.
	 */
	protected int fromPage;
	protected EditText mEditText;
	/**
	 * A label's position plus one becomes chooseId, so reordering these labels changes the number
	 * that is sent.
	 */
	protected String[] types = { "标题", "问题", "解答" };
	protected String[] types1 = { "标题", "内容" };
	private TextView mSearchBtn;
	private ListView mListView;
	private AlertDialog mListOptionsDialog;
	private boolean hasMore = true;
	private ArrayAdapter<String> mAdapter;
	private ArrayList<String> mStringDatas;
	/**
	 * Index-aligned with mStringDatas: row i shows mStringDatas.get(i) and opens
	 * mSearchDatas.get(i).
	 */
	private ArrayList<SearchModel> mSearchDatas;
	/**
	 * Written by a subclass's search task and read by finishTask; null means there is no reply to
	 * show.
	 */
	protected BaseDataModel<ArrayList<SearchModel>> mModelData;
	private boolean isRefreshFoot;

	/**
	 * Subclasses send this as the page; nothing in this class increments it.
	 */
	protected int mPage = 1;
	private RelativeLayout mCheckType;

	private TextView mTypeText;
	/**
	 * Starts at 1, the first label, until the user picks another one.
	 */
	protected int chooseId = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.fw_search);
		mEditText = (EditText) findViewById(R.id.bicyle_search_edit);
		mSearchBtn = (TextView) findViewById(R.id.bicycle_map_search);
		mListView = (ListView) findViewById(R.id.lagal_service_search_result_list);
		mTypeText = (TextView) findViewById(R.id.personal_prize_userinfo_telchice);
		mCheckType = (RelativeLayout) findViewById(R.id.check_type);
		mCheckType.setOnClickListener(this);

		mStringDatas = new ArrayList<String>();
		mSearchDatas = new ArrayList<SearchModel>();

		// The adapter wraps mStringDatas itself, so adding to that list and then calling
		// notifyDataSetChanged is enough to show new rows.
		mAdapter = new ArrayAdapter<String>(this, R.layout.fawen_search_item,
				R.id.text1, mStringDatas);
		mListView.setAdapter(mAdapter);

		mSearchBtn.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list has no header or footer, so position indexes mSearchDatas directly.
				// This works because finishTask adds to both lists in the same order.
				Intent intent = new Intent(SearchActivity.this,
						FaWenDetailActivity.class);
				intent.putExtra("NoticeDetailedActivity.key",
						mSearchDatas.get(position).getLink());
				startActivity(intent);
			}
		});

		// A subclass's search runs once on open, before the user has typed anything.
		search();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_type:
			// The dialog is rebuilt on each tap from the label set that fromPage selects; this
			// class is its click listener.
			if (fromPage == 1) {
				mListOptionsDialog = DialogHelper.getListOptionsDialog(this,
						this, "选择", types);
			} else if (fromPage == 2) {
				mListOptionsDialog = DialogHelper.getListOptionsDialog(this,
						this, "选择", types1);
			}

			mListOptionsDialog.show();
			break;
		case R.id.bicycle_map_search:
			// The text is trimmed first, so whitespace alone counts as empty and shows the toast
			// instead of searching.
			if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
				DialogHelper.showToast(this, "关键字不能为空");
			} else {
				goToListPage();
			}
			break;
		}

	}

	protected void goToListPage() {

	}

	protected void search() {

	}

	/**
	 * Appends rather than replaces. A null model or null data leaves the list unchanged.
	 */
	protected void finishTask() {
		if (mModelData != null && mModelData.getData() != null) {
			mSearchDatas.addAll(mModelData.getData());
			for (SearchModel quest : mModelData.getData()) {
				mStringDatas.add(quest.getTitle());
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is 0-based. For example, picking the third label (which = 2) gives chooseId 3, and
		// the label text is rebuilt from the same array.
		chooseId = which + 1;
		if (fromPage == 1) {
			mTypeText.setText("按" + types[which] + "检索");
		} else if (fromPage == 2) {
			mTypeText.setText("按" + types1[which] + "检索");
		}

	}
}
