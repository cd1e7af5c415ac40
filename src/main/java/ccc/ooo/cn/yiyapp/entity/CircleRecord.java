package ccc.ooo.cn.yiyapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态分页
 */
public class CircleRecord {

    private String is_continue;//1 还有下一页
    private List<CircleBean> lists = new ArrayList<>();

    public String getIs_continue() {
        return is_continue;
    }

    public List<CircleBean> getLists() {
        return lists;
    }
}
