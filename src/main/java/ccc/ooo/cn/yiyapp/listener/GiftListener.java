package ccc.ooo.cn.yiyapp.listener;

/**
 * 礼物点击监听器
 */
public interface GiftListener {
    /**
     *
     * @param id 礼物Id
     * @param str1 礼物名字
     * @param str2 礼物url
     */
    void onResult(String id, String str1, String str2);
}
