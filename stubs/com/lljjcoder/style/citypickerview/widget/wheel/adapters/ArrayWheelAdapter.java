// Stand-in for the wheel's list adapter (not served): holds the items and makes their rows.
package com.lljjcoder.style.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final List<T> items;
    private int index, itemResource, itemTextResource;

    public ArrayWheelAdapter(Context context, List<T> items, int index) {
        this.context = context;
        this.items = items;
        this.index = index;
    }

    public int getItemResource() { return itemResource; }
    public void setItemResource(int res) { itemResource = res; }
    public int getItemTextResource() { return itemTextResource; }
    public void setItemTextResource(int res) { itemTextResource = res; }
    public void setIndex(int index) { this.index = index; }

    public int getItemsCount() { return items.size(); }

    /** A row for item i (blank when i is outside the list), darker when it is the wheel's current item. */
    public View row(int i, ViewGroup parent, boolean current) {
        View row;
        TextView tv;
        if (itemResource != 0) {
            row = LayoutInflater.from(context).inflate(itemResource, parent, false);
            tv = itemTextResource != 0 ? row.findViewById(itemTextResource) : (TextView) row;
        } else {
            row = tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 24, 0, 24);
        }
        tv.setText(i >= 0 && i < items.size() ? String.valueOf(items.get(i)) : "");
        tv.setTextColor(current ? 0xFF222222 : 0xFF999999);
        return row;
    }
}
