/*
 * Shows SubjectModel items as either a subject row with title and thumbnail or a "more" row with
 * text, each type in its own layout. getView inflates a fresh row on every call and ignores the
 * recycled view, so no row can carry content from one type to the other. Thumbnails load through a
 * FinalBitmap that shows news_subject_default while loading and on failure.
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
import com.dorledex.legislation.news.model.SubjectModel;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class SubjectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<SubjectModel> subjectModellArrayList;
    private FinalBitmap fb;

    public SubjectAdapter(Context con, ArrayList<SubjectModel> list) {
        inflater = (LayoutInflater) con.getSystemService(con.LAYOUT_INFLATER_SERVICE);
        this.subjectModellArrayList=list;

        /*Constructs a new instance of  FinalBitmap */
        fb = FinalBitmap.create(con);
        fb.configLoadingImage(R.drawable.news_subject_default);//要加载&加载失败的icon
        fb.configLoadfailImage(R.drawable.news_subject_default);
    }

    @Override
    public int getCount() {
        return subjectModellArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectModellArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SubjectModel subjectModel=subjectModellArrayList.get(i);
        // Only the two known types produce a row; any other type returns the view argument as
        // passed, which may be null.
        switch (subjectModel.getType()) {
            case SubjectModel.TYPE_SUBJECT: {
                view = inflater.inflate(R.layout.news_subject_list_item, null);

                TextView titleTextView = (TextView) view.findViewById(R.id.news_subject_list_item_title);// 标题

                ImageView imageView = (ImageView) view.findViewById(R.id.news_subject_list_item_image);// 缩略图
                String urlString = subjectModel.getImgSrcString();
                imageView.setTag(urlString);
                fb.display(imageView, urlString);

                titleTextView.setText(subjectModel.getTitleString());
                break;
            }
            case SubjectModel.TYPE_MORE: {
                view = inflater.inflate(R.layout.news_news_list_item_more, null);
                TextView textView = (TextView) view.findViewById(R.id.news_news_list_item_more);
                // The more row takes its text from the title string, as the subject row does.
                textView.setText(subjectModel.getTitleString());
                break;
            }
        }
        return view;
    }

}
