/*
 * Stand-in for the Tencent IM SDK group extension (com.tencent.imsdk.ext.group): types only, no groups.
 */
package com.tencent.imsdk.ext.group;

/** 群资料缓存 */
public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;

    TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }
}
