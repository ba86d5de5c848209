// Part of the Baidu map SDK 2.x stand-in: draws an MKRoute for RouteOverlay and TransitOverlay
// (a helper of the stand-in, not an SDK class).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/** Draws a route: a blue line through its points, a green start and a red end. */
final class RoutePainter {

    private RoutePainter() {
    }

    static void draw(Canvas canvas, MapView view, MKRoute route) {
        if (route == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Point p = new Point();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(0xCC3A6FD8);
        for (List<GeoPoint> line : route.getArrayPoints()) {
            Path path = new Path();
            boolean first = true;
            for (GeoPoint g : line) {
                view.getProjection().toPixels(g, p);
                if (first) {
                    path.moveTo(p.x, p.y);
                    first = false;
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (route.getStart() != null) {
            view.getProjection().toPixels(route.getStart(), p);
            paint.setColor(0xFF2E9E45);
            canvas.drawCircle(p.x, p.y, 8f, paint);
        }
        if (route.getEnd() != null) {
            view.getProjection().toPixels(route.getEnd(), p);
            paint.setColor(0xFFD83A3A);
            canvas.drawCircle(p.x, p.y, 8f, paint);
        }
    }
}
