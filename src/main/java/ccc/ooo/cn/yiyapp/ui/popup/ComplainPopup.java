/*
 * Shows a full-screen complaint form for one member, with a row of six preset tags and a free-text
 * box, submitted through RemoteService.complainMember. Tags are not sent on their own: selecting a
 * tag appends its label to the text and deselecting removes it, so the text box alone carries what
 * gets submitted. The constructor inflates the layout, fills mAllTags, wires the buttons and the
 * tag adapter, then builds the inner PopupWindow and shows it.
 */
package ccc.ooo.cn.yiyapp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ComplainPopup extends PopupWindow {

    private View view;
    private PopupWindow mPopupWindow;
    private final EditText et_input;
    private final TagFlowLayout mFlowLayout;
    private final Context mContext;
    /**
     * Tag labels in display order. TagFlowLayout positions index into this list both in the
     * adapter and in the click handler.
     */
    private ArrayList<String> mAllTags = new ArrayList<>();
    private int select_pos;

    public ComplainPopup(final Context mContext, final String member_id) {
        super();
        this.mContext = mContext;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        view = LayoutInflater.from(mContext).inflate(R.layout.popup_complain, null);

        try {
            // Parses a fixed JSON array of six labels. If parsing threw, the catch only logs, and
            // the list keeps whatever was added before the failure.
            JSONArray tags_arr = new JSONArray("[\"不露脸\",\"不说话\",\"脏话\",\"诈骗\",\"涉黄\",\"引导第三方\"]");
            for (int i = 0; i < tags_arr.length(); i++) {
                mAllTags.add(tags_arr.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RelativeLayout untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        TextView bt_submit = view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text box is validated. An empty box shows a toast and nothing is sent,
                // whatever tags are selected.
                if (StringUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(R.string.srbnwk);
                    return;
                }
                // The third argument is passed as null, and the window closes only in onResult.
                RemoteService.getInstance().complainMember(member_id, et_input.getText().toString(), null, new HttpDataCallback() {
                    @Override
                    public void onResult(Result returnData) {
                        mPopupWindow.dismiss();
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
            }
        });
        TextView bt_cancel = view.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // Assigned after the submit listener is attached. The listener reads the field only when
        // clicked, by which time it is set.
        et_input = view.findViewById(R.id.et_input);
        mFlowLayout = view.findViewById(R.id.flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<String>(mAllTags) {

            @Override
            public View getView(FlowLayout parent, final int position, final String str) {
                // Each tag is inflated from item_complain_tag, using the flow layout as parent for
                // layout params without attaching to it.
                RelativeLayout mTagLayout = (RelativeLayout) mInflater.inflate(R.layout.item_complain_tag, mFlowLayout, false);
                TextView mTagName = mTagLayout.findViewById(R.id.tag_name);
                mTagName.setText(str);
                return mTagLayout;
            }

            @Override
            public void onSelected(int i, View view) {
                // Selected styling gives white text, the red rounded background and a visible
                // iv_select icon. unSelected reverses all three.
                super.onSelected(i, view);
                ((TextView) view.findViewById(R.id.tag_name)).setTextColor(mContext.getResources().getColor(R.color.colorWhite));
                ((RelativeLayout) view.findViewById(R.id.tag_bg)).setBackgroundResource(R.drawable.solid_red_r13);
                ((ImageView) view.findViewById(R.id.iv_select)).setVisibility(View.VISIBLE);
            }

            @Override
            public void unSelected(int i, View view) {
                super.unSelected(i, view);
                ((TextView) view.findViewById(R.id.tag_name)).setTextColor(mContext.getResources().getColor(R.color.textGray98));
                ((RelativeLayout) view.findViewById(R.id.tag_bg)).setBackgroundResource(R.drawable.stroke_gray_r13);
                ((ImageView) view.findViewById(R.id.iv_select)).setVisibility(View.GONE);
            }

        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The selection check decides the edit. When the tapped position is in the
                // selected list, its label is appended to the text; otherwise the text becomes
                // what MyUtils.deleteStrFromStr returns for that label. For example, with text
                // "abc", selecting tag 0 gives "abc" followed by its label, and deselecting it
                // passes that text and the label to deleteStrFromStr.
                if (mFlowLayout.getSelectedList().contains(position)) {
                    String tag = et_input.getText().toString() + mAllTags.get(position);
                    et_input.setText(tag);
                } else {
                    String tag = MyUtils.deleteStrFromStr(et_input.getText().toString(), mAllTags.get(position));
                    et_input.setText(tag);
                }
                // Keeps the cursor after the last character once setText has replaced the
                // contents.
                et_input.setSelection(et_input.getText().length());
                return false;
            }
        });
        TextView tv_num = view.findViewById(R.id.tv_num);
        ImageView bt_img1 = view.findViewById(R.id.bt_img1);
        RelativeLayout bt_delete1 = view.findViewById(R.id.bt_delete1);
        ImageView bt_img2 = view.findViewById(R.id.bt_img2);
        RelativeLayout bt_delete2 = view.findViewById(R.id.bt_delete2);
        ImageView bt_img3 = view.findViewById(R.id.bt_img3);
        RelativeLayout bt_delete3 = view.findViewById(R.id.bt_delete3);
        ImageView bt_img4 = view.findViewById(R.id.bt_img4);
        RelativeLayout bt_delete4 = view.findViewById(R.id.bt_delete4);
        // The window is full-screen and focusable so et_input can take keyboard focus, and the
        // keyboard mode resizes the window when the keyboard opens.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }
}
