/*
 * Builds one child per adapter item and keeps each child's selected flag in step with the
 * adapter's selected set. Clicks toggle membership unless isSelected vetoes, then call onSelected
 * or unSelected, and the click listener runs either way. Child index equals item position, which
 * refreshSelected and the click handler rely on.
 */
package com.sylario.frame.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：由TagAdapter提供标签，点击切换选中状态
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<Object> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter<?> adapter) {
        // Held as TagAdapter<Object> so items from getItem can go back into getView; a new adapter
        // first clears all old views.
        this.adapter = (TagAdapter<Object>) adapter;
        removeAllViews();
        if (adapter == null) return;
        adapter.layout = this;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Final copy so each click listener keeps its own position.
            final int position = i;
            View view = this.adapter.getView(this, i, adapter.getItem(i));
            view.setSelected(adapter.selected.contains(i));
            view.setOnClickListener(v -> onTagClick(v, position));
            addView(view);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    void refreshSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(adapter.selected.contains(i));
        }
    }

    private void onTagClick(View view, int position) {
        TagAdapter<Object> adapter = this.adapter;
        // select is the new state: true when the position is not selected yet.
        boolean select = !adapter.selected.contains(position);
        if (adapter.isSelected(position, adapter.getItem(position), select)) {
            if (select) {
                adapter.selected.add(position);
                view.setSelected(true);
                adapter.onSelected(position, view);
            } else {
                adapter.selected.remove(position);
                view.setSelected(false);
                adapter.unSelected(position, view);
            }
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
