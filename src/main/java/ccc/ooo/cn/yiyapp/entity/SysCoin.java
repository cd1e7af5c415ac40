/*
 * Recharge package parsed by getRechargeList. The coin amount and the price stay strings.
 */
package ccc.ooo.cn.yiyapp.entity;

/**
 * 充值套餐
 */
public class SysCoin {

    /**
     * Public mutable flag, separate from the server fields. It is false unless the JSON or caller
     * code sets it.
     */
    public boolean is_select;
    private String id;
    private String name;
    private String add_coins;
    private String recharge_price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdd_coins() {
        return add_coins;
    }

    public String getRecharge_price() {
        return recharge_price;
    }
}
