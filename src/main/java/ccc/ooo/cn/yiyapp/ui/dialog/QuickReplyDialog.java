/*
 * Shows a bottom dialog listing saved quick-reply phrases, where the user can add a phrase, delete
 * one or pick one to send. The phrases live in replyList. It is loaded from the "QuickReply"
 * property and written back to it as a Gson JSON array after every change. Picking a phrase hands
 * its text to the PopupListener and closes the dialog.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.QuickReplyAdapter;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.listener.PopupListener;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class QuickReplyDialog {
    private Dialog mDialog;

    private EditText et_input;
    private TextView bt_add_new;

    private QuickReplyAdapter mAdapter;

    private RecyclerView mRecy;

    /**
     * Newest phrase first; never null once initQuickReply has run.
     */
    private ArrayList<String> replyList;

    public QuickReplyDialog(Context context, final PopupListener popupListener) {
        mDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_quick_reply, null);
        mDialog.setContentView(contentView);
        RelativeLayout bt_close = (RelativeLayout) contentView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        et_input = (EditText) contentView.findViewById(R.id.et_input);
        bt_add_new = (TextView) contentView.findViewById(R.id.bt_add_new);
        bt_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length input is rejected; a phrase of spaces or a duplicate is still
                // saved.
                if (StringUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(R.string.srbnwk);
                } else {
                    // Inserted at index 0 so new phrases appear at the top, then the whole list is
                    // saved again.
                    replyList.add(0, et_input.getText().toString());
                    mAdapter.setDatas(replyList);
                    et_input.setText("");
                    mAdapter.notifyDataSetChanged();
                    AppContext.getInstance().setProperties("QuickReply", new Gson().toJson(replyList));
                }
            }
        });

        mAdapter = new QuickReplyAdapter(context);
        mRecy = (RecyclerView) contentView.findViewById(R.id.recy);
        mRecy.setLayoutManager(new LinearLayoutManager(context));
        mRecy.setHasFixedSize(true);
        mRecy.setAdapter(mAdapter);

        // Must run before setDatas and before any click reaches replyList, since it creates the
        // list.
        initQuickReply();

        mAdapter.setDatas(replyList);

        mAdapter.setOnSendClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type, RecyclerView.ViewHolder holder) {
                // Ignores any position outside the current list.
                if (replyList.size() > position && position >= 0) {
                    // Item clicks carry a type string; "delete" in any letter case removes the
                    // phrase, and any other type sends it.
                    if (type.equalsIgnoreCase("delete")) {
                        replyList.remove(position);
                        mAdapter.setDatas(replyList);
                        mAdapter.notifyDataSetChanged();
                        AppContext.getInstance().setProperties("QuickReply", new Gson().toJson(replyList));
                    } else {
                        // Without a listener the pick does nothing and the dialog stays open.
                        if (popupListener != null) {
                            popupListener.onResult(replyList.get(position));
                            mDialog.dismiss();
                        }
                    }
                }
            }
        });

        // 这里修改弹出框的宽
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Reads the saved JSON array; a missing or empty value, JSON null, an empty array or a parse
     * error all end with a new empty list.
     */
    public void initQuickReply() {
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("QuickReply"))) {
            replyList = new ArrayList<>();
        }
        try {
            String quickreply = AppContext.getInstance().getProperties("QuickReply");
            Type Type = new TypeToken<ArrayList<String>>() {
            }.getType();
            replyList = new Gson().fromJson(quickreply, Type);
            if (replyList == null || replyList.isEmpty())
                replyList = new ArrayList<>();
        } catch (Exception e) {
            replyList = new ArrayList<>();
        }
    }
}
