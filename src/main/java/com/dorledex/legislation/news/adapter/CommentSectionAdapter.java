/*
 * Renders a comment thread in which each row is a top-level comment with its replies stacked
 * beneath it. getView fills in the comment's name, time and text, then appends one reply view per
 * child through initChildComment. The reply button does not act on its own; it posts a message
 * carrying the comment's order id to the Handler given at construction, and whoever owns that
 * Handler responds.
 */
package com.dorledex.legislation.news.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorledex.legislation.R;
import com.dorledex.legislation.news.model.NewsCommentModel;

import java.util.LinkedList;

public class CommentSectionAdapter extends BaseAdapter {
	private LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem> mCommentList;
	private LayoutInflater inflater;
	/**
	 * Receives reply requests; only the three-argument constructor sets it.
	 */
	private Handler mHandler;

	/**
	 * Leaves the list unset, so getCount reports 0 and no rows are drawn.
	 */
	public CommentSectionAdapter() {
	}

	public Context mContext;

	public CommentSectionAdapter(Context mContext,
			LinkedList<NewsCommentModel.NewsCommentList.CommentFirstItem> mCommentList, Handler handle) {
		this.mContext = mContext;
		this.mCommentList = mCommentList;
		inflater = LayoutInflater.from(mContext);
		this.mHandler = handle;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
		return mCommentList != null ? mCommentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Item lookup is not supported: every item is null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCommentHoder mHodler = new ViewCommentHoder();
		// The row is inflated anew instead of reusing convertView because the reply loop below
		// appends with addView; a reused row would still hold the previous replies and gain more.
		convertView = inflater.inflate(R.layout.news_comment_first_item, null);
		mHodler.nameTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_title);
		mHodler.timeTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_time);
		mHodler.contentTextView = (TextView) convertView
				.findViewById(R.id.news_comment_first_item_content);
		mHodler.mReplayBtn = (ImageButton) convertView
				.findViewById(R.id.news_comment_first_replay);
		mHodler.childCommentLayout = (LinearLayout) convertView.findViewById(R.id.childCommentLayout);
		if (mCommentList.get(position).getChild() != null) {
			// A comment with two replies gets two views added in order, for rows 0 and 1.
			for (int i = 0; i < mCommentList.get(position).getChild().size(); i++) {
				mHodler.childCommentLayout.addView(initChildComment(position, i));
			}
		}
		if (mCommentList != null) {
			mHodler.nameTextView.setText(mCommentList.get(position)
					.getUserName());
			mHodler.timeTextView.setText(mCommentList.get(position)
					.getCreatedDate());
			mHodler.contentTextView.setText(mCommentList.get(position)
					.getComment());
		}
		mHodler.mReplayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what is 0, and the order id goes under the key NewsCommentActivity_BUNDLE_KEY,
				// which the Handler's receiver must read. sendMessage queues the message on the
				// Handler's thread.
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("NewsCommentActivity_BUNDLE_KEY",
						mCommentList.get(position).getOrderid());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});

		return convertView;
	}

	/**
	 * Builds the view for reply number rowid of the comment at position; it returns null when that
	 * comment has no replies, which getView avoids by checking first.
	 */
	private View initChildComment(int position, int rowid) {
		ViewCommentHoder mHodlerChild = null;
		View convertView = null;
		if (mCommentList.get(position).getChild() != null) {
			mHodlerChild = new ViewCommentHoder();
			convertView = inflater.inflate(R.layout.news_comment_second_item,
					null);
			mHodlerChild.nameTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_title);
			mHodlerChild.timeTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_time);
			mHodlerChild.contentTextView = (TextView) convertView
					.findViewById(R.id.news_comment_second_item_content);
			mHodlerChild.childCommentLayout = (LinearLayout) convertView
					.findViewById(R.id.news_comment_second_layout);
			// The first reply gets one background and every later reply gets another, so with
			// three replies rows 1 and 2 share the second drawable.
			if (rowid >= 1) {
				mHodlerChild.childCommentLayout
						.setBackgroundResource(R.drawable.news_comment_second_two_item);
			} else {
				mHodlerChild.childCommentLayout
						.setBackgroundResource(R.drawable.news_comment_second_item);
			}
			mHodlerChild.nameTextView.setText(mCommentList.get(position)
					.getChild().get(rowid).getUserName());
			mHodlerChild.timeTextView.setText(mCommentList.get(position)
					.getChild().get(rowid).getCreatedDate());
			mHodlerChild.contentTextView.setText(mCommentList.get(position)
					.getChild().get(rowid).getComment());
		}

		return convertView;
	}

	class ViewCommentHoder {
		public TextView nameTextView;
		public TextView timeTextView;
		public TextView contentTextView;
		public LinearLayout childCommentLayout;
		public ImageButton mReplayBtn;

	}
}
