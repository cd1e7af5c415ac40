package ccc.ooo.cn.yiyapp.entity;

/**
 * 图片/视频条目
 */
public class Imgs {

    private int id;
    private String url;

    public Imgs(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
