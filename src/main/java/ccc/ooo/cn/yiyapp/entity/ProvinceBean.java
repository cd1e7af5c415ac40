/*
 * Province with its name and city list. Both start non-null, as an empty string and an empty list.
 */
package ccc.ooo.cn.yiyapp.entity;

import java.util.ArrayList;

/**
 * 省
 */
public class ProvinceBean {

    private String name = "";
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this object.
     */
    public ArrayList<CityBean> getCityList() {
        return cityList;
    }
}
