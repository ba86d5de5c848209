// Stand-in for the Baidu map SDK 2.x marker overlay (com.baidu.mapapi.map.ItemizedOverlay): keeps
// the OverlayItems the map screens add, draws their markers, and sends a tap on a marker to the
// subclass's onTap(int) and any other map tap to onTap(GeoPoint, MapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * A set of markers. Subclasses override {@link #onTap(int)} for a tap on a marker and
 * {@link #onTap(GeoPoint, MapView)} for a tap anywhere else on the map.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    /** Marker size used when a drawable has no intrinsic size, in pixels. */
    private static final int FALLBACK_MARKER_SIZE = 32;

    private final Drawable defaultMarker;
    private final MapView mapView;
    private final ArrayList<Item> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(Item item) {
        items.add(item);
        invalidateMap();
    }

    public Item getItem(int index) {
        return items.get(index);
    }

    /** A marker was tapped; returns whether the tap was handled. */
    protected boolean onTap(int index) {
        return false;
    }

    /** The map was tapped away from every marker; returns whether the tap was handled. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    /** Index of the top-most marker under pixel (x, y) of the map, or -1. */
    int hitTest(int x, int y, MapView view) {
        Point p = new Point();
        Rect bounds = new Rect();
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = items.get(i);
            if (item.getPoint() == null) {
                continue;
            }
            view.getProjection().toPixels(item.getPoint(), p);
            markerBounds(defaultMarker, p, bounds);
            int slop = bounds.width() / 4;
            bounds.inset(-slop, -slop);
            if (bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    void draw(Canvas canvas, MapView view) {
        Point p = new Point();
        Rect bounds = new Rect();
        for (Item item : items) {
            if (defaultMarker == null || item.getPoint() == null) {
                continue;
            }
            view.getProjection().toPixels(item.getPoint(), p);
            markerBounds(defaultMarker, p, bounds);
            defaultMarker.setBounds(bounds);
            defaultMarker.draw(canvas);
        }
    }

    /** The marker stands on its point: bottom centre of the image at the point. */
    private static void markerBounds(Drawable marker, Point p, Rect out) {
        int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : FALLBACK_MARKER_SIZE;
        int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : FALLBACK_MARKER_SIZE;
        out.set(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    private void invalidateMap() {
        if (mapView != null) {
            mapView.postInvalidate();
        }
    }
}
