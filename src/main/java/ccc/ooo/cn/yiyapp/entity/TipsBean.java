/*
 * Groups 26 prompt entries, type_1 to type_26, each a Prompt object with its own getter and
 * setter; SysConfig reaches it through getPrompt_list. Every getter substitutes a freshly built
 * Prompt when its field is null, so callers never get null. That placeholder is not stored, so
 * each such call yields a new instance and edits made to it are lost.
 */
package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * Marked Serializable; writing an instance with Java serialization also writes every non-null
 * Prompt it holds.
 */
public class TipsBean  implements Serializable {


    /**
     * type_1 : 拨打电话扣1mb视频/语音
     * type_2 : 用户送礼物1个tencent gift
     * type_3 : 用户送挚爱礼物1个玫瑰/巧克力/跑车
     * type_4 : 用户送圣爱礼物1个玛莎拉蒂/游艇
     * type_5 : 用户送FireTime礼物1个套餐3分钟
     * type_6 : 用户FireTime续费
     * type_7 : 普通vip购买
     * type_8 : 超级vip购买
     * type_9 : vip1加息5％
     * type_10 : vip1推广费20%
     * type_11 : vip1允许寻呼
     * type_12 : vip1优先申请提现
     * type_13 : vip1年龄5岁起
     * type_14 : vip2加息10％
     * type_15 : vip2推广费50%
     * type_16 : vip2开通出图
     * type_17 : vip2优先申请提现
     * type_18 : vip2年龄10岁起
     * type_19 : 累计签到第5天n金币
     * type_20 : 累计签到第10天n金币
     * type_21 : 累计签到第15天n金币
     * type_22 : 累计签到第20天n金币
     * type_23 : 累计签到第25天n金币
     * type_24 : 累计签到第30天n金币
     * type_25 : 邀请好友成功n金币
     * type_26 : 女会员领取红包弹框
     */

    private Prompt type_1;
    /**
     * Like type_1 above, every type_ field starts null and changes only through its setter; the
     * getters never assign them.
     */
    private Prompt type_2;
    private Prompt type_3;
    private Prompt type_4;
    private Prompt type_5;
    private Prompt type_6;
    private Prompt type_7;
    private Prompt type_8;
    private Prompt type_9;
    private Prompt type_10;
    private Prompt type_11;
    private Prompt type_12;
    private Prompt type_13;
    private Prompt type_14;
    private Prompt type_15;
    private Prompt type_16;
    private Prompt type_17;
    private Prompt type_18;
    private Prompt type_19;
    private Prompt type_20;
    private Prompt type_21;
    private Prompt type_22;
    private Prompt type_23;
    private Prompt type_24;
    private Prompt type_25;
    private Prompt type_26;

    /**
     * Returns the stored Prompt, or a new empty Prompt when none is set. Because the new one is
     * not kept, two calls on an unset entry give two different objects, so compare contents rather
     * than references and store values through setType_1.
     */
    public Prompt getType_1() {
        if (type_1==null){
            return new Prompt();
        }
        return type_1;
    }

    /**
     * Passing null here makes getType_1 go back to returning a fresh placeholder on each call.
     */
    public void setType_1(Prompt type_1) {
        this.type_1 = type_1;
    }

    /**
     * Same fallback as getType_1: an unset entry gives a new Prompt each time, never the same
     * object twice.
     */
    public Prompt getType_2() {
        if (type_2==null){
            return new Prompt();
        }
        return type_2;
    }

    public void setType_2(Prompt type_2) {
        this.type_2 = type_2;
    }

    public Prompt getType_3() {
        if (type_3==null){
            return new Prompt();
        }
        return type_3;
    }

    public void setType_3(Prompt type_3) {
        this.type_3 = type_3;
    }

    public Prompt getType_4() {
        if (type_4==null){
            return new Prompt();
        }
        return type_4;
    }

    public void setType_4(Prompt type_4) {
        this.type_4 = type_4;
    }

    public Prompt getType_5() {
        if (type_5==null){
            return new Prompt();
        }
        return type_5;
    }

    public void setType_5(Prompt type_5) {
        this.type_5 = type_5;
    }

    public Prompt getType_6() {
        if (type_6==null){
            return new Prompt();
        }
        return type_6;
    }

    public void setType_6(Prompt type_6) {
        this.type_6 = type_6;
    }

