// Stand-in for the Tencent LiteAV live player's listener (not served): no player exists, so nothing calls it.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
