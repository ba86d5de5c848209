/*
 * A horizontal pager for the carousel that sizes every child to the group and places the children
 * side by side, then moves between pages by scrolling its content. A touch past the system touch
 * slop is intercepted and drags the content; on release snapTo() starts a Scroller animation to
 * the nearest page, and computeScroll() applies it frame by frame. The page it ends on is passed
 * to an optional GroupLocation, so the dots follow.
 */
package com.dorledex.legislation.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** 可左右拖动翻页的图片组（首页轮播），翻页时移动 GroupLocation 的圆点 */
public class DragableViewGroup extends ViewGroup {
	private final Scroller mScroller;
	private final int mTouchSlop;
	private GroupLocation mLocation;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public DragableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setLocation(GroupLocation location) {
		mLocation = location;
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Stops any running snap and goes back to page 0, so a new set of children does not open
		// at the old scroll offset.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly the group's measured size, whatever its own layout params ask
		// for.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 每张图占满一屏，横向依次排开
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 720, child 2 spans 1440 to 2160; which page shows depends only on
			// getScrollX().
			child.layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// A touch that lands while a snap is still running is taken at once, so the user can
			// catch a moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance from the down point counts, so vertical movement alone
			// never starts a drag.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// Resetting the last position here makes the first drag step start where the slop
				// was crossed, so the page does not jump by the slop distance.
				mLastX = ev.getX();
			}
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left scrolls toward later pages; there is no bound here, so a drag
			// can pass the first or last page until snapTo() clamps it.
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// 松手后滑到最近的一页
			if (getWidth() > 0) {
				// Adding half a width rounds to the nearest page: with width 720, scrollX 1100
				// gives 1460/720 = 2 and scrollX 1000 gives 1360/720 = 1.
				snapTo((getScrollX() + getWidth() / 2) / getWidth());
			}
			break;
		}
		// Every event is claimed, so the group keeps getting the gesture even when no child took
		// the down event.
		return true;
	}

	private void snapTo(int page) {
		// Clamps to 0..childCount-1; with no children this gives max(0, -1) = 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		// Covers the remaining distance in 300 ms; the Scroller only computes positions, and
		// computeScroll() moves the view.
		mScroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 300);
		invalidate();
		if (mLocation != null) {
			mLocation.setCurrent(page);
		}
	}

	@Override
	public void computeScroll() {
		// Returns true while the animation runs; postInvalidate() asks for another frame, which
		// calls back here until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