    public Prompt getType_7() {
        if (type_7==null){
            return new Prompt();
        }
        return type_7;
    }

    public void setType_7(Prompt type_7) {
        this.type_7 = type_7;
    }

    public Prompt getType_8() {
        if (type_8==null){
            return new Prompt();
        }
        return type_8;
    }

    public void setType_8(Prompt type_8) {
        this.type_8 = type_8;
    }

    public Prompt getType_9() {
        if (type_9==null){
            return new Prompt();
        }
        return type_9;
    }

    public void setType_9(Prompt type_9) {
        this.type_9 = type_9;
    }

    /**
     * Entries from 10 upward keep the same null fallback. Only the number in the name tells the
     * entries apart, and callers must pick the matching getter by hand.
     */
    public Prompt getType_10() {
        if (type_10==null){
            return new Prompt();
        }
        return type_10;
    }

    public void setType_10(Prompt type_10) {
        this.type_10 = type_10;
    }

    public Prompt getType_11() {
        if (type_11==null){
            return new Prompt();
        }
        return type_11;
    }

    public void setType_11(Prompt type_11) {
        this.type_11 = type_11;
    }

    public Prompt getType_12() {
        if (type_12==null){
            return new Prompt();
        }
        return type_12;
    }

    public void setType_12(Prompt type_12) {
        this.type_12 = type_12;
    }

    public Prompt getType_13() {
        if (type_13==null){
            return new Prompt();
        }
        return type_13;
    }

    public void setType_13(Prompt type_13) {
        this.type_13 = type_13;
    }

    public Prompt getType_14() {
        if (type_14==null){
            return new Prompt();
        }
        return type_14;
    }

    public void setType_14(Prompt type_14) {
        this.type_14 = type_14;
    }

    public Prompt getType_15() {
        if (type_15==null){
            return new Prompt();
        }
        return type_15;
    }

    public void setType_15(Prompt type_15) {
        this.type_15 = type_15;
    }

    public Prompt getType_16() {
        if (type_16==null){
            return new Prompt();
        }
        return type_16;
    }

    public void setType_16(Prompt type_16) {
        this.type_16 = type_16;
    }

    public Prompt getType_17() {
        if (type_17==null){
            return new Prompt();
        }
        return type_17;
    }

    public void setType_17(Prompt type_17) {
        this.type_17 = type_17;
    }

    public Prompt getType_18() {
        if (type_18==null){
            return new Prompt();
        }
        return type_18;
    }

    public void setType_18(Prompt type_18) {
        this.type_18 = type_18;
    }

    /**
     * Same per-call placeholder rule; reading an unset entry never changes this object's state.
     */
    public Prompt getType_19() {
        if (type_19==null){
            return new Prompt();
        }
        return type_19;
    }

    public void setType_19(Prompt type_19) {
        this.type_19 = type_19;
    }

    public Prompt getType_20() {
        if (type_20==null){
            return new Prompt();
        }
        return type_20;
    }

    public void setType_20(Prompt type_20) {
        this.type_20 = type_20;
    }

    public Prompt getType_21() {
        if (type_21==null){
            return new Prompt();
        }
        return type_21;
    }

    public void setType_21(Prompt type_21) {
        this.type_21 = type_21;
    }

    public Prompt getType_22() {
        if (type_22==null){
            return new Prompt();
        }
        return type_22;
    }

    public void setType_22(Prompt type_22) {
        this.type_22 = type_22;
    }

    public Prompt getType_23() {
        if (type_23==null){
            return new Prompt();
        }
        return type_23;
    }

    public void setType_23(Prompt type_23) {
        this.type_23 = type_23;
    }

    public Prompt getType_24() {
        if (type_24==null){
            return new Prompt();
        }
        return type_24;
    }

    public void setType_24(Prompt type_24) {
        this.type_24 = type_24;
    }

    public Prompt getType_25() {
        if (type_25==null){
            return new Prompt();
        }
        return type_25;
    }

    public void setType_25(Prompt type_25) {
        this.type_25 = type_25;
    }

    /**
     * Last entry. Adding a type_27 needs its own field, getter and setter with the same null
     * check, since nothing here loops over the entries.
     */
    public Prompt getType_26() {
        if (type_26==null){
            return new Prompt();
        }
        return type_26;
    }

    public void setType_26(Prompt type_26) {
        this.type_26 = type_26;
    }




}
