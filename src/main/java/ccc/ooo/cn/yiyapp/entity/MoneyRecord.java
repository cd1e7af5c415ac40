/*
 * One wallet or recharge history row, filled by Gson as an element of RecordBean's lists. Every
 * field is kept as a string, amounts and counts included, so callers parse numbers themselves.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 钱包记录
 */
public class MoneyRecord {

    private String withdraw_status;
    private String desc;
    private String params;
    private String addtime;
    private String value;
    private String type;
    private String money_type;
    private String total_coins;
    private String total_days;
    private String pay_name;
    private String prices;

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public String getDesc() {
        return desc;
    }

    public String getParams() {
        return params;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getTotal_coins() {
        return total_coins;
    }

    public String getTotal_days() {
        return total_days;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getPrices() {
        return prices;
    }
}
