// Stand-in for the Baidu suggestion search (not served): the shipped places whose name or address holds the keyword, those in the given city first.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    /**
     * Searches the place list, not the SDK's online service: a blank keyword matches nothing, and
     * citylimit drops places outside the city rather than listing them after local ones.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        String key = option.keyword.trim();
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>(), others = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (key.isEmpty() || !(p.name.contains(key) || p.address.contains(key))) continue;
            boolean local = !option.city.isEmpty() && (p.city.contains(option.city) || p.province.contains(option.city));
            if (!local && option.cityLimit) continue;
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = p.name;
            info.city = p.city;
            info.district = p.district;
            info.pt = p.latLng();
            (local ? inCity : others).add(info);
        }
        inCity.addAll(others);
        SuggestionResult result = new SuggestionResult(inCity);
        main.post(() -> { if (listener != null) listener.onGetSuggestionResult(result); });
        return true;
    }

    public void destroy() { listener = null; }
}
