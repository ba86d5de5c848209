/*
 * Shows a list of channel titles, one ChannelModel per row, read straight from the list handed to
 * the constructor.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.ChannelModel;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {
    private ArrayList<ChannelModel> mChannelModelList;
    private LayoutInflater mLayoutInflater;

    public ChannelAdapter(Context context, ArrayList<ChannelModel> channelModelList) {
        mChannelModelList = channelModelList;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mChannelModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChannelModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they stay the same only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from an
        // earlier row carries over, at the cost of one inflation per row shown.
        View view = mLayoutInflater.inflate(R.layout.news_channel_list_item, null);
        TextView channelNameTextView = (TextView) view.findViewById(R.id.news_channel_list_item_channel_name);
        ChannelModel channelModel = mChannelModelList.get(position);
        channelNameTextView.setText(channelModel.getTitle());
        return view;
    }
}
