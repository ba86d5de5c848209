/*
 * Shows one picture news item as a swipeable gallery with a caption panel, a top bar and a bottom
 * action bar. onCreate binds the views and reads the list item passed in the intent. It then
 * checks the local NEWS_STORE table for a favourite row and starts getImageNewsDetailTask, which
 * fetches the image list off the main thread and fills the list the gallery adapter already holds.
 * The bottom buttons open comments, toggle the favourite both locally and on the server, download
 * or share the selected image, or start a timed slideshow. mHandler brings download results and
 * slideshow steps back to the main thread, and a touch stops the slideshow.
 */
package com.dorledex.legislation.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobclick.android.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dorledex.legislation.R;
import com.dorledex.legislation.common.BaseActivity;
import com.dorledex.legislation.common.model.BaseDataModel;
import com.dorledex.legislation.culture.PicDetailModel;
import com.dorledex.legislation.culture.PicModel;
import com.dorledex.legislation.news.adapter.ImageNewsDetailAdapter;
import com.dorledex.legislation.news.model.ImageNewsDetailModel;
import com.dorledex.legislation.news.service.NewsRestService;
import com.dorledex.legislation.util.Constant;
import com.dorledex.legislation.util.DatabaseHelper;
import com.dorledex.legislation.util.FileUtil;
import com.dorledex.legislation.util.HttpConnUtil;
import com.dorledex.legislation.util.JSONUtils;
import com.dorledex.legislation.util.StaticMethod;
import com.dorledex.legislation.util.share.um.UMShareUtil;
import com.dorledex.legislation.util.widget.MatrixGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片新闻详情页
 */
public class NewsImageNewsDetailActivity extends BaseActivity implements View.OnClickListener
{
	private final String TAG = "NewsImageNewsDetailActivity";
	
	/**
	 * Top bar; hidden together with the bottom panel in full-screen and slideshow mode.
	 */
	private RelativeLayout mTopRelativeLayout;
	
	/** 返回按钮 */
	private Button mBackButton;
	
	/** 标题 */
	private TextView mTitleTextView;
	
	/** 标题栏所有图片 */
	private Button mAllImageButton;
	
	/** 相册控件 */
	private MatrixGallery mMatrixGallery;
	
	/**
	 * Whole bottom panel (caption and button row), shown or hidden together with the top bar.
	 */
	private RelativeLayout mButtomRelativeLayout;
	
	/** 介绍按钮 */
	private RelativeLayout mButtomIntroduceRelativeLayout;
	
	/** 介绍标题 */
	private TextView mIntroduceTitleTextView;
	
	/** 介绍切换图片 */
	private ImageView mIntroduceSwitchImageView;
	
	/** 介绍文本内容 */
	private TextView mIntroduceContentTextView;
	
	/**
	 * Row of action buttons; hidden in landscape by initView at start and by
	 * onConfigurationChanged afterwards.
	 */
	private RelativeLayout mButtomButtonRelativeLayout;
	
	/** 评论按钮 */
	private ImageView mCommentImageView;
	
	/** 收藏按钮 */
	private ImageView mFavouriteImageView;
	
	/** 下载按钮 */
	private ImageView mDownLoadImageView;
	
	/** 分享按钮 */
	private ImageView mShareImageView;
	
	/** 播放图集按钮 */
	private ImageView mFilmstripImageView;
	
	/** 是否正在播放图集 */
	private boolean mIsShowingFilmstrip = false;
	
	/** 是否全屏显示 true 是 false 否 */
	private boolean mIsFullScreen = false;
	
	/** 是否展开介绍 */
	private boolean mShowIntroduceContent = false;
	
	/** 判断是否收藏 */
	private boolean isStored;
	
	/** 存放图片新闻详情数据 */
	private List<PicDetailModel.data> mImageNewsDetailModelList;
	
	/** 存放图片新闻列表项数据 */
	private PicModel.data mImageNewsListItemModel;
	
	/** 图片新闻列表项ID */
	private String mImageNewsIdString;
	
	/** 图片新闻列表项标题 */
	private String mImageNewsTitleString;
	
	/** 接口地址 */
	private String URLString = "http://legal-news.example/nnews/main/imagenewsview/id/";
	
	/** 图片适配器 */
	private ImageNewsDetailAdapter mImageNewsDetailAdapter;
	
	private int errorCode;
	
	/**
	 * Created in findView, before IsImageNewsStored needs it; each favourite method opens and
	 * closes its own database handle.
	 */
	private DatabaseHelper databaseHelper;
	
