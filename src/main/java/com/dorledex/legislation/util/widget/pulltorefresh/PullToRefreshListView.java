/*
 * Puts a ListView under the pull-to-refresh header and reports it ready to pull when it is empty
 * or scrolled fully to its top.
 */
package com.dorledex.legislation.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 可下拉刷新的 ListView */
public class PullToRefreshListView extends PullToRefreshBaseView<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The inner list is built from the same XML attributes as this container.
		ListView listView = new ListView(context, attrs);
		// Clearing the id keeps findViewById for the XML id pointing at this container, not at the
		// inner list.
		listView.setId(NO_ID);
		return listView;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		// Ready when the list has no items, or when its first item is the first visible one and
		// the top of that row is not cut off above the list's top padding.
		return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0
				&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop()));
	}
}
