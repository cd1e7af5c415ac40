package ccc.ooo.cn.yiyapp.entity;

import java.util.ArrayList;

/**
 * 市
 */
public class CityBean {

    private String name = "";
    private ArrayList<DistrictBean> cityList = new ArrayList<>();//区县

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getCityList() {
        return cityList;
    }
}
