/*
 * Binds a list of NewsModel items to rows of one inflated layout and picks by each item's type
 * which parts of the row to fill: a news entry with title, time and optional thumbnail, an ad
 * image, or a "more" text row. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so each branch must reset the visibility of the parts it does not use. Thumbnails and ad
 * images are fetched by one FinalBitmap created in the constructor, which shows news_list_pic
 * while loading and on failure.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.NewsModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewsAdapter extends BaseAdapter {
    private final String TAG = "NewsAdapter";
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list is held by reference, not copied. A null list makes getCount report zero rows, but
     * getItem and getView index it directly.
     */
    private ArrayList<NewsModel> newsModelArrayList;
    private FinalBitmap fb;

    public NewsAdapter(Context con, ArrayList<NewsModel> list) {
        context = con;
        inflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);
        this.newsModelArrayList=list;

        /*Constructs a new instance of  FinalBitmap */
        fb=FinalBitmap.create(con);
        fb.configLoadingImage(R.drawable.news_list_pic);//要加载&加载失败的icon
        fb.configLoadfailImage(R.drawable.news_list_pic);
    }

    @Override
    public int getCount() {
        return newsModelArrayList==null?0:newsModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow list order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle. Its child views are looked up
        // once and cached in a ViewHolder stored as the tag, which the else branch reads back.
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.news_news_list_item, null);
            viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.news_news_list_item_title);
            viewHolder.timeTextView=(TextView) convertView.findViewById(R.id.news_news_list_item_time);
            viewHolder.imageView=(ImageView) convertView.findViewById(R.id.news_news_list_item_image);
            viewHolder.playImageView=(ImageView) convertView.findViewById(R.id.news_news_list_item_image_play);
            viewHolder.newsLayout=(RelativeLayout) convertView.findViewById(R.id.news_list_news);
            viewHolder.moreLayout= (RelativeLayout) convertView.findViewById(R.id.news_list_more);
            viewHolder.adImageView=(ImageView) convertView.findViewById(R.id.news_news_list_item_ad_image);
            viewHolder.textView= (TextView) convertView.findViewById(R.id.news_news_list_item_more);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        NewsModel newsModel=newsModelArrayList.get(position);
        // A new item type needs its own case here, because an unmatched type leaves a recycled row
        // showing its previous content.
        switch(newsModel.getType()) {
            case NewsModel.TYPE_NEWS: {
                //标题
                viewHolder.titleTextView.setText(newsModel.getTitleString());
                // getImgSrcString must not return null for type 1 rows, since it is compared with
                // "" below.
                // A recycled row may have shown a read item, so an unread one gets the layout's colour back.
                if (newsModel.isReaded()) {
                    viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.live_bottom_gray));
                } else {
                    viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.text_dark));
                }
                //时间
                viewHolder.timeTextView.setText(newsModel.getTimeString());
                //缩略图
                if (!newsModel.getImgSrcString().equals("")) {
                    viewHolder.imageView.setVisibility(View.VISIBLE);

                    String urlString = newsModel.getImgSrcString();
                    viewHolder.imageView.setTag(urlString);
                    fb.display(viewHolder.imageView, urlString);
                } else {
                    viewHolder.imageView.setVisibility(View.GONE);
                }
                // Hiding the more layout and showing the news layout undoes what an ad or more row
                // may have set on this recycled view.
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.newsLayout.setVisibility(View.VISIBLE);
                break;
            } case NewsModel.TYPE_AD: {
                // An ad row hides both the news and the more layout and binds only the image URL
                // to adImageView, through the same FinalBitmap loader.
                String urlString = newsModel.getImgSrcString();
                viewHolder.adImageView.setTag(urlString);
                fb.display(viewHolder.adImageView, newsModel.getImgSrcString());

                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.newsLayout.setVisibility(View.GONE);
                break;
            } case NewsModel.TYPE_MORE: {
                // A more row shows the item's content string, not its title.
                viewHolder.textView.setText(newsModel.getContentString());
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                viewHolder.newsLayout.setVisibility(View.GONE);
                break;
            }
        }
        return convertView;
    }
    /**
     * Holds the child views of one inflated row; one instance lives in each row's tag for as long
     * as that row is recycled.
     */
    static class ViewHolder {
        TextView titleTextView;
        TextView timeTextView;
        ImageView imageView;
        ImageView playImageView;
        RelativeLayout newsLayout;
        RelativeLayout moreLayout;
        ImageView adImageView;
        TextView textView;
    }
}
