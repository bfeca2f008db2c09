// Stand-in for Banner 1.4's page animations (not served).
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final ViewPager.PageTransformer DepthPage = (page, pos) -> {
        boolean entering = pos > 0 && pos < 1;
        float scale = entering ? 0.75f + 0.25f * (1 - pos) : 1;
        page.setAlpha(pos <= -1 || pos >= 1 ? 0 : entering ? 1 - pos : 1);
        page.setTranslationX(entering ? page.getWidth() * -pos : 0);
        page.setScaleX(scale);
        page.setScaleY(scale);
    };
}
