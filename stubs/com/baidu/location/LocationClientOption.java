// Stand-in for the Baidu location SDK's options (not served): holds the values, as fields and setters like the SDK.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only Hight_Accuracy exists here; the SDK also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean isNeedAddress, isNeedLocationDescribe, needDeviceDirect, locationNotify, ignoreKillProcess = true,
            isNeedLocationPoiList, isOpenGps, isNeedAltitude, ignoreCacheException, autoNotify;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String type) { coorType = type; }
    public void setScanSpan(int span) { scanSpan = span; }
    public void setIsNeedAddress(boolean v) { isNeedAddress = v; }
    public void setIsNeedLocationDescribe(boolean v) { isNeedLocationDescribe = v; }
    public void setNeedDeviceDirect(boolean v) { needDeviceDirect = v; }
    public void setLocationNotify(boolean v) { locationNotify = v; }
    public void setIgnoreKillProcess(boolean v) { ignoreKillProcess = v; }
    public void setIsNeedLocationPoiList(boolean v) { isNeedLocationPoiList = v; }
    public void SetIgnoreCacheException(boolean v) { ignoreCacheException = v; }
    public void setOpenGps(boolean v) { isOpenGps = v; }
    public void setIsNeedAltitude(boolean v) { isNeedAltitude = v; }
    public void setOpenAutoNotifyMode() { autoNotify = true; }
    /**
     * The three arguments are ignored here; only autoNotify is set.
     */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) { autoNotify = true; }
}
