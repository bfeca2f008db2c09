// Stand-in for the Tencent LiteAV video view (not served): a plain FrameLayout; the stand-in SDK renders nothing into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void addVideoView(TextureView view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
