// Stand-in for the Tencent IM UI kit (not served): a message row that takes custom views (content: beside the avatar; item: the whole row).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);

    void addMessageItemView(View view);
}
