// Stand-in for RxPermissions (not served): answers true when every permission is granted; otherwise asks for them and answers false.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) { this.activity = activity; }

    public RxPermissions(Fragment fragment) { this(fragment.requireActivity()); }

    public Observable<Boolean> request(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 42);
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
