// Stand-in for the city picker's settings (not served): keeps the texts, defaults and item layout the picker uses.
package com.lljjcoder.citywheel;

public class CityConfig {
    public enum WheelType { PRO_CITY_DIS }

    public String title = "", confirmText = "确定", cancelText = "取消", province, city, district, lineColor = "#CCCCCC";
    public int visibleItems = 5, itemLayout, itemTextViewId, lineHeight = 1;

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String s) { c.title = s; return this; }
        /**
         * These setters drop their argument in this stub, where the real builder keeps text sizes,
         * colours, wheel type, background, cyclic, shadow and GAT settings for the picker.
         */
        public Builder titleTextSize(int size) { return this; }
        public Builder titleTextColor(String color) { return this; }
        public Builder titleBackgroundColor(String color) { return this; }
        public Builder confirTextColor(String color) { return this; }
        public Builder confirmText(String s) { c.confirmText = s; return this; }
        public Builder confirmTextSize(int size) { return this; }
        public Builder cancelTextColor(String color) { return this; }
        public Builder cancelText(String s) { c.cancelText = s; return this; }
        public Builder cancelTextSize(int size) { return this; }
        public Builder setCityWheelType(WheelType type) { return this; }
        public Builder showBackground(boolean show) { return this; }
        public Builder visibleItemsCount(int count) { c.visibleItems = count; return this; }
        public Builder province(String s) { c.province = s; return this; }
        public Builder city(String s) { c.city = s; return this; }
        public Builder district(String s) { c.district = s; return this; }
        public Builder provinceCyclic(boolean cyclic) { return this; }
        public Builder cityCyclic(boolean cyclic) { return this; }
        public Builder districtCyclic(boolean cyclic) { return this; }
        public Builder setCustomItemLayout(int layout) { c.itemLayout = layout; return this; }
        public Builder setCustomItemTextViewId(int id) { c.itemTextViewId = id; return this; }
        public Builder drawShadows(boolean draw) { return this; }
        public Builder setLineColor(String color) { c.lineColor = color; return this; }
        public Builder setLineHeigh(int height) { c.lineHeight = height; return this; }
        public Builder setShowGAT(boolean show) { return this; }
        public CityConfig build() { return c; }
    }
}
