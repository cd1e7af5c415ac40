/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** 用户资料；未设置的字段为 "" */
public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";
    TIMFriendGenderType gender = TIMFriendGenderType.Unknow;
    private final List<String> friendGroups = new ArrayList<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public TIMFriendGenderType getGender() {
        return gender;
    }

    /** 备注：没有好友关系，总是 "" */
    public String getRemark() {
        return "";
    }

    /**
     * Nothing in this stub ever adds to this list, so it is always empty. The real SDK lists the
     * friend groups the user belongs to.
     */
    public List<String> getFriendGroups() {
        return friendGroups;
    }
}
