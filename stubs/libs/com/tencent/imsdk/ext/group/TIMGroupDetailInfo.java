/*
 * Stand-in for the Tencent IM SDK group extension (com.tencent.imsdk.ext.group): types only, no groups.
 */
package com.tencent.imsdk.ext.group;

/** 群资料 */
public class TIMGroupDetailInfo {
    private final String groupId;

    TIMGroupDetailInfo(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
