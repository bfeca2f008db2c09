// Stand-in for the Baidu map's gesture settings (not served): holds the flags.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compass = true, overlooking = true;

    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean v) { compass = v; }
    public boolean isOverlookingGesturesEnabled() { return overlooking; }
    public void setOverlookingGesturesEnabled(boolean v) { overlooking = v; }
}
