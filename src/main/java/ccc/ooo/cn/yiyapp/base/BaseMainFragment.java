package ccc.ooo.cn.yiyapp.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MainFragment 下各个页签的基类
 */
public class BaseMainFragment extends SupportFragment {
}
