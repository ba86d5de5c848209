/*
 * Drives the app's home screen. On creation it can start an update check with a spinner, wires six
 * section tiles and two news headers to other activities, and starts DownloadTask, which fetches
 * hot and feed news into two grids through the shared model field. On each resume a worker thread
 * parses the cached live JSON, then fetches fresh live data. Type-3 entries become ad image views,
 * and the handler hands them to the main thread to fill the drag group and its indicator.
 * getLastQs compares a server value with the saved "qs_data" to pick the learning tile's
 * background.
 */
package com.dorledex.legislation.mainPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseTask;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.culture.CultureActivity;
import com.dorledex.legislation.exam.ExamActivity;
import com.dorledex.legislation.happylearn.HappyLearnActivity;
import com.dorledex.legislation.happylearn.http.RestService;
import com.dorledex.legislation.legalservice.activity.LegalServiceActivity;
import com.dorledex.legislation.news.NewNewsListAcitvity;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.model.NewsDetailModel;
import com.dorledex.legislation.personal.activity.LoginActivity;
import com.dorledex.legislation.personal.activity.PersonalMainActivity;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DialogHelper;
import com.dorledex.legislation.util.HttpClientUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.ImageLoader;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.util.LogUtill;
import com.dorledex.legislation.util.SharedprefUtil;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.widget.DragableViewGroup;
import com.dorledex.legislation.util.widget.GroupLocation;
import com.dorledex.legislation.util.widget.MyGridView;
import com.dorledex.legislation.util.widget.MyScollview;
import com.dorledex.legislation.zixun.ZiXunActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * 
 */
public class MainPageActivity extends Activity implements OnClickListener {
	private Context mContext;
	private ImageView fazhiqianyan;
	private ImageView kuailexuefa;
	private ImageView falvzixun;
	private ImageView falvfuwu;
	private ImageView fazhiwenhua;
	private ImageView sikaofuwu;

	private DragableViewGroup viewGroup;
	private GroupLocation location;
	private ProgressBar progressBar;
	/**
	 * Last accepted live JSON, read from preferences in findView; downLoadLiveData skips a
	 * response equal to it.
	 */
	private String mainpage_live;