	/**
	 * Set to an empty model in onCreate and replaced on the worker thread in doInBackground;
	 * onPostExecute then reads it on the main thread.
	 */
	private BaseDataModel<PicDetailModel> model;
	
	/** 下载图片 */
	private final int DOWNLOAD_IMAGE = 1;
	
	/** 滚动时间 */
	private final int mFilmstripsTime = 2000;
	
	/**
	 * Built in initView: slides the gallery in from one full view width to the right into place
	 * over 500 ms, replayed on each slideshow step.
	 */
	private TranslateAnimation mTranslateAnimation;
	
	/**
	 * Request code for the all-images screen, whose result is handled in onActivityResult.
	 */
	private final int START_ALL_IMAGE = 0;
	
	/** 图集播放Runnable */
	private ShowFilmstrip mShowFilmstrip = new ShowFilmstrip();

	/**
	 * Order matters: findView creates the list, adapter and database helper that initView,
	 * IsImageNewsStored and the load task all use. The favourite state is read before the images
	 * load, so the button shows it at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news_image_news_detail_activity);
		
		findView();
		initView();
		
		IsImageNewsStored();
		
		model = new BaseDataModel<PicDetailModel>();
		
		new getImageNewsDetailTask().execute();
	}
	
	@Override
	protected void onResume()
	{
		MobclickAgent.onResume(this);
		super.onResume();
	}
	
	/**
	 * Keeps the button row in step with the orientation, as initView does at start, and asks the
	 * adapter to redraw the gallery.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// 横屏
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mButtomButtonRelativeLayout.setVisibility(View.GONE);
		}
		else
		{
			mButtomButtonRelativeLayout.setVisibility(View.VISIBLE);
		}
		
		mImageNewsDetailAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/** A slideshow still running when the screen closes (the back key) stops with it. */
	@Override
	protected void onDestroy()
	{
		mHandler.removeCallbacks(mShowFilmstrip);
		super.onDestroy();
	}
	
