// Stand-in for MagicIndicator's indicator contract (not served): told which title view is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void onTitleSelected(View title);
}
