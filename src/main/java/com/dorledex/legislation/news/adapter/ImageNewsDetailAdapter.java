/*
 * Supplies full-size pictures for a gallery, one MatrixImageView per PicDetailModel.data item,
 * loading each URL through the project's ImageLoader.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorledex.legislation.R;
import com.dorledex.legislation.culture.PicDetailModel;
import com.dorledex.legislation.util.ImageLoader;
import com.dorledex.legislation.util.widget.MatrixImageView;

import java.util.List;

public class ImageNewsDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PicDetailModel.data> mImageNewsDetailModelList;
	private ImageLoader mImageLoader;

	public ImageNewsDetailAdapter(Context context, List<PicDetailModel.data> imageNewsDetailModelList) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageNewsDetailModelList = imageNewsDetailModelList;
		// A single loader is created per adapter and shared by all pages.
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

		// A fresh page view is inflated for every position, ignoring convertView.
		convertView = mInflater
				.inflate(R.layout.matrix_gallery_image_item, null);
		MatrixImageView matrixImageView = (MatrixImageView) convertView.findViewById(R.id.matrix_image);
		
		String urlString = mImageNewsDetailModelList.get(position).getImg();
		// The row keeps its MatrixImageView as its tag, so code holding only the row view can
		// reach the image view. The image view keeps its URL as its tag, set before the load
		// starts.
		convertView.setTag(matrixImageView);
		matrixImageView.setTag(urlString);
		mImageLoader.displayImage(urlString, matrixImageView);

		return convertView;
	}

}
