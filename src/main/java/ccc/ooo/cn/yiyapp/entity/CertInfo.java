package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * 实名认证信息
 */
public class CertInfo implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
