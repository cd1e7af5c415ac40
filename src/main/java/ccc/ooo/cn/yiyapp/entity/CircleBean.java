package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class CircleBean implements Serializable {

    private String addtime = "";
    private String sex = "";
    private String is_praise = "";//0 未点赞
    private List<String> pictures = new ArrayList<>();
    private List<CommentBean> comment_list = new ArrayList<>();
    private String message_id;
    private String member_id;
    private String praise_num;
    private String nickname;
    private String avatar;
    private String status;
    private String age;
    private String comment_num;
    private String content;
    private String voices;
    private String voices_time;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getis_praise() {
        return is_praise;
    }

    public void setis_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public List<CommentBean> getComment_list() {
        return comment_list;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVoices() {
        return voices;
    }

    public String getVoices_time() {
        return voices_time;
    }
}
