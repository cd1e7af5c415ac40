/*
 * Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk): login goes to the IM stand-in; rooms exist only in this
 * process, with no camera, microphone or network; views are plain views.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/** 登录：登录 iLive 即以同一身份登录 IM */
public class ILiveLoginManager {
    private static final ILiveLoginManager instance = new ILiveLoginManager();

    public static ILiveLoginManager getInstance() {
        return instance;
    }

    /** spearCfg 是音视频角色配置，这里没有音视频引擎，不使用；callBack 可为 null */
    public int iLiveLogin(String id, String sig, String spearCfg, final ILiveCallBack callBack) {
        TIMManager.getInstance().login(id, sig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(0);
            }
        });
        return 0;
    }
}