	/**
	 * Runs before any view receives the touch, so a touch anywhere cancels the pending slideshow
	 * step. The filmstrip button's own tap still starts the slideshow, because onClick sets the
	 * flag only after the touch has been dispatched here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (mIsShowingFilmstrip)
		{
			mHandler.removeCallbacks(mShowFilmstrip);
			mIsShowingFilmstrip = false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	// 绑定控件
	private void findView()
	{
		mTopRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_top_layout);
		mBackButton = (Button) findViewById(R.id.news_image_news_detail_top_back);
		mTitleTextView = (TextView) findViewById(R.id.news_image_news_detail_top_title);
		mAllImageButton = (Button) findViewById(R.id.news_image_news_detail_top_all_image);
		mMatrixGallery = (MatrixGallery) findViewById(R.id.news_image_news_detail_image_gallery);
		mButtomRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_layout);
		mButtomIntroduceRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_introduce_layout);
		mIntroduceTitleTextView = (TextView) findViewById(R.id.news_image_news_detail_introduce_title_text);
		mIntroduceSwitchImageView = (ImageView) findViewById(R.id.news_image_news_detail_introduce_title_switch);
		mIntroduceContentTextView = (TextView) findViewById(R.id.news_image_news_detail_introduce_content);
		mButtomButtonRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_button_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_comment);
		mFavouriteImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_favourite);
		mDownLoadImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_download);
		mShareImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_share);
		mFilmstripImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_filmstrip);
		
		// This same list instance goes to the adapter below, so it is filled in place with addAll;
		// assigning a new list would leave the gallery showing the old one.
		mImageNewsDetailModelList = new ArrayList<PicDetailModel.data>();
		
		databaseHelper = new DatabaseHelper(this);
		
		mImageNewsDetailAdapter = new ImageNewsDetailAdapter(NewsImageNewsDetailActivity.this,
				mImageNewsDetailModelList);
		mMatrixGallery.setAdapter(mImageNewsDetailAdapter);
	}
	
	// 初始化
	private void initView()
	{
		// 从图片新闻列表项获取新闻ID和标题
		mImageNewsListItemModel = (PicModel.data) getIntent().getSerializableExtra("ImageNewsListItemModel");
		
		// Needs the caller to put a PicModel.data under ImageNewsListItemModel. The ID builds the
		// request URL and the favourite key, and the title feeds the caption, the comment screen
		// and the share text.
		mImageNewsIdString = mImageNewsListItemModel.getId();
		mImageNewsTitleString = mImageNewsListItemModel.getTitle();
		
		mBackButton.setOnClickListener(this);
		mAllImageButton.setOnClickListener(this);
		
		mMatrixGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			
			// Keeps the counter and caption in step with the selected image, whether it was
			// reached by a swipe, a slideshow step or a setSelection from the all-images result.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				initImageNewsText(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});
		mMatrixGallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A tap toggles full screen by hiding or showing both bars together; taps are
				// ignored here while the slideshow flag is set.
				if (mIsShowingFilmstrip == false)
				{
					if (mIsFullScreen)
					{
						mIsFullScreen = false;
						mTopRelativeLayout.setVisibility(View.VISIBLE);
						mButtomRelativeLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						mIsFullScreen = true;
						mTopRelativeLayout.setVisibility(View.GONE);
						mButtomRelativeLayout.setVisibility(View.GONE);
					}
				}
				
			}
		});
		
		mButtomIntroduceRelativeLayout.setOnClickListener(this);
		
		// Sets the start state for landscape; later orientation changes go through
		// onConfigurationChanged.
		Configuration config = getResources().getConfiguration();
		// 横屏
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mButtomButtonRelativeLayout.setVisibility(View.GONE);
		}
		
		mCommentImageView.setOnClickListener(this);
		mFavouriteImageView.setOnClickListener(this);
		mDownLoadImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mFilmstripImageView.setOnClickListener(this);
		
		mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mTranslateAnimation.setDuration(500);
	}
	
	// 初始化页面
	private void initImageNewsDetail()
	{
		// 加载标题栏
		mIntroduceTitleTextView.setText(mImageNewsTitleString);
		
		// Starts the counter and caption at the first image, e.g. "1/5", before the adapter is
		// told about the new items.
		initImageNewsText(0);
		
		mImageNewsDetailAdapter.notifyDataSetChanged();
	}
	
	// 根据位置显示标题和当前位置
	private void initImageNewsText(int position)
	{
		// The counter is 1-based: position 2 in a 5-image list shows "3/5".
		mTitleTextView.setText((position + 1) + "/" + mImageNewsDetailModelList.size());
		
		// position must lie within the list, because get throws for an index out of range.
		mIntroduceContentTextView.setText(mImageNewsDetailModelList.get(position).getCaption());
		
	}
	
	// 判断是否收藏
	private void IsImageNewsStored()
	{
		// A row with TYPE 0, this news ID and the current user counts as stored, the same row that
		// DeleteStoredImageNews removes. The cursor and database are closed before returning.
		SQLiteDatabase sql = databaseHelper.getReadableDatabase();
		
		Cursor cursor = sql.rawQuery("SELECT NEWS_ID FROM NEWS_STORE WHERE TYPE=0 AND NEWS_ID=? AND userId=?",
				new String[] { String.valueOf(mImageNewsIdString), String.valueOf(Constant.userId) });
		
		Log.i(TAG, String.valueOf(cursor.getCount()));
		
		// Any number of matching rows, duplicates included, counts as stored.
		if (cursor.getCount() != 0)
		{
			mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite_fullon);
			isStored = true;
		}
		else
		{
			mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite);
			isStored = false;
		}
		
		if (cursor.isClosed() == false)
		{
			cursor.close();
		}
		
		if (sql.isOpen())
		{
			sql.close();
		}
	}
	
	// 收藏
	private void StoreImageNews()
	{
		// The flag flips first, so the next tap on the button takes the delete path.
		isStored = true;
		Gson gson = new Gson();
		// The whole list-item model is saved as JSON in NEWS_DATA, next to the key columns used
		// for lookup and delete.
		String jsonString = gson.toJson(mImageNewsListItemModel);
		
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		Log.v("radom", "jsonString----->" + jsonString);
		values.put("NEWS_ID", mImageNewsIdString);
		values.put("NEWS_DATA", jsonString);
		values.put("TYPE", 0);
		values.put("userId", Constant.userId);
		
		sql.insert("NEWS_STORE", null, values);
		if (sql.isOpen())
		{
			sql.close();
		}
		
		// The server call runs on its own thread so network I/O stays off the main thread; its
		// return value is ignored, so the local row and the icon change either way.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NewsRestService.collectNews(mImageNewsIdString, "3");
			}
		}).start();
		
		mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite_fullon);
		
		StaticMethod.showToastShort(NewsImageNewsDetailActivity.this, "收藏成功");
	}
	
	// 删除收藏
	private void DeleteStoredImageNews()
	{
		isStored = false;
		SQLiteDatabase sql = databaseHelper.getWritableDatabase();
		// The delete matches TYPE, NEWS_ID and userId, as the lookup in IsImageNewsStored does.
		sql.execSQL("DELETE FROM NEWS_STORE WHERE TYPE=0 AND NEWS_ID=? AND userId = ?",
				new Object[] { mImageNewsIdString, Constant.userId });
		
		if (sql.isOpen())
		{
			sql.close();
		}
		
		// Server-side removal mirrors collectNews: it runs on its own thread and uses the same
		// type argument.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				NewsRestService.deleteCollectedNews(mImageNewsIdString, "3");
			}
		}).start();

		mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite);
		
		StaticMethod.showToastShort(NewsImageNewsDetailActivity.this, "已取消收藏");
	}
	
	/**
	 * Created on the main thread together with the activity, so download results and slideshow
	 * steps all run on the UI thread, where toasts and view changes are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			
			switch (msg.what)
			{
			
				case DOWNLOAD_IMAGE:
				{
					
					// arg1 carries the return code of FileUtil.copyFile: 0 failed, 1 saved, 2 file
					// already exists, 3 no SD card; any other value shows nothing.
					int status = msg.arg1;
					switch (status)
					{
						case 0:
							StaticMethod.showToast(NewsImageNewsDetailActivity.this, "下载失败");
							break;
						
						case 1:
							StaticMethod.showToast(NewsImageNewsDetailActivity.this, "下载成功");
							break;
						
						case 2:
							StaticMethod.showToast(NewsImageNewsDetailActivity.this, "文件已存在");
							break;
						
						case 3:
							StaticMethod.showToast(NewsImageNewsDetailActivity.this, "请插入SD卡");
							break;
					}
					break;
				}
				
			}
		};
	};
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.news_image_news_detail_top_back:
			{
				finish();
				
				break;
			}
			
			case R.id.news_image_news_detail_top_all_image:
			{
				// The all-images screen receives only each item's image URL, copied into
				// ImageNewsDetailModel objects as the small-image source and sent as a
				// Serializable ArrayList.
				ArrayList<ImageNewsDetailModel> allImageList = new ArrayList<ImageNewsDetailModel>();
				for (PicDetailModel.data item : mImageNewsDetailModelList)
				{
					ImageNewsDetailModel imageNewsDetailModel = new ImageNewsDetailModel();
					imageNewsDetailModel.setSmallSrcString(item.getImg());
					allImageList.add(imageNewsDetailModel);
				}
				Intent allImageIntent = new Intent(NewsImageNewsDetailActivity.this, NewsImageNewsDetailAllImageActivity.class);
				allImageIntent.putExtra("ImageNewsDetailModelList", allImageList);
				allImageIntent.putExtra("NewsTitle", mImageNewsTitleString);
				// Started for a result, so a tap in the grid can come back as an Index to select
				// here.
				startActivityForResult(allImageIntent, START_ALL_IMAGE);
				break;
			}
			
			case R.id.news_image_news_detail_buttom_comment:
			{
				Intent commentIntent = new Intent(NewsImageNewsDetailActivity.this, NewsCommentActivity.class);
				commentIntent.putExtra("newsId", mImageNewsIdString);
				commentIntent.putExtra("title", mImageNewsTitleString);
				commentIntent.putExtra("newsType", 5);
				startActivity(commentIntent);
				
				break;
			}
			
			case R.id.news_image_news_detail_buttom_favourite:
			{
				// Each tap toggles the favourite. The result code is set on every tap, so the
				// caller sees RESULT_OK when the last tap removed the favourite and
				// RESULT_CANCELED when it added one.
				if (isStored)
				{
					setResult(RESULT_OK);
					DeleteStoredImageNews();
				}
				else
				{
					setResult(RESULT_CANCELED);
					StoreImageNews();
				}
				
				break;
			}
			
			case R.id.news_image_news_detail_buttom_share:
			{
				// After a failed load there is no image to share.
				if (mImageNewsDetailModelList.size() == 0)
				{
					break;
				}
				// Shares the currently selected image: its URL as the image, and the title plus
				// caption as the text.
				int index = mMatrixGallery.getSelectedItemPosition();
				
				PicDetailModel.data imageNewsDetailModel = mImageNewsDetailModelList.get(index);
				UMShareUtil.getInstance().share(mImageNewsTitleString, NewsImageNewsDetailActivity.this,
						imageNewsDetailModel.getImg(), mImageNewsTitleString + " " + imageNewsDetailModel.getCaption());
				
				break;
			}
			
			case R.id.news_image_news_detail_buttom_download:
			{
				// Nothing happens when no images have loaded.
				if (mImageNewsDetailModelList.size() != 0)
				{
					StaticMethod.showToast(NewsImageNewsDetailActivity.this, "正在下载……");
					new Thread()
					{
						@Override
						public void run()
						{
							Message msg = new Message();
							msg.what = DOWNLOAD_IMAGE;
							// The selected position is read when the thread runs. The file name is
							// the hash of the image URL plus ".png", so the same image always maps
							// to the same name.
							msg.arg1 = FileUtil
									.copyFile(mImageNewsDetailModelList.get(
											mMatrixGallery.getSelectedItemPosition()).getImg().hashCode() + ".png");
							
							mHandler.sendMessage(msg);
						};
					}.start();
				}
				
				break;
			}
			
			case R.id.news_image_news_detail_buttom_filmstrip:
			{
				// Enters full screen and schedules the first step after mFilmstripsTime (2000 ms);
				// ShowFilmstrip reschedules every later step itself.
				mIsShowingFilmstrip = true;
				mIsFullScreen = true;
				mTopRelativeLayout.setVisibility(View.GONE);
				mButtomRelativeLayout.setVisibility(View.GONE);
				
				mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
				
				break;
			}
			
			case R.id.news_image_news_detail_buttom_introduce_layout:
			{
				// Shows or hides the caption text, and the switch icon changes with it.
				if (mShowIntroduceContent)
				{
					mShowIntroduceContent = false;
					mIntroduceContentTextView.setVisibility(View.GONE);
					mIntroduceSwitchImageView.setBackgroundResource(R.drawable.news_image_news_detail_intro_on);
					
				}
				else
				{
					mShowIntroduceContent = true;
					mIntroduceContentTextView.setVisibility(View.VISIBLE);
					mIntroduceSwitchImageView.setBackgroundResource(R.drawable.news_image_news_detail_intro_off);
				}
				break;
			}
			default:
			{
				break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A RESULT_OK that carries Index, which the all-images screen sends on a grid tap, selects
		// that image; onItemSelected then updates the counter and caption. Plain back gives
		// RESULT_CANCELED and changes nothing.
		switch (resultCode)
		{
		// 如果是直接回退
			case RESULT_CANCELED:
			{
				
				break;
			}
			
			case RESULT_OK:
			{
				int position = data.getIntExtra("Index", 0);
				
				Log.i(TAG, "RESULT_OK_" + position);
				mMatrixGallery.setSelection(position);
			}
			// RESULT_OK falls through to here and stops.
			default:
			{
				break;
			}
		}
		
		// Passes every result on, so a share login started through UMShareUtil can complete its
		// authorization callback.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	// 加载图片新闻详情任务
	class getImageNewsDetailTask extends AsyncTask<Integer[], Integer, String>
	{
		
		/**
		 * Progress dialog shown for the whole load; it cannot be cancelled, so the screen waits
		 * until onPostExecute dismisses it.
		 */
		Dialog dialog;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			dialog = ProgressDialog.show(NewsImageNewsDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected String doInBackground(Integer[]... arg0)
		{
			// The request URL is the base address followed by the news ID taken from the intent.
			String urlStr = URLString + mImageNewsIdString;
			String responseString = HttpConnUtil.getHttpContent(urlStr);
			try
			{
				// A parse failure is only logged, so model keeps the empty model set in onCreate.
				model = JSONUtils.fromJson(responseString, new TypeToken<BaseDataModel<PicDetailModel>>(){});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			Log.i(TAG, urlStr);
			Log.i(TAG, responseString);
			
			// The raw reply is returned only to the result callback; onPostExecute works from the
			// parsed model field instead.
			return responseString;
		}
		
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			
			// A failed request (no model) or a reply that failed to parse or held no data leaves
			// the gallery empty.
			if (model == null || model.getData() == null)
			{
				return;
			}
			// Fills the list the adapter shares; initImageNewsDetail then sets the caption and
			// counter and notifies the adapter.
			mImageNewsDetailModelList.addAll(model.getData().getList());
			
			initImageNewsDetail();
		}
		
	}
	
	/**
	 * Moves to the next image every mFilmstripsTime ms and wraps from the last image back to the
	 * first. It always reschedules itself, so it runs until dispatchTouchEvent or onDestroy removes
	 * it.
	 */
	class ShowFilmstrip implements Runnable
	{
		
		@Override
		public void run()
		{
			// Example with 4 images: positions 0, 1 and 2 step to the next image, and position 3
			// wraps back to 0.
			int position = mMatrixGallery.getSelectedItemPosition();
			
			if (position != mImageNewsDetailModelList.size() - 1)
			{
				mMatrixGallery.setSelection(position + 1);
				mMatrixGallery.startAnimation(mTranslateAnimation);
				mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
				return;
			}
			else
			{
				mMatrixGallery.setSelection(0);
				mMatrixGallery.startAnimation(mTranslateAnimation);
				mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
				return;
			}
			
		}
		
	};
	
}
