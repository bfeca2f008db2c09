// Stand-in for the GPreview image viewer (not served): the builder takes its settings and start() opens nothing.
package com.previewlibrary;

import android.app.Activity;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.List;

public class GPreviewBuilder {
    public enum IndicatorType { Dot }

    public static GPreviewBuilder from(Activity activity) { return new GPreviewBuilder(); }
    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) { return this; }
    public GPreviewBuilder setCurrentIndex(int index) { return this; }
    public GPreviewBuilder setSingleFling(boolean singleFling) { return this; }
    public GPreviewBuilder setDrag(boolean drag) { return this; }
    public GPreviewBuilder setType(IndicatorType type) { return this; }
    public void start() {}
}
