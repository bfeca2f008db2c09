// Stand-in for the city picker's city bean (not served), read by Gson from china_city_data.json.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {
    private String id;
    private String name;
    private ArrayList<DistrictBean> cityList;

    public String getName() { return name; }
    public ArrayList<DistrictBean> getCityList() { return cityList == null ? cityList = new ArrayList<>() : cityList; }

    @Override
    public String toString() { return name; }
}
