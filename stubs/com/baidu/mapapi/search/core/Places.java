// Part of the Baidu stand-ins (not in the SDK): the place list shipped as /com/baidu/places.json, with haversine distances.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    public static final class Place {
        public String name, address, province, city, district;
        public double lat, lng;

        public LatLng latLng() { return new LatLng(lat, lng); }

        public PoiInfo poi() {
            PoiInfo p = new PoiInfo();
            p.name = name;
            p.address = address;
            p.location = latLng();
            return p;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            try (Reader r = new InputStreamReader(Places.class.getResourceAsStream("/com/baidu/places.json"), "UTF-8")) {
                all = new Gson().fromJson(r, new TypeToken<List<Place>>() {}.getType());
            } catch (Exception e) {
                all = new ArrayList<>();
            }
        }
        return all;
    }

    public static List<Place> byDistance(LatLng from) {
        List<Place> list = new ArrayList<>(all());
        list.sort(Comparator.comparingDouble(p -> distance(from, p.latLng())));
        return list;
    }

    /** Metres between two points on the earth's surface. */
    public static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
