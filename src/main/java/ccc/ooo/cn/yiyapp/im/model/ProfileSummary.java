package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;

/**
 * 资料摘要：列表中展示的一个用户
 */
public interface ProfileSummary {

    /**
     * 头像的默认资源
     */
    int getAvatarRes();

    /**
     * 头像地址
     */
    String getAvatarUrl();

    /**
     * 性别，1=男，2=女，未知为空
     */
    String getGender();

    /**
     * 显示的名称
     */
    String getName();

    /**
     * 描述
     */
    String getDescription();

    /**
     * 用户标识
     */
    String getIdentify();

    /**
     * 点击后的处理
     */
    void onClick(Context context);
}
