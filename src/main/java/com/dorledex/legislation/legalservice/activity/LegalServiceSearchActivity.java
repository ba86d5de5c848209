/*
 * Shows a paged list for one legal-service category, chosen by the "type" intent extra. Type "6"
 * hides the search bar and loads news entries through DownloadTask as POST requests, while every
 * other type runs SearchTask, a GET query that sends the typed keywords. Both tasks read the
 * shared page counter and store the parsed reply in model or modelCulture. The scroll listener
 * checks that reply to decide whether another page exists, and a tapped item opens either a web
 * page or a detail screen.
 */
package com.dorledex.legislation.legalservice.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.legalservice.adapter.LegalCultureListviewAdapter;
import com.dorledex.legislation.legalservice.adapter.LegalServiceSearchAdapter;
import com.dorledex.legislation.legalservice.model.LegalServiceModel;
import com.dorledex.legislation.legalservice.model.LegalServiceSearchCultureData;
import com.dorledex.legislation.legalservice.model.LegalServiceSearchDataModel;
import com.dorledex.legislation.mainPage.ShowAdvWebAcitivity;
import com.dorledex.legislation.util.AsyncTaskUtil;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.HttpClientUtil;
import com.dorledex.legislation.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LegalServiceSearchActivity extends BaseActivity{

	/**
	 * Set by onScroll and read by onScrollStateChanged. It is true while the last row of the list
	 * is visible.
	 */
	private boolean isRefreshFoot;
	private Context mContext;
	private String type;
	/**
	 * Number of the next page to request. It starts at 1 and goes up only after a reply is
	 * accepted, so a failed request asks for the same page again.
	 */
	private int page=1;
	private ListView mListView;
	private List<LegalServiceModel> list;
	private List<LegalServiceSearchCultureData.CultureData> listCultureData;
	private LegalServiceSearchAdapter adapter;
	private LegalCultureListviewAdapter adapterCulture;
	private EditText mSearchResult;
	private TextView search;
	private String keywords;
	private ImageView mClear;
	private SearchTask mSearchTask;
	private DownloadTask mDownloadTask;
	private RelativeLayout mapTop;
	
	/**
	 * Last parsed search reply. It is written on the background thread and read on the UI thread,
	 * and it stays null on type "6" screens.
	 */
	BaseDataModel<LegalServiceSearchDataModel> model;
	BaseDataModel<LegalServiceSearchCultureData> modelCulture;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extra must be present, because equals is called on it at once. findView also parses
		// it with Integer.parseInt, so it must be numeric.
		type = getIntent().getStringExtra("type");
		if(type.equals("6")){
			setInitSecondLayout(R.layout.legal_service_search);
			setTitle("法治文化景观");
		}else{
			setContentView(R.layout.legal_service_search);
		}
		
		mContext = this;
		findView();
	}

	private void findView() {
		list = new ArrayList<LegalServiceModel>();
		listCultureData = new ArrayList<LegalServiceSearchCultureData.CultureData>();
		mListView = (ListView) findViewById(R.id.lagal_service_search_result_list);
		mapTop=(RelativeLayout) findViewById(R.id.bicycle_map_top);
		mSearchResult = (EditText) findViewById(R.id.bicyle_search_edit);
		search = (TextView) findViewById(R.id.bicycle_map_search);
		mClear =  (ImageView) findViewById(R.id.bicyle_search_clear);
		
		if(type.equals("6")){
			adapterCulture = new LegalCultureListviewAdapter(mContext, listCultureData);
			mListView.setAdapter(adapterCulture);
			page = 1;
			mDownloadTask = new DownloadTask();
			mDownloadTask.execute();
			
			mapTop.setVisibility(View.GONE);
		}else{
			// The first search runs with whatever text the field holds when the screen is created.
			keywords = mSearchResult.getText().toString();
			adapter = new LegalServiceSearchAdapter(mContext, list);
			mSearchTask = new SearchTask();
			mSearchTask.execute();
			mListView.setAdapter(adapter);
			
			mapTop.setVisibility(View.VISIBLE);
		}
		
		// Only types 1 to 5 set a hint, and any other value leaves the layout's hint unchanged.
		switch (Integer.parseInt(type)) {
		case 1:
			mSearchResult.setHint("查询律师事务所");
			break;
		case 2:
			mSearchResult.setHint("查询基层法律服务所");
			break;
		case 3:
			mSearchResult.setHint("查询司法鉴定机构");
			break;
		case 4:
			mSearchResult.setHint("查询公证机构");
			break;
		case 5:
			mSearchResult.setHint("查询法律援助中心");
			break;
		}
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// For example, with 10 rows scrolled past, 5 visible and 15 in total, 10 + 5
				// equals 15, so the last row is on screen.
				if (firstVisibleItem + visibleItemCount == totalItemCount)
				{

					isRefreshFoot = true;
				}
				else
				{
					isRefreshFoot = false;
				}
			}
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// load the next page once the list has been scrolled to its end
				if(scrollState!=SCROLL_STATE_TOUCH_SCROLL){
					// Only the two states other than touch scrolling reach this point, so the next
					// page loads when the list stops or flings at its end, not while a finger
					// drags it.
					if (isRefreshFoot)
					{
						// A getIsend value of "0" means more pages exist. model is checked first,
						// and it stays null on type "6", so that screen falls through to
						// modelCulture. A new task starts only if
						// AsyncTaskUtil.isAsyncTaskFinished returns true for the current one.
						if(model!=null&&"0".equals(model.getData().getIsend())){							
							if(AsyncTaskUtil.isAsyncTaskFinished(mSearchTask)){
								mSearchTask = new SearchTask();
								mSearchTask.execute();
							}
						}else if(modelCulture!=null&&"0".equals(modelCulture.getData().getIsend())){
							if(AsyncTaskUtil.isAsyncTaskFinished(mDownloadTask)){
								mDownloadTask = new DownloadTask();
								mDownloadTask.execute();
							}
						}
						
					}
				}
			}
		});
		
		mSearchResult.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows the search label and empty text shows the cancel label. The
				// click handler below acts on this label, not on the text itself.
				if (mSearchResult != null
						&& mSearchResult.getText().toString().length() > 0) {
					search.setText("搜索");
				} else {
					search.setText("取消");
				}
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keywords = mSearchResult.getText().toString().trim();
				// With an empty field the label reads cancel, so a tap closes the activity instead
				// of searching.
				if (search.getText().toString().trim().equals("取消"))
				{
					finish();
				}
				else
				{
					// On type "6" the search bar is hidden, so a tap here does nothing.
					if(!type.equals("6")){
						list.clear();
						// A new keyword restarts paging at page 1 and drops earlier results. The
						// adapter is told at once, as an empty result never notifies it.
						adapter.notifyDataSetChanged();
						page = 1;
						mSearchTask = new SearchTask();
						mSearchTask.execute();
					}
				}
			}
		});
		
		mClear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mSearchResult.setText("");
					}
				});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(type.equals("6")){
					Intent intent = new Intent();
					intent.setClass(mContext, ShowAdvWebAcitivity.class);
					// The position indexes listCultureData directly, since no header rows are
					// added to the list.
					intent.putExtra("URL", listCultureData.get(position).getHref());
					startActivity(intent);
				}else{
					// A non-null model means at least one search reply has been parsed, so list
					// holds the rows on screen.
					if(model!=null){
						Intent intent = new Intent();
						LegalServiceModel  data = list.get(position);
						intent.setClass(mContext, LegalServiceDetailActivity.class);
		                Bundle bundle = new Bundle();  
		                bundle.putSerializable("data", data);  
		                intent.putExtras(bundle);  
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Fetches one page of search results. A progress dialog opens in onPreExecute and is dismissed
	 * in onPostExecute, whatever the outcome.
	 */
	class SearchTask extends AsyncTask<String, String, String>
	{
		String result = null;
		ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在加载数据，请稍后");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> mParams = new HashMap<String, String>();
			// page, type and keywords are read when the background step runs, not when the task is
			// created.
			mParams.put("page", page+"");
			mParams.put("type", type);
			mParams.put("keywords",  keywords);
			try {
				result = HttpClientUtil.executeGet(Constant.IP + "main/servicepoint/query/", mParams);
				model = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<LegalServiceSearchDataModel>>() {});
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// onPostExecute receives null when this request or its parsing threw. model then still
			// holds an earlier reply, which must not be shown again.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// An empty error message marks success. A null result means the request or the parsing
			// threw.
			if (result != null && model != null && model.getErrorMsg().equals(""))
			{
				// Results are appended, so pages build up in one list. An empty later page adds
				// nothing, shows no message and leaves page unchanged.
				list.addAll(model.getData().getList());
				if(list.size() == 0){
					// This shows only when the whole list is still empty, which in practice means
					// the first page came back with no rows.
					Toast.makeText(mContext,  "暂无数据", Toast.LENGTH_SHORT).show();
				}else{
					adapter.notifyDataSetChanged();
					// For example, after page 1 arrives with rows, page becomes 2, and the next
					// scroll to the end requests page 2.
					page++;
				}
			}
			else
			{
				Toast.makeText(mContext,  "请求数据失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}		
	}
	
	/**
	 * Fetches one page of the news list for type "6". It uses the same dialog pattern and shared
	 * page counter as SearchTask.
	 */
	class DownloadTask extends AsyncTask<String, String, String>
	{
		String result = null;
		ProgressDialog dialog = null;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在加载数据，请稍后");
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> mParams = new HashMap<String, String>();
			mParams.put("page", page+"");
			// The channel id is fixed, so only the page number changes between requests.
			mParams.put("channelId",  "45");
			try {
				// Unlike SearchTask, this request is a POST and sends no keywords.
				result = HttpClientUtil.executePost(Constant.IP + "nnews/main/list/", mParams);
				modelCulture = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<LegalServiceSearchCultureData>>() {});
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// As in SearchTask, an empty error message marks success, and a null result means the
			// request or the parsing threw.
			if (result != null && modelCulture != null && modelCulture.getErrorMsg().equals(""))
			{
				listCultureData.addAll(modelCulture.getData().getList());
				adapterCulture.notifyDataSetChanged();
				// Unlike SearchTask, page advances after any successful reply, even one whose list
				// is empty.
				page++;
			}
			else
			{
				Toast.makeText(mContext,  "请求数据失败", Toast.LENGTH_SHORT).show();
			}
		}		
	}
}
