// Stand-in for the Tencent IM SDK (not served): a location element.
package com.tencent.imsdk;

import com.google.gson.JsonObject;

public class TIMLocationElem extends TIMElem {
    private double latitude, longitude;
    private String desc = "";

    public TIMLocationElem() {
        super(TIMElemType.Location);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    @Override
    JsonObject json() {
        JsonObject o = super.json();
        o.addProperty("latitude", latitude);
        o.addProperty("longitude", longitude);
        o.addProperty("desc", desc);
        return o;
    }
}
