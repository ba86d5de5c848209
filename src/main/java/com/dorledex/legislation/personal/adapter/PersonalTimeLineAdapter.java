/*
 * Turns a JSON string into a flat list of saved news rows and binds them to a timeline list. The
 * constructor parses once: each key in the timeline array picks a group in the news object, and
 * only the first entry of each group is flagged to show the dot and date. getView fills a
 * holder-cached row and requests the thumbnail asynchronously. A row click calls setData, which
 * fills the model field for that news type, and then reads that field into the Intent for the
 * matching detail activity.
 */
package com.dorledex.legislation.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.NewsContentActivity;
import com.dorledex.legislation.news.NewsImageNewsDetailActivity;
import com.dorledex.legislation.news.model.ImageNewsListItemModel;
import com.dorledex.legislation.news.model.NewsModel;
import com.dorledex.legislation.news.video.VideoNewsDetailsActivity;
import com.dorledex.legislation.news.video.VideoNewsModel;
import com.dorledex.legislation.personal.model.CollectedNewsModel;
import com.dorledex.legislation.util.ImageThreadLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalTimeLineAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	/**
	 * Filled only by parseCollectedList. Groups follow the timeline order, and items keep their
	 * order within each group.
	 */
	private List<CollectedNewsModel>        collectedList        = new LinkedList<CollectedNewsModel>();
	/**
	 * setData fills one of these three fields per call, and onClick reads it right after. The
	 * other two keep whatever an earlier call left.
	 */
	private NewsModel                       mNewsModel;
	private VideoNewsModel                  mVideoNewsModel;
	private ImageNewsListItemModel          mImageNewsListItemModel;
	private Context                         mContext;

	public PersonalTimeLineAdapter(Context context, String jsonStr)
	{

		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		parseCollectedList(jsonStr);
	}

	private void parseCollectedList(String jsonStr)
	{

		// Null or empty input leaves the list empty, so getCount returns 0.
		if (!TextUtils.isEmpty(jsonStr))
		{

			try
			{
				// The parser expects data.timeline as an array of keys and data.news as an object
				// that maps each of those keys to an array of items.
				JSONObject dateJson = new JSONObject(jsonStr).getJSONObject("data");
				JSONObject newsJson = dateJson.getJSONObject("news");
				JSONArray mStrJsonArray = dateJson.getJSONArray("timeline");
				for (int i = 0; i < mStrJsonArray.length(); i++)
				{
					// If a timeline key has no array in news, a JSONException ends the whole
					// parse.
					JSONArray mjJsonArray = newsJson.getJSONArray(mStrJsonArray.get(i).toString());
					for (int j = 0; j < mjJsonArray.length(); j++)
					{
						JSONObject mJsonobject = (JSONObject) mjJsonArray.get(j);
						CollectedNewsModel mCollectedNewsModel = new CollectedNewsModel();
						mCollectedNewsModel.setTitle(mJsonobject.getString("title"));
						mCollectedNewsModel.setDigest(mJsonobject.getString("digest"));
						mCollectedNewsModel.setNewsid(mJsonobject.getString("newsid"));
						mCollectedNewsModel.setNewstype(mJsonobject.getString("newstype"));
						mCollectedNewsModel.setImg(mJsonobject.getString("img"));
						mCollectedNewsModel.setCreate_time(mJsonobject.getString("create_time"));
						mCollectedNewsModel.setTimeline(mStrJsonArray.get(i).toString());
						// Only the first item of each timeline group is flagged. A group of three
						// items gives true, false, false.
						if (j == 0)
						{
							mCollectedNewsModel.setShowDota(true);
						}
						else
						{
							mCollectedNewsModel.setShowDota(false);
						}
						collectedList.add(mCollectedNewsModel);

					}
				}

			}
			catch (JSONException e1)
			{
				// Items added before the failing entry stay in the list, so a malformed entry
				// leaves a partial list.
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Newstype "1", "3" and "2" each build a fresh model from the row. Any other type changes no
	 * field. A null type throws.
	 */
	public void setData(CollectedNewsModel mCollectedNewsModel)
	{

		if (mCollectedNewsModel.getNewstype().equals("1"))
		{
			mNewsModel = new NewsModel();
			mNewsModel.setTitleString(mCollectedNewsModel.getTitle());
			mNewsModel.setNewsIdString(mCollectedNewsModel.getNewsid());
		}
		else if (mCollectedNewsModel.getNewstype().equals("3"))
		{
			mImageNewsListItemModel = new ImageNewsListItemModel();
			mImageNewsListItemModel.setNewsTitleString(mCollectedNewsModel.getTitle());
			mImageNewsListItemModel.setImageSrcString(mCollectedNewsModel.getImg());
			mImageNewsListItemModel.setNewsIdString(mCollectedNewsModel.getNewsid());
		}
		else if (mCollectedNewsModel.getNewstype().equals("2"))
		{
			mVideoNewsModel = new VideoNewsModel();
			mVideoNewsModel.setId(mCollectedNewsModel.getNewsid());
			mVideoNewsModel.setTitle(mCollectedNewsModel.getTitle());
			mVideoNewsModel.setRecImgSrc(mCollectedNewsModel.getImg());
			mVideoNewsModel.setContent(mCollectedNewsModel.getDigest());

		}
	}

	/**
	 * Caches a row's views in the view tag. Inside this adapter it shadows the package-level
	 * ViewHolder.
	 */
	class ViewHolder
	{

		ImageView IV_dota;
		ImageView IV_thumbimg;
		TextView  personal_time_line_month;
		TextView  personal_time_line_day;
		TextView  personal_time_line_detail;

	}

	@Override
	public int getCount()
	{

		return collectedList.size();
	}

	/**
	 * Rows are read from collectedList by position, not through getItem.
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		ViewHolder mViewHolder;
		// A new row inflates and looks up its views once. A recycled row gets them back from its
		// tag.
		if (convertView == null)
		{
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.personaltimelineitem, null);
			mViewHolder.IV_dota = (ImageView) convertView.findViewById(R.id.personal_time_dot);
			mViewHolder.personal_time_line_month = (TextView) convertView.findViewById(R.id.personal_time_line_month);
			mViewHolder.personal_time_line_day = (TextView) convertView.findViewById(R.id.personal_time_line_day);
			mViewHolder.personal_time_line_detail = (TextView) convertView.findViewById(R.id.personal_time_line_detail);
			mViewHolder.IV_thumbimg = (ImageView) convertView.findViewById(R.id.personal_time_line_img);
			convertView.setTag(mViewHolder);
		}
		else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (collectedList.get(position).isShowDota())
		{
			mViewHolder.IV_dota.setVisibility(View.VISIBLE);
			mViewHolder.personal_time_line_month.setVisibility(View.VISIBLE);
			mViewHolder.personal_time_line_day.setVisibility(View.VISIBLE);
			// The timeline key must have at least 8 characters, or substring throws. The key
			// "12345678" shows month "56" and day "/ 78".
			mViewHolder.personal_time_line_month.setText(collectedList.get(position).getTimeline().substring(4, 6));
			mViewHolder.personal_time_line_day.setText("/ " + collectedList.get(position).getTimeline().substring(6, 8));
		}
		else
		{
			// The dot is GONE and takes no space. Month and day are INVISIBLE and keep their
			// space.
			mViewHolder.IV_dota.setVisibility(View.GONE);
			mViewHolder.personal_time_line_month.setVisibility(View.INVISIBLE);
			mViewHolder.personal_time_line_day.setVisibility(View.INVISIBLE);
		}
		mViewHolder.personal_time_line_detail.setText(collectedList.get(position).getTitle());

		// 添加线程加载显示图片
		// The url tag lets a late load tell whether the row still shows its item.
		mViewHolder.IV_thumbimg.setTag(collectedList.get(position).getImg());
		ImageThreadLoader						iamgeLoader				= ImageThreadLoader.getOnDiskInstance(mContext);
		// A non-null return is shown at once. On null, the listener can set the picture later if
		// the row still carries this url tag.
		Drawable								cachedImage				= iamgeLoader.loadImage(collectedList.get(position).getImg(),
				new ImageLoadStartListener(collectedList.get(position).getImg(), mViewHolder.IV_thumbimg));
		if (cachedImage != null)
		{
			mViewHolder.IV_thumbimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			mViewHolder.IV_thumbimg.setImageDrawable(cachedImage);
		}
		else
		{
			// Clears the previous item's picture on a recycled row before the default background
			// appears.
			mViewHolder.IV_thumbimg.setImageDrawable(null);
			mViewHolder.IV_thumbimg.setBackgroundResource(R.drawable.news_subject_default);
		}

		// A new listener is set on every bind, so a recycled row opens the item at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// A type other than "1", "2" or "3" makes the click do nothing.
				String mStype = collectedList.get(position).getNewstype();
				Intent intent = new Intent();
				if (mStype.equals("1"))
				{
					intent.setClass(mContext, NewsContentActivity.class);
					// setData has to run first, because mNewsModel holds the previous click's
					// model or null until it does.
					setData(collectedList.get(position));
					intent.putExtra("newsId", mNewsModel.getNewsIdString());
					intent.putExtra("newsTitle", mNewsModel.getTitleString());
					intent.putExtra("channelName", "我的收藏");
					intent.putExtra("ImageNewsListItemModel", mNewsModel);
					mContext.startActivity(intent);
				}
				else if (mStype.equals("3"))
				{
					setData(collectedList.get(position));
					intent.setClass(mContext, NewsImageNewsDetailActivity.class);
					intent.putExtra("ImageNewsListItemModel", mImageNewsListItemModel);
					mContext.startActivity(intent);
				}
				else if (mStype.equals("2"))
				{
					setData(collectedList.get(position));
					intent.setClass(mContext, VideoNewsDetailsActivity.class);
					intent.putExtra("model", mVideoNewsModel);
					intent.putExtra("newsId", mVideoNewsModel.getId());
					mContext.startActivity(intent);
				}

			}
		});

		return convertView;
	}

	/** 图片异步加载ImageLoadStartListener */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener
	{

		private String		url;
		private ImageView	imageView;

		public ImageLoadStartListener(String url, ImageView imageView)
		{

			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap)
		{

			// A row recycled for another item meanwhile keeps that item's picture.
			if (url.equals(imageView.getTag()))
			{
				imageView.setImageDrawable(imageBitmap);
			}
		}
	};
}
