/*
 * Stacks a text header above a content view built by the subclass inside a vertical LinearLayout,
 * and hides the header with a negative top padding equal to its height. When the content is at its
 * top and the finger moves down, the gesture is intercepted and the padding follows the finger at
 * half speed. A release past the header height shows the refreshing state and calls the listener,
 * which must then call onRefreshComplete() to hide the header. No pull starts while a refresh runs
 * or while no listener is set.
 */
package com.dorledex.legislation.util.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新：内容视图在顶部时向下拉，超过头部高度后松手即刷新，刷新完成后调用 onRefreshComplete()。
 */
public abstract class PullToRefreshBaseView<T extends View> extends LinearLayout {
	/**
	 * Finger distance is divided by this, so the header moves half as far as the finger.
	 */
	private static final float FRICTION = 2.0f;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final TextView mHeader;
	private final int mHeaderHeight;
	protected final T mRefreshableView;
	private OnRefreshListener mOnRefreshListener;
	private float mDownY;
	private boolean mPulling;
	private boolean mRefreshing;

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp turned into pixels, for example 100 px at density 2.0.
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("下拉刷新");
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		// Runs inside the super constructor chain of subclasses, so a subclass's own fields are
		// not set yet; createRefreshableView must work only from its arguments.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The negative top padding puts the header above the visible area.
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容是否已滚动到顶部 */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Also called when a pull ends short of the threshold, to slide the header back out.
	 */
	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText("下拉刷新");
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing, a second pull cannot start another refresh.
		if (mRefreshing || mOnRefreshListener == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			// Each new gesture starts unclaimed.
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Any downward move at all claims the gesture once the content reports it is at its
			// top; there is no slop check.
			if (event.getY() - mDownY > 0 && isReadyForPull()) {
				mPulling = true;
			}
			break;
		}
		// Once true, later events go to onTouchEvent and the content view gets a cancel.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mPulling) {
			return false;
		}
		// With a 100 px header, a finger 250 px below the down point gives pulled = 125, a top
		// padding of 25 and the release prompt.
		int pulled = (int) ((event.getY() - mDownY) / FRICTION);
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The max keeps the header from going above fully hidden when the finger moves back up
			// past the start.
			setPadding(0, Math.max(-mHeaderHeight, pulled - mHeaderHeight), 0, 0);
			mHeader.setText(pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			if (pulled >= mHeaderHeight) {
				mRefreshing = true;
				mHeader.setText("正在刷新…");
				// Zero padding keeps the header fully visible while the refresh runs.
				setPadding(0, 0, 0, 0);
				// The listener runs synchronously on the UI thread within the up event.
				mOnRefreshListener.onRefresh();
			} else {
				onRefreshComplete();
			}
			return true;
		}
		// Other actions in a claimed gesture are consumed as well.
		return true;
	}
}
