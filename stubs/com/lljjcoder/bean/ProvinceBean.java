// Stand-in for the city picker's province bean (not served), read by Gson from china_city_data.json.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String id;
    private String name;
    private ArrayList<CityBean> cityList;

    public String getName() { return name; }
    public ArrayList<CityBean> getCityList() { return cityList == null ? cityList = new ArrayList<>() : cityList; }

    @Override
    public String toString() { return name; }
}
