package ccc.ooo.cn.yiyapp.entity;

/**
 * 视频（VideosListCallBack 的列表元素）
 */
public class Videos {
}
