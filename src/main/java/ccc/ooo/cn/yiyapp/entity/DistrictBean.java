package ccc.ooo.cn.yiyapp.entity;

/**
 * 区县
 */
public class DistrictBean {

    private String name = "";

    public String getName() {
        return name;
    }
}
