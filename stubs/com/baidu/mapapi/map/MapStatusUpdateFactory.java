// Stand-in for the Baidu map's camera change factory (not served).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(status.target, status.zoom); }
    public static MapStatusUpdate newLatLng(LatLng target) { return new MapStatusUpdate(target, Float.NaN); }
    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(null, zoom); }
}
