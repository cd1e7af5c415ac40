package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * 公会信息
 */
public class GuildInfo implements Serializable {

    private String guild_name;

    public String getGuild_name() {
        return guild_name;
    }
}
