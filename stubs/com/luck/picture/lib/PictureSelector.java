// Stand-in for PictureSelector 2.x (not served): opens the system picker or camera and reads the chosen image back into the cache dir.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context app;
    private static Intent lastData;
    private static List<LocalMedia> lastResult;
    private final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }

    public static PictureSelector create(Activity activity) {
        app = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(activity, false); }

    public PictureSelectionModel openCamera(int mimeType) { return new PictureSelectionModel(activity, true); }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null && data == lastData) return lastResult;
        List<LocalMedia> result = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        Object bitmap = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (app == null || (uri == null && !(bitmap instanceof Bitmap))) return result;
        boolean png = uri != null && "image/png".equals(app.getContentResolver().getType(uri));
        File file = new File(app.getCacheDir(), "picture_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri == null) {
                ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            result.add(new LocalMedia(file.getPath()));
        } catch (Exception ignored) {
        }
        lastData = data;
        lastResult = result;
        return result;
    }
}
