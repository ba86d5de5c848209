// Stand-in for the Baidu map SDK 2.x projection (com.baidu.mapapi.map.Projection): turns points
// into pixels of a MapView and back, with a spherical Mercator projection around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Converts between map points and the pixels of one {@link MapView}. */
public class Projection {

    private static final double MAX_LAT = 85.05112878;

    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    /** Pixel position of {@code point} in the view; fills and returns {@code out} (or a new Point). */
    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double world = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double dx = mercatorX(point.getLongitudeE6() / 1E6, world) - mercatorX(center.getLongitudeE6() / 1E6, world);
        double dy = mercatorY(point.getLatitudeE6() / 1E6, world) - mercatorY(center.getLatitudeE6() / 1E6, world);
        out.x = (int) Math.round(mapView.getWidth() / 2.0 + dx);
        out.y = (int) Math.round(mapView.getHeight() / 2.0 + dy);
        return out;
    }

    /** The map point under pixel ({@code x}, {@code y}) of the view. */
    public GeoPoint fromPixels(int x, int y) {
        double world = worldSize();
        GeoPoint center = mapView.getMapCenter();
        double mx = mercatorX(center.getLongitudeE6() / 1E6, world) + (x - mapView.getWidth() / 2.0);
        double my = mercatorY(center.getLatitudeE6() / 1E6, world) + (y - mapView.getHeight() / 2.0);
        double lng = mx / world * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * my / world))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lng * 1E6));
    }

    private double worldSize() {
        return 256.0 * Math.pow(2.0, mapView.getZoomLevel());
    }

    private static double mercatorX(double lng, double world) {
        return (lng + 180.0) / 360.0 * world;
    }

    private static double mercatorY(double lat, double world) {
        double clamped = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
        double rad = Math.toRadians(clamped);
        return (1.0 - Math.log(Math.tan(rad) + 1.0 / Math.cos(rad)) / Math.PI) / 2.0 * world;
    }
}
