// Stand-in for UpdateAppUtils (not served): shows the update dialog and downloads the apk to the cache dir; no install.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateAppUtils {
    private String apkUrl, title, content;

    /**
     * Each call returns a new builder in this stub, whereas the library's getInstance returns one
     * shared instance, so settings made through separate getInstance calls are not kept here.
     */
    public static UpdateAppUtils getInstance() { return new UpdateAppUtils(); }

    public UpdateAppUtils apkUrl(String url) { apkUrl = url; return this; }
    public UpdateAppUtils updateTitle(String s) { title = s; return this; }
    public UpdateAppUtils updateContent(String s) { content = s; return this; }

    public void update() {
        Activity activity = BGASwipeBackHelper.topActivity();
        if (activity == null) return;
        Context app = activity.getApplicationContext();
        new AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton("立即更新", (d, w) -> download(app)).show();
    }

    private void download(Context app) {
        String url = apkUrl;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(app.getCacheDir(), name.endsWith(".apk") ? name : "update.apk");
            boolean ok = false;
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                ok = true;
            } catch (Exception ignored) {
            }
            String msg = ok ? "下载完成" : "下载失败";
            main.post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
