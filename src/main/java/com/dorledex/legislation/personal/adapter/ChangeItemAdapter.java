/*
 * Supplies skin preview images to a Gallery. getCount and getItem expose a fixed array of three
 * drawable ids, and getView fills an ImageView with the drawable at the given position, reusing
 * the recycled view when one is passed in.
 */
package com.dorledex.legislation.personal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dorledex.legislation.R;

/**
 * 皮肤选择：经典、可爱、油彩三款皮肤的预览图
 */
public class ChangeItemAdapter extends BaseAdapter {
	private static final int[] SKINS = { R.drawable.skin_classic, R.drawable.skin_cute, R.drawable.skin_oil };
	private Context mContext;

	public ChangeItemAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return SKINS.length;
	}

	@Override
	public Object getItem(int position) {
		return SKINS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every view handed back for recycling was created by this getView
		// as an ImageView.
		ImageView image = convertView == null ? new ImageView(mContext) : (ImageView) convertView;
		image.setImageResource(SKINS[position]);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		float density = mContext.getResources().getDisplayMetrics().density;
		// Sizes are in dp and scaled to pixels, so at density 2.0 the image is 320×520 px; the int
		// cast drops any fraction.
		image.setLayoutParams(new Gallery.LayoutParams((int) (160 * density), (int) (260 * density)));
		return image;
	}
}
