/*
 * One page of wallet records, parsed by getMemberWallectRecord and getRechargeRecord. is_continue
 * is kept as raw text.
 */
package ccc.ooo.cn.yiyapp.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包记录分页
 */
public class RecordBean {

    private String is_continue;
    /**
     * Starts empty, so a page whose JSON lacks this key still iterates without a null check.
     */
    private List<MoneyRecord> lists = new ArrayList<>();

    public String getIs_continue() {
        return is_continue;
    }

    public List<MoneyRecord> getLists() {
        return lists;
    }
}
