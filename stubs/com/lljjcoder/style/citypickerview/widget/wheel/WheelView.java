// Stand-in for the city picker's wheel (not served): a column of the visible items around the current one; tap a row to pick it.
package com.lljjcoder.style.citypickerview.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint line = new Paint();
    private ArrayWheelAdapter<?> adapter;
    private int current, visible = 5;
    private boolean cyclic, drawShadows = true;

    public WheelView(Context context) { this(context, null); }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        line.setColor(0xFFCCCCCC);
    }

    public void addChangingListener(OnWheelChangedListener l) { listeners.add(l); }

    public int getCurrentItem() { return current; }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) return;
        int old = current;
        current = index;
        rebuild();
        for (OnWheelChangedListener l : new ArrayList<>(listeners)) l.onChanged(this, old, index);
    }

    public ArrayWheelAdapter<?> getViewAdapter() { return adapter; }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) current = Math.max(0, Math.min(current, adapter.getItemsCount() - 1));
        rebuild();
    }

    public int getVisibleItems() { return visible; }
    public void setVisibleItems(int count) { visible = count; rebuild(); }
    public boolean isCyclic() { return cyclic; }
    /**
     * The cyclic and shadow flags are only stored: rebuild and dispatchDraw never read them, so
     * the list never wraps and no edge shadows appear, unlike the real wheel.
     */
    public void setCyclic(boolean cyclic) { this.cyclic = cyclic; }
    public boolean getDrawShadows() { return drawShadows; }
    public void setDrawShadows(boolean draw) { drawShadows = draw; }
    public void setLineColorStr(String color) { line.setColor(Color.parseColor(color)); }
    public void setLineWidth(int width) { line.setStrokeWidth(width); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = current - visible / 2; i <= current + visible / 2; i++) {
            int index = i;
            View row = adapter.row(i, this, i == current);
            row.setOnClickListener(v -> setCurrentItem(index));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View mid = getChildAt(visible / 2);
        if (mid == null) return;
        canvas.drawLine(0, mid.getTop(), getWidth(), mid.getTop(), line);
        canvas.drawLine(0, mid.getBottom(), getWidth(), mid.getBottom(), line);
    }
}
