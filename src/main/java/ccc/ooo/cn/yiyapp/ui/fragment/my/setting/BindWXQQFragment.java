/*
 * Edits the member's WeChat or QQ contact value. The title given to setTitle picks the mode when
 * the screen is first shown, and the field is prefilled from the cached member in AppContext.
 * Pressing save sends the text to RemoteService. A successful save writes the same text back into
 * the cached member and closes the screen, so the settings screen shows the new value when it
 * becomes visible again. setTitle has to be called before onLazyInitView runs.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;

import com.blankj.utilcode.util.KeyboardUtils;

import org.jetbrains.annotations.NotNull;

public class BindWXQQFragment extends BaseBackFragment {

    @BindView(R.id.et_input)
    EditText etInput;
    Unbinder unbinder;
    private View view;
    
    private String titleValue;
    
    /**
     * Contact-type code sent as the first argument of editMemberContactInfo. Only onLazyInitView
     * changes it, and onResult reads it to choose which cached field to update.
     */
    private int type = 2;//2微信 3 QQ

    public static BindWXQQFragment newInstance() {
        return new BindWXQQFragment();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflating and binding happen only
        // once. The old parent is detached afterwards because a view can belong to only one
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bind_wxqq, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
        }
        
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        initTitleBarNav(view,titleValue);
        
        
        // A missing title closes the screen. Only a case-insensitive match with the WeChat title
        // string selects type 2. Any other title, including the QQ title that SystemSetupFragment
        // passes, selects type 3 and a numeric keyboard.
        if (titleValue == null){
            pop();
        } else if(titleValue.equalsIgnoreCase(getString(R.string.txwxh))){
            this.type = 2;
            etInput.setHint(R.string.qtxwxh);
            etInput.setText(AppContext.getMemberBean().getBase_info().getWechat());
        } else {
            this.type = 3;
            etInput.setHint(R.string.qtxqqh);
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInput.setText(AppContext.getMemberBean().getBase_info().getQq());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Hides the keyboard whenever this fragment stops being the visible one, whether it is
        // covered or popped.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    /**
     * Only stores the value. It is read later in onLazyInitView, which is why SystemSetupFragment
     * can call it right after start.
     */
    public void setTitle(String value){
        titleValue = value;
    }

    @OnClick(R.id.bt_save)
    public void onViewClicked() {
        //保存
        final String input = etInput.getText().toString();
        // The text is sent exactly as typed, with no trimming or emptiness check, and the third
        // argument is always empty here.
        RemoteService.getInstance().editMemberContactInfo(type, input, "", new HttpDataCallback() {
            @Override
            public void onResult(Result result) {

                if (type == 2){
                    // The cache is updated before the isAdded check, so the new value is kept even
                    // if the screen was closed while the request was running.
                    AppContext.getMemberBean().getBase_info().setWechat(input);
                } else {
                    AppContext.getMemberBean().getBase_info().setQq(input);
                }
                
                if (!isAdded()){
                    return;
                }
                pop();
                
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
