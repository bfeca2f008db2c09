// Stand-in for the Tencent IM UI kit (not served): base of a panel that replaces the input bar's "more" panel.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import androidx.fragment.app.Fragment;

public class BaseInputFragment extends Fragment {
}
