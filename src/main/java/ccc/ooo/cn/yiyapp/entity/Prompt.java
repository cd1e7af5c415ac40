/*
 * Holds one content string and is Serializable, so it can travel through Java serialization.
 */
package ccc.ooo.cn.yiyapp.entity;

import java.io.Serializable;

/**
 * 提示文字
 */
public class Prompt implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
