/*
 * Share details returned by getShareInfo: link, title, image and description as plain strings.
 * Each stays null when the server omits it.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 分享信息
 */
public class ShareBean {

    private String share_url;
    private String share_title;
    private String share_img;
    private String share_desc;

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_desc() {
        return share_desc;
    }
}
