// Stand-in for the city picker (not served): a dialog with province, city and district wheels over assets/china_city_data.json.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private List<ProvinceBean> provinces = new ArrayList<>();

    public void init(Context context) {
        this.context = context;
        try (Reader r = new InputStreamReader(context.getAssets().open("china_city_data.json"), "UTF-8")) {
            List<ProvinceBean> list = new Gson().fromJson(r, new TypeToken<List<ProvinceBean>>() {}.getType());
            if (list != null) provinces = list;
        } catch (Exception ignored) {
        }
    }

    public void setConfig(CityConfig config) { this.config = config; }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) { this.listener = listener; }

    public void showCityPicker() {
        if (context == null) return;
        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text(config.cancelText), title = text(config.title), ok = text(config.confirmText);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        LinearLayout wheels = new LinearLayout(context);
        WheelView p = wheel(wheels), c = wheel(wheels), d = wheel(wheels);
        root.addView(bar);
        root.addView(wheels);

        fill(p, provinces, config.province);
        fill(c, cities(p), config.city);
        fill(d, districts(p, c), config.district);
        p.addChangingListener((w, o, n) -> {
            fill(c, cities(p), null);
            fill(d, districts(p, c), null);
        });
        c.addChangingListener((w, o, n) -> fill(d, districts(p, c), null));

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener == null) return;
            List<CityBean> cs = cities(p);
            List<DistrictBean> ds = districts(p, c);
            listener.onSelected(provinces.isEmpty() ? null : provinces.get(p.getCurrentItem()),
                    cs.isEmpty() ? null : cs.get(c.getCurrentItem()), ds.isEmpty() ? null : ds.get(d.getCurrentItem()));
        });
        dialog.setContentView(root);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private List<CityBean> cities(WheelView p) {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(p.getCurrentItem()).getCityList();
    }

    private List<DistrictBean> districts(WheelView p, WheelView c) {
        List<CityBean> cs = cities(p);
        return cs.isEmpty() ? new ArrayList<>() : cs.get(c.getCurrentItem()).getCityList();
    }

    private TextView text(String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(32, 24, 32, 24);
        return tv;
    }

    private WheelView wheel(LinearLayout parent) {
        WheelView w = new WheelView(context);
        w.setVisibleItems(config.visibleItems);
        w.setLineColorStr(config.lineColor);
        w.setLineWidth(config.lineHeight);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private void fill(WheelView w, List<?> items, String selected) {
        ArrayWheelAdapter<?> a = new ArrayWheelAdapter<>(context, items, 0);
        a.setItemResource(config.itemLayout);
        a.setItemTextResource(config.itemTextViewId);
        w.setViewAdapter(a);
        int index = 0;
        for (int i = 0; i < items.size(); i++) if (String.valueOf(items.get(i)).equals(selected)) index = i;
        w.setCurrentItem(index);
    }
}
