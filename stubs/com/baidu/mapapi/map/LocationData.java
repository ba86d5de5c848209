// Stand-in for the Baidu map SDK 2.x location record (com.baidu.mapapi.map.LocationData): the
// last fix that the map screens' base class keeps in locData and shows with MyLocationOverlay.
package com.baidu.mapapi.map;

/** A position to show as "my location", in degrees. */
public class LocationData {

    public double latitude;
    public double longitude;

    public LocationData() {
    }
}
