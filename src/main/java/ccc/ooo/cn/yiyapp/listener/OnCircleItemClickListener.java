package ccc.ooo.cn.yiyapp.listener;

import android.graphics.Rect;

import java.util.List;

/**
 * 圆形Item点击监听器
 */
public interface OnCircleItemClickListener {
    //data为传过来的值 这个可以根据需求这行修改
    void onItemClick(int postion,String data, int clickType, List<Rect> rectList);
}
