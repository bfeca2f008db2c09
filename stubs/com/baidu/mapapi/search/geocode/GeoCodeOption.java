// Stand-in for the Baidu geocoder's request (not served).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    String city = "", address = "";

    public GeoCodeOption city(String city) { this.city = city == null ? "" : city; return this; }
    public GeoCodeOption address(String address) { this.address = address == null ? "" : address; return this; }
}
