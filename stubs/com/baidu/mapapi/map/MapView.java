// Stand-in for the Baidu map SDK 2.x map view (com.baidu.mapapi.map.MapView): a plain FrameLayout
// (so it sits in layouts as <com.baidu.mapapi.map.MapView>) that keeps what the app gives it
// (overlays, centre, zoom, popups), draws the overlays over a blank ground, pans on drag and sends
// taps to the overlays.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The map. Overlays are drawn in list order, the last on top; a tap goes to the top-most marker
 * under the finger ({@link ItemizedOverlay#onTap(int)}), else to every ItemizedOverlay's
 * {@link ItemizedOverlay#onTap(GeoPoint, MapView)} until one handles it.
 */
public class MapView extends FrameLayout {

    /** Layout params that pin a child view to a map point. */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        /** The point is the child's bottom centre. */
        public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        /** Where the child stands. */
        public GeoPoint point;
        /** Pixel offsets added to the point's position. */
        public int x;
        public int y;
        /** Which part of the child is at the point: {@link #BOTTOM_CENTER}. */
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }

    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private GeoPoint center = new GeoPoint(0, 0);
    private float zoom = 12f;
    private MKMapViewListener listener;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The overlays drawn on the map; the app adds to and removes from this list. */
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Redraws the map after the overlays changed. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public GeoPoint getMapCenter() {
        return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
    }

    public float getZoomLevel() {
        return zoom;
    }

    /** This stand-in draws no zoom buttons. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** Registers the listener of map moves. */
    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    /** Drops the overlays, popups and listener. */
    public void destroy() {
        overlays.clear();
        removeAllViews();
        listener = null;
    }

    void moveTo(GeoPoint point) {
        if (point == null) {
            return;
        }
        center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
        requestLayout();
        invalidate();
    }

    float zoomTo(float level) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        requestLayout();
        invalidate();
        return zoom;
    }

    void postMoveFinished() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MKMapViewListener l = listener;
                if (l != null) {
                    l.onMapMoveFinish();
                }
            }
        });
    }

    private boolean dispatchTap(int x, int y) {
        List<Overlay> snapshot = new ArrayList<>(overlays);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (snapshot.get(i) instanceof ItemizedOverlay) {
                ItemizedOverlay<?> itemized = (ItemizedOverlay<?>) snapshot.get(i);
                int index = itemized.hitTest(x, y, this);
                if (index >= 0 && itemized.onTap(index)) {
                    return true;
                }
            }
        }
        GeoPoint point = projection.fromPixels(x, y);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (snapshot.get(i) instanceof ItemizedOverlay
                    && ((ItemizedOverlay<?>) snapshot.get(i)).onTap(point, this)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The ground follows the finger: the new centre is the point that was
                    // under the screen centre shifted back by the finger's move.
                    moveTo(projection.fromPixels(
                            Math.round(getWidth() / 2f + lastX - event.getX()),
                            Math.round(getHeight() / 2f + lastY - event.getY())));
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    postMoveFinished();
                } else {
                    dispatchTap(Math.round(event.getX()), Math.round(event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Point p = new Point();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.point == null) {
                continue;
            }
            projection.toPixels(lp.point, p);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int x = p.x + lp.x;
            int y = p.y + lp.y;
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= w / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= w;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= h / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= h;
            }
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this);
        }
    }
}
