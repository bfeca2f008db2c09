// The start (not the app): the device under Robolectric. Opens the launcher activity with the app's
// Application as Android does, follows the activities the app starts and finishes, reads actions from
// standard input and prints the screen after each.
package device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a common phone's screen
public class Device {
    private record Screen(ActivityController<? extends Activity> controller, Intent intent) {
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private Application app;
    private android.widget.Toast lastToast;
    /** The app's task is behind the home screen (home, moveTaskToBack, or no screen left). */
    private boolean background;
    /** The picker or camera request that `pick` answers. */
    private Intent picking;
    /** Real time when the main looper's clock last moved on: the clock follows real time. */
    private long lastStep;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        ShadowView.setUseRealViewAnimations(true); // view animations run in the frames that settle plays
        // A frame comes when the clock passes the next vsync, not a frame for each 15 ms of it: as on a phone, a frame
        // slower than that is dropped, instead of the clock running after frames (a drag held at a list's edge scrolls each frame).
        ShadowChoreographer.setPaused(true);
        // What a phone has: media that plays, and a location fix (the seed company's place, Hangzhou, Wensan Road).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2799);
        fix.setLongitude(120.1357);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        launch();
        lastStep = System.currentTimeMillis(); // the clock starts with the app on the screen
        settle(300);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            try {
                act(line);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e);
            }
            settle(300);
            show();
        }
    }

    private void act(String line) {
        String[] p = line.split("\\s+", 3);
        String arg = line.substring(p[0].length()).trim();
        switch (p[0]) {
            case "type" -> {
                TextView field = focus(p[1]);
                field.setText(p.length > 2 ? p[2] : "");
            }
            case "tap" -> {
                if (background && notification(arg)) return;
                View v = find(arg);
                while (!v.isClickable() && v.getParent() instanceof View parent && !(parent instanceof AdapterView)) v = parent;
                if (!v.isClickable() && v.getParent() instanceof AdapterView<?> list) {
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (!v.isEnabled()) throw new IllegalStateException("disabled: " + arg);
                v.performClick();
            }
            case "longtap" -> {
                View v = find(arg);
                while (!v.isLongClickable() && v.getParent() instanceof View parent) v = parent;
                v.performLongClick();
            }
            case "enter" -> {
                TextView field = focus(p[1]); // the keyboard's key belongs to the field it types in
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action <= EditorInfo.IME_ACTION_NONE ? EditorInfo.IME_ACTION_DONE : action);
            }
            case "scroll" -> {
                View v = find(p[1]);
                while (!v.canScrollVertically(1) && v.getParent() instanceof View parent) v = parent; // the list or scroll view holding it
                if (v instanceof RecyclerView list && list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                else if (v.canScrollVertically(1)) v.scrollBy(0, 1 << 20);
            }
            case "swipe" -> {
                View v = find(p[1]);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, dx = v.getWidth() * 0.3f, dy = v.getHeight() * 0.3f;
                switch (p[2]) {
                    case "left" -> touch(v.getRootView(), x + dx, y, x - dx, y, 0);
                    case "right" -> touch(v.getRootView(), x - dx, y, x + dx, y, 0);
                    case "up" -> touch(v.getRootView(), x, y + dy, x, y - dy, 0);
                    case "down" -> touch(v.getRootView(), x, y - dy, x, y + dy, 0);
                    default -> throw new IllegalArgumentException("swipe <id> <left|right|up|down>");
                }
            }
            case "drag" -> {
                View from = find(p[1]), to = find(p[2]);
                int[] a = new int[2], b = new int[2];
                from.getLocationInWindow(a);
                to.getLocationInWindow(b);
                // The finger ends a quarter of b past its centre in the direction of travel, so the dragged cell passes b's edge and takes its place.
                touch(from.getRootView(), a[0] + from.getWidth() / 2f, a[1] + from.getHeight() / 2f, b[0] + to.getWidth() * (0.5f + Math.signum(b[0] - a[0]) / 4),
                    b[1] + to.getHeight() * (0.5f + Math.signum(b[1] - a[1]) / 4), ViewConfiguration.getLongPressTimeout() + 100);
            }
            case "pick" -> {
                File file = new File(arg);
                if (picking == null || !file.isFile()) throw new IllegalStateException(picking == null ? "no picker is open" : "no file " + arg);
                answerPicker(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            }
            case "back" -> {
                if (picking != null) {
                    answerPicker(Activity.RESULT_CANCELED, null);
                    return;
                }
                List<View> roots = roots();
                if (background || roots.isEmpty()) return;
                View top = roots.get(roots.size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            case "home" -> { // a phone's home key also tells the app that it closes the system dialogs
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
                toBackground();
            }
            case "launch" -> launch();
            case "wait" -> settle(Long.parseLong(p[1]));
            case "show" -> {
            }
            default -> System.out.println("? unknown action");
        }
    }

    /** A finger on a field: it takes the focus (Robolectric's activity keeps its own record of it). */
    private TextView focus(String key) {
        TextView field = (TextView) find(key);
        field.requestFocus();
        if (field.getRootView() == top().getWindow().getDecorView()) shadowOf(top()).setCurrentFocus(field);
        return field;
    }

    /** A finger on the window: down at (x0, y0), held for holdMs (a long press), moved in steps to (x1, y1) and lifted. */
    private void touch(View root, float x0, float y0, float x1, float y1, long holdMs) {
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        settle(holdMs);
        for (int i = 1; i <= 10; i++) {
            settle(0);
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Runs the main looper with its clock moving on by the real time passed, so timers and IO answers come in in step with the server. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - lastStep));
            lastStep = now;
            follow();
            if (!stack.isEmpty()) roots().forEach(this::frame);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The steps of a drawn frame (Robolectric draws none): pagers, scroll views and view animations move on as on a phone. */
    private void frame(View v) {
        v.computeScroll();
        Animation a = v.getAnimation();
        if (a != null && v.getParent() instanceof View parent) {
            if (!a.isInitialized()) {
                a.initialize(v.getWidth(), v.getHeight(), parent.getWidth(), parent.getHeight());
                ReflectionHelpers.callInstanceMethod(v, "onAnimationStart");
            }
            if (!a.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation())) {
                v.clearAnimation();
                ReflectionHelpers.callInstanceMethod(v, "onAnimationEnd");
            }
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) frame(g.getChildAt(i));
        if (v instanceof RecyclerView) v.draw(new Canvas()); // its decorations draw over it: ItemTouchHelper lets go of a finished drag there
    }

    /** Starts what the app asked to start, and drops finished activities, handing back their results. */
    private void follow() {
        if (!stack.isEmpty() && shadowOf(top()).isTaskMovedToBack()) {
            ReflectionHelpers.setField(shadowOf(top()), "isTaskMovedToBack", false);
            toBackground();
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                outside(next);
                continue;
            }
            if (!stack.isEmpty() && !background) stack.peek().controller().pause().stop();
            Screen existing = null;
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
                for (Screen s : stack) if (s.controller().get().getClass().getName().equals(next.getComponent().getClassName())) existing = s;
            }
            setBackground(false);
            if (existing == null) {
                open(next);
            } else {
                stack.remove(existing);
                stack.push(existing);
                existing.controller().restart().resume();
            }
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            // Android removes the windows (dialogs, popups) that an activity leaves when it is destroyed.
            List<View> left = WindowManagerGlobal.getInstance().getWindowViews().stream().filter(w -> owner(w) == top() && w != top().getWindow().getDecorView()).toList();
            Screen done = stack.pop();
            done.controller().pause().stop().destroy();
            for (View window : left) {
                if (WindowManagerGlobal.getInstance().getWindowViews().contains(window)) WindowManagerGlobal.getInstance().removeView(window, true);
            }
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                setBackground(true);
                return;
            }
            Activity below = top();
            var result = shadowOf(done.controller().get());
            try {
                shadowOf(below).receiveResult(done.intent(), result.getResultCode(), result.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
            if (!background) stack.peek().controller().restart().resume();
        }
    }

    /** A screen of the system: the overlay permission setting (granted, then back) or the picture picker and camera. */
    private void outside(Intent intent) {
        if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
            ShadowSettings.setCanDrawOverlays(true);
            System.out.println("(system settings: the overlay permission is granted; back to the app)");
            if (!background) stack.peek().controller().pause().stop().restart().resume();
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
            picking = intent;
            stack.peek().controller().pause().stop();
            System.out.println("(the picture " + (intent.getAction().equals(Intent.ACTION_GET_CONTENT) ? "picker" : "camera") + " is open: pick <file>, or back)");
        } else {
            System.out.println("(outside the app: " + intent + ")");
        }
    }

    private void answerPicker(int resultCode, Intent data) {
        Intent request = picking;
        picking = null;
        stack.peek().controller().restart();
        shadowOf(top()).receiveResult(request, resultCode, data);
        stack.peek().controller().resume();
    }

    /** The launcher's icon: opens the launcher activity, or brings the app's task forward when it has one. */
    private void launch() {
        if (!stack.isEmpty()) {
            if (background) stack.peek().controller().restart().resume();
            setBackground(false);
            return;
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        setBackground(false);
        open(launcher.setClassName(app, main.activityInfo.name));
    }

    private void toBackground() {
        if (!background && !stack.isEmpty()) stack.peek().controller().pause().stop();
        setBackground(true);
    }

    /** The running task as ActivityManager reports it: the launcher's while the app is in the background. */
    private void setBackground(boolean value) {
        background = value;
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("device.launcher", "device.launcher.Home");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(value ? List.of(launcher) : List.of());
    }

    /** Taps the posted notification with this title or text: sends its intent. */
    private boolean notification(String key) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification n = posted.getNotification();
            if (!key.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))) && !key.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) continue;
            if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted.getTag(), posted.getId());
            try {
                n.contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        return false;
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.peek().controller().get();
    }

    /** The screen a window belongs to: its own, or the one whose window token a dialog or popup is attached to; null for the system's windows. */
    private Activity owner(View window) {
        IBinder token = window.getLayoutParams() instanceof WindowManager.LayoutParams lp ? lp.token : null;
        for (Screen s : stack) {
            Window w = s.controller().get().getWindow();
            if (w.getDecorView() == window || (token != null && (token == w.getAttributes().token || token == w.getDecorView().getWindowToken()))) return s.controller().get();
        }
        return null;
    }

    /** The visible windows, bottom first: the top screen's, or the home screen's, and the system's over them. */
    private List<View> roots() {
        List<View> views = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Activity owner = owner(v);
            if (v.isShown() && (owner == null || (!background && owner == top()))) views.add(v);
        }
        return views;
    }

    /** The topmost visible view with this id name or this text, or the topmost window. */
    private View find(String key) {
        List<View> roots = roots();
        if (key.equals("window") && !roots.isEmpty()) return roots.get(roots.size() - 1); // a window with no id nor fixed text
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private View find(View v, String key) {
        if (!onScreen(v)) return null;
        if (key.equals(idName(v)) || (v instanceof TextView t && key.contentEquals(t.getText()))) return v;
        if (v instanceof ViewGroup g) {
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shown and within the screen: not on another page of a pager, nor scrolled out of a list. */
    private boolean onScreen(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return "android".equals(v.getResources().getResourcePackageName(v.getId())) ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show() {
        System.out.println("== " + (background ? "(home screen)" : top().getClass().getSimpleName()));
        for (View root : roots()) {
            if (background || root != top().getWindow().getDecorView()) System.out.println("-- window");
            print(root);
        }
        if (background) {
            for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
                Notification n = posted.getNotification();
                System.out.println("[notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View v) {
        if (!onScreen(v)) return;
        String id = idName(v);
        String text = v instanceof TextView t ? t.getText().toString() : "";
        if (text.isEmpty() && v instanceof EditText e && e.getHint() != null) text = "(" + e.getHint() + ")";
        if (!text.isEmpty() || (id != null && (!(v instanceof ViewGroup) || v.isClickable()))) {
            System.out.println((id == null ? "" : "@" + id + " ") + text.replace('\n', ' ') + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
}
