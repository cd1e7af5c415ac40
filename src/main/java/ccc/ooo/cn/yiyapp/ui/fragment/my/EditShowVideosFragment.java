/*
 * Edits a list of video paths shown as a two-column grid, where an add cell starts a video picker
 * and a delete cell removes its entry. The list object comes from the caller through the
 * arguments. Each change refreshes the adapter and sets the whole list as this fragment's result
 * under "show_videos". Picking and size checking are delegated to the static helpers of
 * EditTelVideosFragment, with the limit taken from the config's videos_mb value.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.ShowVideosGridItemAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示视频：主页上展示的视频，可添加、删除。改动后通过 "show_videos" 返回给资料编辑页，保存时再上传。
 */
public class EditShowVideosFragment extends BaseBackFragment {
    /**
     * Request code matched in onActivityResult; it differs from the one EditTelVideosFragment uses
     * for its own picker.
     */
    private static final int REQ_PICK_VIDEO = 4;

    private ShowVideosGridItemAdapter mAdapter;
    private List<String> showVideos = new ArrayList<>();
    private View view;

    public static EditShowVideosFragment newInstance(List<String> showVideos) {
        Bundle args = new Bundle();
        // 直接改调用方的列表：返回资料编辑页时 onSupportVisible 先于结果到达，读到的已是新个数
        args.putSerializable("show_videos", showVideos == null ? new ArrayList<String>() : (Serializable) showVideos);
        EditShowVideosFragment fragment = new EditShowVideosFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_show_videos, container, false);
            initTitleBarNav(view, getString(R.string.zhanshishipin));
            // Read once, when the view is first built; later calls reuse the cached view and this
            // same list.
            showVideos = (List<String>) getArguments().getSerializable("show_videos");
            RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAdapter = new ShowVideosGridItemAdapter(getContext());
            mAdapter.setDatas(showVideos);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String type, RecyclerView.ViewHolder holder) {
                    // The adapter reports the kind of cell as a string; only "add" and "del" are
                    // acted on.
                    if (type.equals("add")) {
                        EditTelVideosFragment.pickVideo(EditShowVideosFragment.this, REQ_PICK_VIDEO);
                    } else if (type.equals("del") && position < showVideos.size()) {
                        showVideos.remove(position);
                        changed();
                    }
                }
            });
            recyclerview.setAdapter(mAdapter);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other requests, a cancelled picker and a missing intent.
        if (requestCode != REQ_PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // checkVideo shows its own toast and returns null when the file is missing or over the
        // limit, so nothing is added then.
        String path = EditTelVideosFragment.checkVideo(data, AppContext.getConfig().getVideos_mb());
        if (path != null) {
            showVideos.add(path);
            changed();
        }
    }

    /**
     * Rebuilds the grid from the list and sets the full current list as the result, so the caller
     * receives the state after the last change.
     */
    private void changed() {
        mAdapter.setDatas(showVideos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("show_videos", (Serializable) showVideos);
        setFragmentResult(RESULT_OK, bundle);
    }
}
