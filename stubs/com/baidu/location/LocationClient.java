// Stand-in for the Baidu location client (not served): each start() answers once with Android's newest last known location, named after the nearest shipped place.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Keeps the context only; it is first used by start(), so it may be an activity not yet attached. */
    public LocationClient(Context context) { this.context = context; }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public LocationClientOption getLocOption() { return option; }
    public void setLocOption(LocationClientOption option) { this.option = option; }

    /**
     * Answers once per call on the main looper and ignores the option's scan span, whereas the SDK
     * repeats at that interval.
     */
    public void start() {
        started = true;
        main.post(() -> {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }

    /**
     * Only cancels an answer that has not run yet.
     */
    public void stop() { started = false; }

    private BDLocation locate() {
        Location best = null;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : lm.getAllProviders()) {
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        if (best == null) return new BDLocation(62, Double.MIN_VALUE, Double.MIN_VALUE, 0, 0, null);
        List<Places.Place> near = Places.byDistance(new LatLng(best.getLatitude(), best.getLongitude()));
        return new BDLocation(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161,
                best.getLatitude(), best.getLongitude(), best.getAccuracy(), best.getBearing(), near.isEmpty() ? null : near.get(0));
    }
}
