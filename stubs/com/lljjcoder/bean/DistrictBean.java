// Stand-in for the city picker's district bean (not served), read by Gson from china_city_data.json.
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
