/*
 * Searches members by exact ID or nickname substring, filtering a full list fetched from the
 * server on each search. members is the same list the adapter displays, so search rewrites it in
 * place and notifies the adapter. A tap on the list opens the detail page for the member at that
 * position. The view is inflated once, cached and passed through attachToSwipeBack on each
 * onCreateView.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.SearchMemberAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.fragment.user.UserDetailFragment;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 女生首页的会员搜索：按ID或昵称在男生列表中查找
 */
public class SearchMemberFragment extends BaseBackFragment {

    private EditText etSearch;
    private SearchMemberAdapter mAdapter;
    /**
     * Shared with the adapter, which was built on this instance, so it must be modified in place
     * and never reassigned.
     */
    private List<MemberBean> members = new ArrayList<>();
    private View view;

    public static SearchMemberFragment newInstance() {
        return new SearchMemberFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_member, container, false);
            initTitleBarNav(view, getString(R.string.sousuohuiyuan));
            etSearch = view.findViewById(R.id.et_search);
            ListView list = view.findViewById(R.id.list);
            mAdapter = new SearchMemberAdapter(_mActivity, R.layout.item_search_member, members);
            list.setAdapter(mAdapter);
            list.setOnItemClickListener((parent, v, position, id) -> start(UserDetailFragment.newInstance(members.get(position))));
            view.findViewById(R.id.bt_search).setOnClickListener(v -> search());
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    private void search() {
        final String keyword = etSearch.getText().toString().trim();
        // A blank or all-space entry shows a hint and sends no request.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入ID或昵称");
            return;
        }
        RemoteService.getInstance().getMaleList(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                if (!isAdded()) {
                    return;
                }
                // Cleared only when a reply arrives, so old results stay visible until then, and
                // they remain if the request fails.
                members.clear();
                for (MemberBean bean : (List<MemberBean>) result.getDatas()) {
                    // The ID must match exactly, while the nickname only has to contain the
                    // keyword: "12" matches ID 12 and nickname "a12b", and matches ID 123 only if
                    // that nickname also contains "12".
                    if (bean.getMember_id().equals(keyword) || bean.getNickname().contains(keyword)) {
                        members.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // An empty result is reported with a toast as well as an empty list.
                if (members.isEmpty()) {
                    ToastUtils.showShort("没有找到该会员");
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShort(error);
            }
        });
    }
}
