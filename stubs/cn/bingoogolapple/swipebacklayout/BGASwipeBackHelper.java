// Stand-in for BGASwipeBackLayout's helper (not served): no sliding; back finishes the activity, forward starts activities.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

public class BGASwipeBackHelper {
    public interface Delegate {
        boolean isSupportSwipeBack();
        void onSwipeBackLayoutSlide(float slideOffset);
        void onSwipeBackLayoutCancel();
        void onSwipeBackLayoutExecuted();
    }

    private static WeakReference<Activity> top = new WeakReference<>(null);
    private final Activity activity;
    private final Delegate delegate;
    private boolean enable, onlyTrackingLeftEdge, weChatStyle, needShowShadow, shadowAlphaGradient, navigationBarOverlap;
    private int shadowResId;
    private float threshold;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Keeps the resumed activity, as the library's manager keeps its activity stack. */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { top = new WeakReference<>(a); }
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) { if (top.get() == a) top = new WeakReference<>(null); }
        });
    }

    public static Activity topActivity() { return top.get(); }

    /**
     * These setters only store their values; this stub has no swipe-back layout to apply them to,
     * unlike the library.
     */
    public BGASwipeBackHelper setSwipeBackEnable(boolean v) { enable = v; return this; }
    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean v) { onlyTrackingLeftEdge = v; return this; }
    public BGASwipeBackHelper setIsWeChatStyle(boolean v) { weChatStyle = v; return this; }
    public BGASwipeBackHelper setShadowResId(int v) { shadowResId = v; return this; }
    public BGASwipeBackHelper setIsNeedShowShadow(boolean v) { needShowShadow = v; return this; }
    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean v) { shadowAlphaGradient = v; return this; }
    public BGASwipeBackHelper setSwipeBackThreshold(float v) { threshold = v; return this; }
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean v) { navigationBarOverlap = v; return this; }

    /**
     * Always false in this stub; the library reports whether a drag is in progress.
     */
    public boolean isSliding() { return false; }

    public void backward() {
        BGAKeyboardUtil.closeKeyboard(activity);
        activity.finish();
    }

    public void swipeBackward() { activity.finish(); }

    /**
     * Empty here, while the library plays the backward transition, so backward() here only closes
     * the keyboard and finishes.
     */
    public void executeBackwardAnim() {}

    public void forward(Intent intent) { activity.startActivity(intent); }

    public void forward(Intent intent, int requestCode) { activity.startActivityForResult(intent, requestCode); }

    public void forwardAndFinish(Intent intent) {
        forward(intent);
        activity.finish();
    }
}