	private SharedPreferences share;
	private static final String APP_VERSION = "version_code";
	private static final String LOGIN_COUNT = "login_count";
	private static final String VERSION_MD5 = "2.0";
	/**
	 * Message code that parseData uses to post the finished ad list to handler.
	 */
	private static final int MSG_SHOW_LIVE = 2;
	private String backData;
	private ArrayList<ImageView> arraylist;
	private String response;
	/**
	 * Starts each resume as the saved "qs_data", is replaced by the server value in getLastQs, and
	 * is saved back when a logged-in user opens the learning tile.
	 */
	private String newQs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		MobclickAgent.onError(this);
		// No update check or spinner while an APK download is already in progress.
		if (!MobclickAgent.isDownloadingAPK()) {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在检测，请稍候...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			// The spinner appears only when a network is available, which is why the listener
			// dismisses it only if it is showing.
			if (HttpConnUtil.isWifiAvailable(this) || HttpConnUtil.isWifiOr3GAvaiable(this)) progressDialog.show();

			MobclickAgent.setUpdateOnlyWifi(false);
			MobclickAgent.update(this);
			MobclickAgent.updateAutoPopup = true;
			MobclickAgent.setUpdateListener(new UmengUpdateListener() {
				public void onUpdateReturned(int updateStatus) {
					if (progressDialog.isShowing()) progressDialog.dismiss();
					// Any status other than 1 just closes the spinner without a dialog.
					switch (updateStatus) {
					// 1: no newer version available
					case 1:
						AlertDialog.Builder noUpgradeBuilder = new AlertDialog.Builder(
								MainPageActivity.this);
						noUpgradeBuilder.setTitle("版本升级");
						noUpgradeBuilder.setMessage("您现在使用的已经是最新的版本");
						noUpgradeBuilder.setPositiveButton("确定", null);
						noUpgradeBuilder.show();
						break;
					}
				}
			});

		}
		mContext = this;
		share = StaticMethod.getSharedPreferences(this);
		findView();
		findViewById(R.id.main_personal_btn).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainPageActivity.this,
								PersonalMainActivity.class);
						startActivity(intent);
					}
				});
	}

	private void findView() {
		share = StaticMethod.getSharedPreferences(this);
		mainpage_live = share.getString("mainpage_live", "");

		// Lists and an empty model exist before DownloadTask starts, so the grid listeners and
		// onPostExecute have objects to work on; DownloadTask later replaces model with the parsed
		// response.
		listHot = new ArrayList<NewsDetailModel>();
		listFeed = new ArrayList<NewsDetailModel>();
		model = new BaseDataModel<MainPageNewsDataModel>();
		fazhiqianyan = (ImageView) findViewById(R.id.fazhiqianyan);
		kuailexuefa = (ImageView) findViewById(R.id.kuailexuefa);
		falvzixun = (ImageView) findViewById(R.id.falvzixun);
		falvfuwu = (ImageView) findViewById(R.id.falvfuwu);
		fazhiwenhua = (ImageView) findViewById(R.id.fazhiwenhua);
		sikaofuwu = (ImageView) findViewById(R.id.sikaofuwu);
		fazhiwenhua = (ImageView) findViewById(R.id.fazhiwenhua);

		localGridview = (MyGridView) findViewById(R.id.local_gridview);
		inlandGridview = (MyGridView) findViewById(R.id.inland_gridview);

		viewGroup = (DragableViewGroup) findViewById(R.id.main_page_group);
		location = (GroupLocation) findViewById(R.id.main_page_location);
		progressBar = (ProgressBar) findViewById(R.id.main_page_progress_bar);
		headPoint = (TextView) findViewById(R.id.inland_head_point);
		headLocaltion = (TextView) findViewById(R.id.inland_head_localtion);
		// Carousel and indicator stay hidden until the handler fills them with at least one parse
		// result.
		viewGroup.setVisibility(View.INVISIBLE);
		location.setVisibility(View.INVISIBLE);
		viewGroup.setLocation(location);

		fazhiqianyan.setOnClickListener(this);
		kuailexuefa.setOnClickListener(this);
		falvzixun.setOnClickListener(this);
		falvfuwu.setOnClickListener(this);
		fazhiwenhua.setOnClickListener(this);
		sikaofuwu.setOnClickListener(this);

		fazhiwenhua.setOnClickListener(this);
		RelativeLayout localLayout = (RelativeLayout) findViewById(R.id.local_head_layout);
		RelativeLayout inlandLayout = (RelativeLayout) findViewById(R.id.inland_head_layout);
		localLayout.setOnClickListener(this);
		inlandLayout.setOnClickListener(this);

		localGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes the feed list, the same list copied into listFeed that backs
				// localGridview's adapter, so grid positions and model entries line up.
				if (model != null) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsContentActivity.class);
					intent.putExtra(
							"NewsDetailModel",
							model.getData().getFeed().getList()
									.get(position));
					overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
					startActivity(intent);
				}

			}

		});

		inlandGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (model != null) {
					Intent intent = new Intent(MainPageActivity.this,
							NewsContentActivity.class);
					intent.putExtra(
							"NewsDetailModel",
							model.getData().getHot().getList()
									.get(position));
					overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
					startActivity(intent);
				}

			}

		});
		// Runs once per onCreate; the scroll keeps the page at the top as the content fills in.
		new DownloadTask().execute();
		((MyScollview) this.findViewById(R.id.main_scollview)).smoothScrollTo(0,
				0);

	}

	/**
	 * Builds a full-size, stretched poster tagged with its URL. The "mainpage_" name prefix passed
	 * to ImageLoader is what downLoadLiveData matches when it deletes old ad images.
	 */
	private ImageView addImageView(String url) {
		ImageView poster = new ImageView(this);
		poster.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		poster.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader imageLoader = new ImageLoader(this);
		poster.setTag(url);
		imageLoader.displayImageWithName(url, poster, "mainpage_");
		return poster;
	}

	/**
	 * Runs on the worker thread started in onResume. It does nothing without a network, on an
	 * empty reply or on a reply equal to the stored one. Otherwise it deletes the cached ad
	 * images, stores the new JSON and parses it. An exception at any step skips the remaining
	 * steps; for example, a failed delete means the new JSON is neither stored nor parsed.
	 */
	private void downLoadLiveData() {
		if (!HttpConnUtil.checkNetworkConnectionState(this)) {
			return;
		}
		backData = HttpRequest.getInstance().getLive(5, 3, 5, 3, 5, 5);
		Editor editor = share.edit();
		if (backData.equals("") || backData.equals(mainpage_live)) {
			return;
		} else {
			File folder = new File(Constant.IMAGE_CACHE_DIR);
			File[] files = folder.listFiles();

			try {
				for (File f : files) {
					if (f.getName().contains("mainpage_")) {
						f.delete();
					}
				}
				editor.putString("mainpage_live", backData);
				editor.commit();
				parseData(backData);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onResume() {
		// Reset from preferences so a value that was not saved does not carry over between
		// resumes.
		newQs = SharedprefUtil.get(mContext, "qs_data", "0");
		// The cached JSON is parsed first so the carousel can show at once; a changed network
		// reply then triggers a second parse and a second message that replaces the views.
		new Thread() {
			public void run() {
				if (!mainpage_live.equals("")) {
					parseData(mainpage_live);
				}

				downLoadLiveData();
			};
		}.start();

		getLastQs();

		super.onResume();
	}

	/**
	 * getData stores the raw reply in the response field and returns null; the Runnable passed to
	 * execute reads that field. Example: saved "qs_data" is "0" and the server sends "12", so the
	 * tile turns red. Once the user opens the tile, "12" is saved and the next check restores the
	 * normal image.
	 */
	private void getLastQs() {
		BaseTask task = new BaseTask(MainPageActivity.this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				response = RestService.getQS();
				return null;
			}

		};
		task.execute(new Runnable() {

			@Override
			public void run() {
				// handle result
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);

						if (json.has("data")) {
							String data = json.getString("data");
							newQs = data;
							if (!SharedprefUtil.get(mContext, "qs_data", "0")
									.equals(data)) {
								kuailexuefa
										.setBackgroundResource(R.drawable.main_page_kuailexuefared);
							} else {
								kuailexuefa
										.setBackgroundResource(R.drawable.main_page_kuailexuefa);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Only an errorCode of "0" posts a message; otherwise the carousel keeps what it showed. Only
	 * type-3 entries are used. An empty result still posts, which clears the group and sets the
	 * indicator to zero. A JSONException here aborts the whole parse, while parseAdData catches
	 * its own, so a bad ad entry is skipped alone.
	 */
	private void parseData(String mainPageData) {
		arraylist = null;
		arraylist = new ArrayList<ImageView>();

		try {
			JSONObject jsonObj = new JSONObject(mainPageData);
			String errorLevelString = jsonObj.getString("errorCode");

			if (errorLevelString.equals("0")) {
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
				handler.obtainMessage(MSG_SHOW_LIVE, arraylist).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Needs both "src" and "linkUrl". If "linkUrl" is missing, the image view has already been
	 * built and started loading but is never added to the list. A click opens ShowAdvWebAcitivity
	 * with the link and an empty name.
	 */
	private void parseAdData(JSONObject jsonObject) {
		try {
			String urlString = jsonObject.getString("src");
			ImageView adImageView = addImageView(urlString);
			final String linkUrl = jsonObject.getString("linkUrl");
			adImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(MainPageActivity.this,
							ShowAdvWebAcitivity.class);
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
	 * Value of "type" that marks an ad entry in the live list.
	 */
	private final int MAIN_PAGE_TYPE_AD = 3;

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there. That is
	 * where views built on the worker thread are attached, and the old set is replaced as a whole.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LIVE:
				// The list of the parse that sent this message. A later parse builds a new one.
				ArrayList<ImageView> arraylist = (ArrayList<ImageView>) msg.obj;
				viewGroup.removeAllViews();
				location.removeAllViews();
				for (int k = 0; k < arraylist.size(); k++) {
					viewGroup.addView(arraylist.get(k));
				}
				// The indicator is sized to the number of ads, with one drawable for the current
				// page and one for the others.
				location.init(arraylist.size(), R.drawable.main_point_on,
						R.drawable.main_point);
				viewGroup.setVisibility(View.VISIBLE);
				location.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				viewGroup.postInvalidate();
				((MyScollview) MainPageActivity.this
						.findViewById(R.id.main_scollview)).scrollTo(0, 0);
				break;
			}
		}

	};

	@Override
	public void onClick(View view) {
		// Shared by the cases that do not build their own intent.
		Intent intent = new Intent();
		switch (view.getId()) {
	
		case R.id.fazhiqianyan:
			intent.setClass(this, NewNewsListAcitvity.class);
			startActivity(intent);
			break;
		case R.id.kuailexuefa:
			// A userId of 0 is treated as not logged in. The first dialog listener does nothing;
			// the second opens LoginActivity.
			if (Constant.userId == 0) {
				DialogHelper.showAlert(this, "亲~注册用户方可答题积分，30分就可获10元话费啦，快快加入我们吧！",
						new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(
										MainPageActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						} });
			} else {
				// Marks the current server value as seen, so getLastQs shows the normal tile until
				// the value changes.
				SharedprefUtil.save(this, "qs_data", newQs);
				Intent intent4 = new Intent(this, HappyLearnActivity.class);
				startActivity(intent4);

			}
			break;
		case R.id.falvzixun:
			
			Intent intent3 = new Intent(this, ZiXunActivity.class);
			startActivity(intent3);
			break;
		case R.id.falvfuwu:
			intent.setClass(mContext, LegalServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.fazhiwenhua:
			intent.setClass(this, CultureActivity.class);
			startActivity(intent);
			break;
		case R.id.sikaofuwu:
			Intent intent2 = new Intent(this, ExamActivity.class);
			startActivity(intent2);
			break;
		case R.id.inland_head_layout:
			// Hot header opens the list with newsType 0; the feed header below uses 1.
			intent.putExtra("newsType", 0);
			intent.setClass(this, NewNewsListAcitvity.class);
			startActivity(intent);
			break;
		case R.id.local_head_layout:
			intent.putExtra("newsType", 1);
			intent.setClass(this, NewNewsListAcitvity.class);
			startActivity(intent);
			break;
		}

	}

	/**
	 * Returns true at once for a nonzero userId. Otherwise it shows the login prompt and returns
	 * false without waiting for the user's choice.
	 */
	protected boolean isLogin() {
		boolean isLoggedIn = false;

		if (Constant.userId == 0) {
			DialogHelper.showAlert(this, "您还没有登录，请登录后继续",
					new DialogInterface.OnClickListener[] { new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(MainPageActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}
					} });

		} else {
			isLoggedIn = true;
		}

		return isLoggedIn;
	}

	/**
	 * doInBackground requests Constant.IP + "nnews/main/top" and parses the reply into model; on
	 * an IO or parse failure model keeps its previous value. onPostExecute runs on the main thread
	 * and fills the grids only when model has data, otherwise it shows a failure toast.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {

		String result = null;

		@Override
		protected String doInBackground(String... arg0) {
			try {
				result = HttpClientUtil.executeGet(Constant.IP
						+ "nnews/main/top", null);
				LogUtill.i("DownloadTask result:" + result);
				try {
					model = JSONUtils
							.fromJson(
									result,
									new TypeToken<BaseDataModel<MainPageNewsDataModel>>() {
									});
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (model != null && model.getData() != null) {
				// addAll appends to the lists created in findView; this is the only place they are
				// filled.
				listHot.addAll(model.getData().getHot().getList());
				listFeed.addAll(model.getData().getFeed().getList());
				MainPageListviewAdapter hotAdapter = new MainPageListviewAdapter(
						mContext, listHot);
				MainPageListviewAdapter feedAdapter = new MainPageListviewAdapter(
						mContext, listFeed);
				inlandGridview.setAdapter(hotAdapter);
				localGridview.setAdapter(feedAdapter);
				headPoint.setText(model.getData().getHot().getTitle());
				headLocaltion.setText(model.getData().getFeed().getTitle());
			} else {
				Toast.makeText(mContext, "请求数据失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private TextView headPoint;
	private TextView headLocaltion;
	private MyGridView inlandGridview;
	private MyGridView localGridview;
	private BaseDataModel<MainPageNewsDataModel> model;
	private List<NewsDetailModel> listHot;
	private List<NewsDetailModel> listFeed;

}
