/*
 * Lays out picture news two per row: row p shows item 2p on the left and item 2p+1 on the right,
 * with the right half hidden when the list ends there. Thumbnails load through FinalBitmap, which
 * shows a placeholder while loading and on failure. Tapping either picture opens
 * NewsImageNewsDetailActivity with that item as an extra.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.culture.PicModel;
import com.dorledex.legislation.news.NewsImageNewsDetailActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ImageNewsAdapter extends BaseAdapter {

    private final String TAG = "ImageNewsAdapter";

    private LayoutInflater mInflater;
    private List<PicModel.data> mImageNewsListItemModelList;
    private Context context;
    /**
     * One FinalBitmap per adapter, configured in the constructor with the same drawable for the
     * loading and failed states.
     */
    private FinalBitmap fb;

    class ViewHoder {
        public ImageView imageViewLeft;
        public TextView titleTextViewLeft;
        public TextView moreTextViewLeft;
        public ImageView imageViewRight;
        public TextView titleTextViewRight;
        public TextView moreTextViewRight;
    }

    public ImageNewsAdapter(Context context, List<PicModel.data> imageNewsListItemModelList) {
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageNewsListItemModelList = imageNewsListItemModelList;
        fb = FinalBitmap.create(context);
        fb.configLoadingImage(R.drawable.news_list_pic);
        fb.configLoadfailImage(R.drawable.news_list_pic);
        this.context = context;
    }

    // Two items per row, so an odd count needs one extra row
    @Override
    public int getCount() {
        return mImageNewsListItemModelList.size() % 2 == 0 ? mImageNewsListItemModelList
                .size() / 2 : mImageNewsListItemModelList.size() / 2 + 1;
    }

    @Override
    public Object getItem(int position) {
        // Each row holds two items, so there is no single item to return for a position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder mViewHoder = new ViewHoder();

        // Each row is inflated fresh and convertView is ignored, so no picture or title from a
        // previously shown row can remain when a URL is empty or the right half is hidden.
        convertView = mInflater.inflate(R.layout.news_image_news_list_item, null);

        mViewHoder.imageViewLeft = (ImageView) convertView
                .findViewById(R.id.news_image_news_list_item_image);
        mViewHoder.titleTextViewLeft = (TextView) convertView
                .findViewById(R.id.news_image_news_list_item_title);
        mViewHoder.moreTextViewLeft = (TextView) convertView
                .findViewById(R.id.news_image_news_list_item_more);

        // With 5 items getCount is 3, and row 2 reads item 4 here; the right-hand check below then
        // fails because 5 is not greater than 5, so that half is hidden.
        if (mImageNewsListItemModelList.size() > position * 2) {
            mViewHoder.titleTextViewLeft.setText(mImageNewsListItemModelList
                    .get(position * 2).getTitle());

            String urlStr = mImageNewsListItemModelList
                    .get(position * 2).getImg();
            // An empty URL skips loading and leaves the image view as the layout defines it.
            if (!"".equals(urlStr)) {
                fb.display(mViewHoder.imageViewLeft, urlStr);
            }
        }

        // The listener captures position and reads the list at click time, so it opens whatever
        // entry sits at index 2 * position when the tap happens.
        mViewHoder.imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        NewsImageNewsDetailActivity.class);
                // The item goes in as a Serializable extra, so PicModel.data must implement
                // Serializable.
                intent.putExtra("ImageNewsListItemModel", mImageNewsListItemModelList.get(position * 2));
                context.startActivity(intent);
            }
        });

        mViewHoder.imageViewRight = (ImageView) convertView
                .findViewById(R.id.news_image_news_list_item_image1);
        mViewHoder.titleTextViewRight = (TextView) convertView
                .findViewById(R.id.news_image_news_list_item_title1);
        mViewHoder.moreTextViewRight = (TextView) convertView
                .findViewById(R.id.news_image_news_list_item_more1);

        if (mImageNewsListItemModelList.size() > position * 2 + 1) {
            mViewHoder.imageViewRight.setVisibility(View.VISIBLE);
            mViewHoder.titleTextViewRight
                    .setText(mImageNewsListItemModelList.get(
                            position * 2 + 1).getTitle());

            String urlStr = mImageNewsListItemModelList
                    .get(position * 2 + 1).getImg();
            if (!"".equals(urlStr)) {
                fb.display(mViewHoder.imageViewRight, urlStr);
            }
        } else {
            // GONE takes the right picture out of the layout, and a view that is gone gets no
            // clicks, so the listener set below cannot fire for a missing item.
            mViewHoder.imageViewRight.setVisibility(View.GONE);
        }

        mViewHoder.imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        NewsImageNewsDetailActivity.class);
                intent.putExtra("ImageNewsListItemModel", mImageNewsListItemModelList.get(position * 2 + 1));
                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
