// Stand-in for GPreview's image entry type (not served).
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
    Rect getBounds();
    String getVideoUrl();
}
