// Stand-in for the Baidu map SDK 2.x map place (com.baidu.mapapi.map.MapPoi), the argument of
// MKMapViewListener.onClickMapPoi; this stand-in draws no places, so none is ever clicked.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** A named place drawn by the base map. */
public class MapPoi {

    /** Name of the place. */
    public String strText;
    /** Where it is. */
    public GeoPoint geoPt;
}
