/*
 * Wrapper that getMemberRealtimeInfo parses its datas into. It holds five separate member records
 * under the keys member_info through member_info4.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 我的实时信息
 */
public class MyInfo {

    /**
     * Each of these stays null when the server omits its key. The names must match the JSON keys
     * exactly.
     */
    private MemberBean member_info;
    private MemberBean member_info1;
    private MemberBean member_info2;
    private MemberBean member_info3;
    private MemberBean member_info4;

    public MemberBean getMember_info() {
        return member_info;
    }

    public MemberBean getMember_info1() {
        return member_info1;
    }

    public MemberBean getMember_info2() {
        return member_info2;
    }

    public MemberBean getMember_info3() {
        return member_info3;
    }

    public MemberBean getMember_info4() {
        return member_info4;
    }
}
