/*
 * Holds the fields of one vip entry as strings, each with a plain getter and setter and no checks.
 * These fields are the id, name, prices, coin and day amounts, sort, type and level.
 */
package ccc.ooo.cn.yiyapp.entity;

public class VipBean {

    /**
     * Every field starts null and stays so until its setter runs, so any getter can return null.
     * Numbers such as prices, days and coins are text for callers to parse.
     */
    private String add_coins;
    private String add_days;
    private String coins;
    private String days;
    private String id;
    private String is_delete;
    private String name;
    private String old_price;
    private String recharge_price;
    /**
     * sort is a string, so ordering entries by it compares text unless callers parse it first:
     * "10" comes before "9" as text.
     */
    private String sort;
    private String type;
    private String average_price;
    private String vip_level;

    public void setAdd_coins(String add_coins) {
     this.add_coins = add_coins;
    }
    public String getAdd_coins() {
     return add_coins;
    }

    public void setAdd_days(String add_days) {
     this.add_days = add_days;
    }
    public String getAdd_days() {
     return add_days;
    }

    public void setCoins(String coins) {
     this.coins = coins;
    }
    public String getCoins() {
     return coins;
    }

    public void setDays(String days) {
     this.days = days;
    }
    public String getDays() {
     return days;
    }

    public void setId(String id) {
     this.id = id;
    }
    public String getId() {
     return id;
    }

    public void setIs_delete(String is_delete) {
     this.is_delete = is_delete;
    }
    public String getIs_delete() {
     return is_delete;
    }

    public void setName(String name) {
     this.name = name;
    }
    public String getName() {
     return name;
    }

    public void setOld_price(String old_price) {
     this.old_price = old_price;
    }
    public String getOld_price() {
     return old_price;
    }

    public void setRecharge_price(String recharge_price) {
     this.recharge_price = recharge_price;
    }
    public String getRecharge_price() {
     return recharge_price;
    }

    public void setSort(String sort) {
     this.sort = sort;
    }
    public String getSort() {
     return sort;
    }

    public void setType(String type) {
     this.type = type;
    }
    public String getType() {
     return type;
    }



    public String getAverage_price() {
        return average_price;
    }

    public void setAverage_price(String average_price) {
        this.average_price = average_price;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
