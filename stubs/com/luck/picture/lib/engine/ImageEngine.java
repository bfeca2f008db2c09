// Stand-in for PictureSelector 2.x's image engine (not served); the stand-in picker shows no grid, so it is not called.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
