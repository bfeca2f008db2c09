// Stand-in for the Baidu map controller (not served): keeps the camera state (centre, zoom) and passes touches on; draws nothing.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.9055, 116.3976), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMapTouchListener touchListener;

    public UiSettings getUiSettings() { return uiSettings; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean v) { myLocationEnabled = v; }
    /**
     * Only stored; this stub draws no location marker.
     */
    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public MapStatus getMapStatus() { return status; }
    public void setMapStatus(MapStatusUpdate update) { status = update.applyTo(status); }
    /**
     * Jumps to the new status at once, whereas the SDK animates there.
     */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }
    public void setOnMapTouchListener(OnMapTouchListener listener) { touchListener = listener; }

    void touch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }
}
