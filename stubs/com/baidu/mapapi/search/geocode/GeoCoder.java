// Stand-in for the Baidu geocoder (not served): answers from the shipped place list, by name for geocode and by distance for reverse geocode.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    /**
     * Unlike the SDK's online geocoder, this keeps the first place with the top score (city match
     * 2, address match 1), so a city-only hit beats an address-only one; no hit gives
     * RESULT_NOT_FOUND.
     */
    public boolean geocode(GeoCodeOption option) {
        String city = option.city.replaceAll("[市省]$", ""), address = option.address;
        Places.Place found = null;
        int best = 0;
        for (Places.Place p : Places.all()) {
            boolean cityOk = !city.isEmpty() && (p.city.contains(city) || p.province.contains(city));
            boolean addressOk = !address.isEmpty()
                    && (p.name.contains(address) || p.address.contains(address) || address.contains(p.district));
            int score = (cityOk ? 2 : 0) + (addressOk ? 1 : 0);
            if (score > best) {
                best = score;
                found = p;
            }
        }
        GeoCodeResult result = new GeoCodeResult(found == null ? null : found.latLng());
        main.post(() -> { if (listener != null) listener.onGetGeoCodeResult(result); });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng at = option.location;
        List<PoiInfo> pois = new ArrayList<>();
        if (at != null) for (Places.Place p : Places.byDistance(at)) pois.add(p.poi());
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(at, pois);
        main.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(result); });
        return true;
    }

    public void destroy() { listener = null; }
}
