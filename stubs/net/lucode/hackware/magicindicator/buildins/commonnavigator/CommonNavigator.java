// Stand-in for MagicIndicator's navigator (not served): the adapter's title views in a scrolling row, with its indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() { rebuild(); }
    };
    private CommonNavigatorAdapter adapter;
    private HorizontalScrollView scroll;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;
    private int selected;

    public CommonNavigator(Context context) { super(context); }

    public CommonNavigatorAdapter getAdapter() { return adapter; }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public float getScrollPivotX() { return scrollPivotX; }
    public void setScrollPivotX(float x) { scrollPivotX = x; }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        Context c = getContext();
        scroll = new HorizontalScrollView(c);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setFillViewport(true);
        FrameLayout box = new FrameLayout(c);
        titles = new LinearLayout(c);
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(c, i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        box.addView(titles, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = adapter.getIndicator(c);
        if (indicator != null) box.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.addView(box, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onPageSelected(selected);
    }

    public void onPageSelected(int position) {
        selected = position;
        if (titles == null || position < 0 || position >= titles.getChildCount()) return;
        int n = titles.getChildCount();
        // Each title gets onEnter or onLeave just once per selection, at the full 1f percent, so
        // colours switch at once; the library instead feeds fractional percents while the pager
        // scrolls, so its colours glide.
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                t.onSelected(i, n);
                t.onEnter(i, n, 1f, true);
            } else {
                t.onDeselected(i, n);
                t.onLeave(i, n, 1f, true);
            }
        }
        View title = titles.getChildAt(position);
        if (indicator != null) indicator.onTitleSelected(title);
        scroll.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - (int) (scroll.getWidth() * scrollPivotX), 0);
    }
}
