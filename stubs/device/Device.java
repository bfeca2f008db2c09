// The start (not the app): the device under Robolectric. Opens the launcher activity with the app's
// Application as Android does, follows the activities the app starts and finishes, reads actions from
// standard input and prints the screen after each.
package device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Device {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    private Application app;
    private android.widget.Toast lastToast;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        open(launcher.setClassName(app, main.activityInfo.name));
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
        switch (p[0]) {
            case "type" -> ((TextView) find(p[1])).setText(p.length > 2 ? p[2] : "");
            case "tap" -> {
                View v = find(line.substring(4).trim());
                while (!v.isClickable() && v.getParent() instanceof View parent) v = parent;
                if (!v.isEnabled()) throw new IllegalStateException("disabled: " + line.substring(4).trim());
                v.performClick();
            }
            case "back" -> {
                View top = roots().get(roots().size() - 1);
                if (top != top().getWindow().getDecorView()) top.dispatchKeyEvent(new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
                else top().onBackPressed();
            }
            case "wait" -> settle(Long.parseLong(p[1]));
            case "show" -> {
            }
            default -> System.out.println("? unknown action");
        }
    }

    /** Runs the main looper with the clock following real time, so timers and IO answers come in. */
    private void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Starts what the app asked to start, and drops finished activities, handing back their results. */
    private void follow() {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                System.out.println("(outside the app: " + next + ")");
                continue;
            }
            if (!stack.isEmpty()) stack.peek().pause().stop();
            open(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Intent request = intents.pop();
            done.pause().stop().destroy();
            if (stack.isEmpty()) {
                System.out.println("(the app has closed)");
                System.exit(0);
            }
            Activity below = top();
            var result = shadowOf(done.get());
            try {
                shadowOf(below).receiveResult(request, result.getResultCode(), result.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code
            }
            stack.peek().restart().resume();
        }
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            intents.push(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            var field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (View v : (List<View>) field.get(instance)) if (v.isShown()) views.add(v);
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get() != top()) views.remove(c.get().getWindow().getDecorView());
            }
            return views;
        } catch (ReflectiveOperationException e) {
            return List.of(top().getWindow().getDecorView());
        }
    }

    /** The topmost visible view with this id name or this text. */
    private View find(String key) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private View find(View v, String key) {
        if (!v.isShown()) return null;
        if (key.equals(idName(v)) || (v instanceof TextView t && key.contentEquals(t.getText()))) return v;
        if (v instanceof ViewGroup g) {
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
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
        System.out.println("== " + top().getClass().getSimpleName());
        for (View root : roots()) {
            if (root != top().getWindow().getDecorView()) System.out.println("-- window");
            print(root);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View v) {
        if (!v.isShown()) return;
        String id = idName(v);
        String text = v instanceof TextView t ? t.getText().toString() : "";
        if (text.isEmpty() && v instanceof EditText e && e.getHint() != null) text = "(" + e.getHint() + ")";
        if (!text.isEmpty() || (id != null && (!(v instanceof ViewGroup) || v.isClickable()))) {
            System.out.println((id == null ? "" : "@" + id + " ") + text.replace('\n', ' ') + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
    }
}
