// Stand-in for the Baidu location SDK's fix (not served): a position with the nearest shipped place's names, or locType 62 when none.
package com.baidu.location;

import com.baidu.mapapi.search.core.Places;

public class BDLocation {
    private final int locType;
    private final double latitude, longitude;
    private final float radius, direction;
    private final String country, province, city, district;

    BDLocation(int locType, double latitude, double longitude, float radius, float direction, Places.Place near) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = direction;
        // Country is fixed here whenever a place is near, and the names are empty without one; the
        // SDK fills them from its address lookup.
        country = near == null ? "" : "中国";
        province = near == null ? "" : near.province;
        city = near == null ? "" : near.city;
        district = near == null ? "" : near.district;
    }

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
}
