package ccc.ooo.cn.yiyapp.entity;

/**
 * 联系方式
 */
public class ContactBean {

    private String contact;

    public String getContact() {
        return contact;
    }
}
