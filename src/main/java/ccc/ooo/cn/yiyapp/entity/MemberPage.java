package ccc.ooo.cn.yiyapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员分页
 */
public class MemberPage {

    private String is_continue;
    private List<MemberBean> lists = new ArrayList<>();

    public String getIs_continue() {
        return is_continue;
    }

    public List<MemberBean> getLists() {
        return lists;
    }
}
