// Stand-in for the Baidu map SDK 2.x popup bubble (com.baidu.mapapi.map.PopupOverlay): shows the
// View given to showPopup on the map above its point (as a real child view of the MapView, so
// the View's own click listeners work), remembers it, and calls its PopupClickListener when tapped.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One popup bubble on a {@link MapView}; showing a new one replaces the old. */
public class PopupOverlay {

    private final MapView mapView;
    private final PopupClickListener listener;
    private FrameLayout frame;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
    }

    /**
     * Shows {@code view} with its bottom centre {@code yOffset} pixels above {@code point}.
     * A tap on the popup that the view's own children do not take goes to the listener as
     * index 0.
     */
    public void showPopup(View view, GeoPoint point, int yOffset) {
        hidePop();
        frame = new FrameLayout(mapView.getContext());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (listener != null) {
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickedPopup(0);
                }
            });
        }
        mapView.addView(frame, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, point, 0, -yOffset, MapView.LayoutParams.BOTTOM_CENTER));
    }

    /** Hides the popup, if one is shown. */
    public void hidePop() {
        if (frame != null) {
            mapView.removeView(frame);
            frame.removeAllViews();
            frame = null;
        }
    }
}
