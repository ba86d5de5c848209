/*
 * Binds a list of NewsDetailModel items to rows showing title, creation time and an optional
 * thumbnail. It reuses NewsAdapter's news_news_list_item layout but fills only its title, time and
 * image views. Rows are recycled through a ViewHolder kept in each row's tag. One FinalBitmap
 * created in the constructor loads the thumbnails and shows news_list_pic while loading and on
 * failure.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.NewsDetailModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private final String TAG = "NewsAdapter";
    private FinalBitmap fb;
    /**
     * Held by reference; a null list reports zero rows from getCount, while getItem and getView
     * index it directly.
     */
    private ArrayList<NewsDetailModel> newsModelArrayList;

    public NewsListAdapter(Context con, ArrayList<NewsDetailModel> list) {
        inflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);
        this.newsModelArrayList = list;

        //构造一个对象FinalBitmap
        fb = FinalBitmap.create(con);
        fb.configLoadingImage(R.drawable.news_list_pic);
        fb.configLoadfailImage(R.drawable.news_list_pic);
    }

    @Override
    public int getCount() {
        return newsModelArrayList == null ? 0 : newsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    //将数据set进listview控件的方法
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 先判断控件是否存在，若存在，则直接进行数据的set
        ViewHolder viewHolder;
        //判断是否存在
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_news_list_item, null);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.news_news_list_item_title);
            viewHolder.timeTextView = (TextView) convertView.findViewById(R.id.news_news_list_item_time);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.news_news_list_item_image);

            convertView.setTag(viewHolder);//表示给View添加一个格外的数据,以后可以用getTag()将这个数据取出来
        } else {
            viewHolder = (ViewHolder) convertView.getTag();//通过getTag,将存在内存的数据取出来
        }

        //set数据
        NewsDetailModel newsModel = newsModelArrayList.get(position);
        // Title and time are set on every call, overwriting whatever a recycled row showed.
        viewHolder.titleTextView.setText(newsModel.getTitle());
        viewHolder.timeTextView.setText(newsModel.getCreatetime());
        // getImg must not return null. An empty URL hides the thumbnail, which a recycled row may
        // still show.
        if (!newsModel.getImg().equals("")) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            String urlString = newsModel.getImg();
            //将一张图片的url地址放进控件内并且从缓存中取出图片
            viewHolder.imageView.setTag(urlString);
            fb.display(viewHolder.imageView, urlString);
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only the three views this adapter fills are cached; the layout's other views keep their
     * inflated state.
     */
    static class ViewHolder {
        TextView titleTextView;
        TextView timeTextView;
        ImageView imageView;
    }
}
