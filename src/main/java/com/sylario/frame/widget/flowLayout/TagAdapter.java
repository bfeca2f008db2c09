/*
 * Supplies one view per item to TagFlowLayout and owns the set of selected positions, which the
 * layout reads and changes directly through package access. layout is set by
 * TagFlowLayout.setAdapter, letting setSelectedList refresh the views.
 */
package com.sylario.frame.widget.flowLayout;

import android.view.View;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout的适配器：每项一个View，并保存选中位置
 */
public abstract class TagAdapter<T> {
    private final List<T> data;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // Null data counts as zero items.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /**
     * 点击将position切换为selected前调用，返回false则不切换
     */
    public boolean isSelected(int position, T t, boolean selected) {
        // Also called when a click would deselect; selected is the requested new state.
        return true;
    }

    /**
     * 设置选中的位置（预选），不回调onSelected/unSelected
     */
    public void setSelectedList(Collection<Integer> positions) {
        selected.clear();
        selected.addAll(positions);
        // With no layout attached yet, setAdapter applies the stored set when it builds the views.
        if (layout != null) layout.refreshSelected();
    }
}
