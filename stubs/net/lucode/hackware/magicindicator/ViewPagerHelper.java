// Stand-in for MagicIndicator's pager binding (not served): page selections reach the indicator.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    public static void bind(MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { indicator.onPageSelected(position); }
        });
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
