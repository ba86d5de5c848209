/*
 * Lists every picture of a picture-news item as thumbnails, taking each model's small-image URL
 * and loading it through ImageLoader together with a progress bar in the same row.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.ImageNewsDetailModel;
import com.dorledex.legislation.util.ImageLoader;

import java.util.List;

public class ImageNewsDetailAllAdapter extends BaseAdapter {

	private final String TAG = "ImageNewsAdapter";

	private LayoutInflater mInflater;
	private List<ImageNewsDetailModel> mImageNewsDetailModelList;
	/**
	 * Created once in the constructor and used for every row.
	 */
	private ImageLoader mImageLoader;

	public ImageNewsDetailAllAdapter(Context context, List<ImageNewsDetailModel> imageNewsDetailModelList) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageNewsDetailModelList = imageNewsDetailModelList;
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return mImageNewsDetailModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageNewsDetailModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageNewsDetailModel imageNewsDetailModel = mImageNewsDetailModelList
				.get(position);
		// Each call inflates a new row and ignores convertView, so every row gets its own image
		// view and progress bar.
		View view = mInflater.inflate(R.layout.news_image_news_detail_all_image_item,
				null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.news_image_news_detail_all_image_item_image);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.news_image_news_detail_all_image_item_progressbar);

		String urlString = imageNewsDetailModel.getSmallSrcString();
		// The URL goes into the image view's tag before the load call, so it is already set when
		// displayImageWithPb receives the view.
		imageView.setTag(urlString);
		// The progress bar is handed to the loader along with the image view; what it shows during
		// the load is up to ImageLoader.
		mImageLoader.displayImageWithPb(urlString, imageView, progressBar);

		return view;
	}

}
