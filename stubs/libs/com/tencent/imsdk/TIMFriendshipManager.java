/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an in-process message store, no network.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 资料：登录用户修改自己的资料，按 id 读取任何用户的资料 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** 修改登录用户的资料；只改设置过的字段 */
    public void modifyProfile(ModifyUserProfileParam param, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        synchronized (profiles) {
            TIMUserProfile p = profileOf(me);
            if (param.nickname != null) p.nickName = param.nickname;
            if (param.faceUrl != null) p.faceUrl = param.faceUrl;
            if (param.gender != null) p.gender = param.gender;
        }
        TIMManager.post(cb::onSuccess);
    }

    /** 按 id 顺序返回资料，没设置过资料的用户只有 id */
    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            TIMManager.post(() -> cb.onError(6014, "not logged in"));
            return;
        }
        List<TIMUserProfile> list = new ArrayList<>();
        synchronized (profiles) {
            // Every id, even one that never logged in, yields a profile that is added to the map
            // on the spot. The real SDK fetches profiles from its server instead.
            for (String id : users) list.add(profileOf(id));
        }
        TIMManager.post(() -> cb.onSuccess(list));
    }

    private TIMUserProfile profileOf(String id) {
        TIMUserProfile p = profiles.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            profiles.put(id, p);
        }
        return p;
    }

    /** 要修改的资料字段 */
    public static class ModifyUserProfileParam {
        private String nickname;
        private String faceUrl;
        private TIMFriendGenderType gender;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setGender(TIMFriendGenderType gender) {
            this.gender = gender;
        }
    }
}
