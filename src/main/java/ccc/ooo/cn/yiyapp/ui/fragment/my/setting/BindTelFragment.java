/*
 * Lets the user bind a phone number in two stages shown in one layout: a phone entry panel and a
 * code panel with four one-character boxes. Next, or the countdown label, asks the server to send
 * an SMS code to the typed number. On success the phone field is locked and hidden, the code panel
 * is shown, a 60-second resend countdown starts, and focus goes to the first empty box. Text
 * watchers keep each box to one character and move focus forward or back, and yzmEditFocus enables
 * submit once all four boxes hold text. Submit sends the number with the joined code and, on
 * success, stores the number on the in-memory member and closes the page.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 绑定手机
 **/
public class BindTelFragment extends BaseBackFragment {

    @BindView(R.id.tv_title_type)
    TextView tvTitleType;
    @BindView(R.id.edit_phone_rl)
    RelativeLayout editPhoneRl;
    @BindView(R.id.edit_phone_et)
    EditText editPhoneEt;
    @BindView(R.id.phone_show_tv)
    TextView phoneShowTv;
    @BindView(R.id.count_time_tv)
    TextView countTimeTv;
    @BindView(R.id.yzm_toast_tv)
    TextView yzmToastTv;
    @BindView(R.id.yzm_et1)
    EditText yzmEt1;
    @BindView(R.id.yzm_line1)
    View yzmLine1;
    @BindView(R.id.yzm_rl1)
    RelativeLayout yzmRl1;
    @BindView(R.id.yzm_et2)
    EditText yzmEt2;
    @BindView(R.id.yzm_line2)
    View yzmLine2;
    @BindView(R.id.yzm_rl2)
    RelativeLayout yzmRl2;
    @BindView(R.id.yzm_et3)
    EditText yzmEt3;
    @BindView(R.id.yzm_line3)
    View yzmLine3;
    @BindView(R.id.yzm_rl3)
    RelativeLayout yzmRl3;
    @BindView(R.id.yzm_et4)
    EditText yzmEt4;
    @BindView(R.id.yzm_line4)
    View yzmLine4;
    @BindView(R.id.yzm_rl4)
    RelativeLayout yzmRl4;
    @BindView(R.id.login_register_bt)
    Button loginRegisterBt;
    @BindView(R.id.yzm_rl)
    RelativeLayout yzmRl;

    /**
     * Title supplied through setTitle and copied into tvTitleType in onLazyInitView; a call made
     * after that only changes this field, not the shown text.
     */
    private String titleValue;
    /**
     * Running resend countdown, or null when none runs; while it is non-null, yzmCoutTime will not
     * start another timer. It is reset to null in onFinish and in onDestroyView.
     */
    private CountDownTimer countTime;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated, bound and given its
     * text watchers only once.
     */
    private View view;
    Unbinder unbinder;

// ---------------------------------------------------------------------------------------------------------------------------------------------  Base方法

    public static BindTelFragment newInstance() {
        return new BindTelFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and attaches the watchers; later calls return the
        // same view with whatever state its fields still hold.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bind_tel, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            yzmEditLogic();
        }

        //控制视图的重复加载
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its old parent, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }

        return attachToSwipeBack(view);
    }

    /**
     * 动画结束时
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
    }

    /**
     * 初始化
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // titleValue must already be set through setTitle for a title to appear.
        this.tvTitleType.setText(titleValue);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    /**
     * 页面不可见时触发
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // The code boxes open the soft keyboard when they take focus, so it is hidden whenever
        // this page is covered or left.
        KeyboardUtils.hideSoftInput(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView has already cancelled the timer, whose callbacks write to
        // countTimeTv.
        unbinder.unbind();
    }

    /**
     * 视图销毁时
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and clearing the timer stops onTick and onFinish from touching views that are
        // gone, and lets a new countdown start if the page is shown again.
        if (this.countTime != null) {
            this.countTime.cancel();
            this.countTime = null;
        }
    }

// ---------------------------------------------------------------------------------------------------------------------------------------------  方法

    @OnClick({R.id.edit_phone_next_bt, R.id.count_time_tv,  R.id.login_register_bt, R.id.yzm_back_bt, R.id.edit_phone_close_rl})
    public void onViewClicked(View view) {
        // One handler for the five click ids that the binding class routes here.
        switch (view.getId()) {
            case R.id.edit_phone_close_rl://关闭按钮
                pop();
                break;
            case R.id.edit_phone_next_bt://下一步按钮
                this.editPhoneNext();
                break;
            case R.id.count_time_tv://再次获取验证码
                // Resends to the number still held in editPhoneEt; the label ignores taps while
                // the countdown has it disabled.
                this.sendYZM();
                break;
            case R.id.yzm_back_bt://返回手机号输入
                this.editYZMBack();
                break;
            case R.id.login_register_bt://提交绑定
                // Sends type 1, the phone text and the four joined code characters. The button
                // only becomes enabled once every box holds text.
                RemoteService.getInstance().editMemberContactInfo(1, this.editPhoneEt.getText().toString(), this.getSMSCode(), new HttpDataCallback() {
                    @Override
                    public void onResult(Result result) {
                        // A reply that arrives after the fragment is detached is dropped, because
                        // pop and the view fields need an attached fragment. An error reply
                        // changes nothing on screen.
                        if (!isAdded()) return;


                        // The number is read from the field when the reply arrives; it cannot be
                        // edited while the code panel is shown.
                        AppContext.getMemberBean().getBase_info().setTel(editPhoneEt.getText().toString());

                        pop();
                    }

                    @Override
                    public void onError(String value) {
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 编辑验证码的返回
     */
    private void editYZMBack() {
        // Returns to the phone stage and unlocks the field. The countdown keeps running and the
        // code boxes keep their text.
        this.yzmRl.setVisibility(View.GONE);
        this.editPhoneRl.setVisibility(View.VISIBLE);
        this.editPhoneEt.setFocusable(true);
        this.editPhoneEt.setFocusableInTouchMode(true);
        this.editPhoneEt.setEnabled(true);
        this.editPhoneEt.requestFocus();
    }

    /** 验证码Edit值 */
    private String getSMSCode() {
        // Joins boxes 1 to 4 in order, so boxes holding 1, 2, 3 and 4 give "1234". An empty box
        // just makes the code shorter.
        String code = "" + this.yzmEt1.getText().toString();
        code += this.yzmEt2.getText().toString();
        code += this.yzmEt3.getText().toString();
        code += this.yzmEt4.getText().toString();
        return code.trim();
    }

    /**
     * 验证码Edit编辑逻辑
     */
    private void yzmEditLogic() {

        this.yzmEt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing into a box that already holds a character leaves the text with two
                // characters, and only the newest is kept: "3" then "7" gives "37", which is cut
                // to "7". That setText fires this watcher again with length 1, and focus then
                // moves to box 2. Emptying box 1 does nothing, because no box comes before it.
                if (s.length() > 1) {//多于一个字符时去掉第一个字符
                    yzmEt1.setText(s.toString().substring(1, s.length()));
                } else if (s.length() == 0) {

                } else {
                    yzmEditFocus(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.yzmEt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same trimming as box 1. Deleting the only character steps focus back to box 1,
                // and a single character moves it on to box 3.
                if (s.length() > 1) {//多于一个字符时去掉第一个字符
                    yzmEt2.setText(s.toString().substring(1, s.length()));
                } else if (s.length() == 0) {
                    yzmEditFocus(0);
                } else {

                    yzmEditFocus(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.yzmEt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same trimming. Emptying the box steps back to box 2, and a single character
                // moves on to box 4.
                if (s.length() > 1) {//多于一个字符时去掉第一个字符
                    yzmEt3.setText(s.toString().substring(1, s.length()));
                } else if (s.length() == 0) {
                    yzmEditFocus(1);
                } else {
                    yzmEditFocus(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        this.yzmEt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Last box: a single character keeps focus here (index 3) and re-runs the submit
                // check, while emptying it steps back to box 3.
                if (s.length() > 1) {//多于一个字符时去掉第一个字符
                    yzmEt4.setText(s.toString().substring(1, s.length()));
                } else if (s.length() == 0) {
                    yzmEditFocus(2);
                } else {
                    yzmEditFocus(3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击下一步处理逻辑
     */
    private void editPhoneNext() {

        //判断输入框是否正确，TODO 缺少手机号码格式验证
        if (StringUtils.isEmpty(this.editPhoneEt.getText().toString())) {
            ToastUtils.showShort("请输入手机号");
            return;
        }

        //发送验证码
        this.sendYZM();
    }

    /**
     * 发送验证码
     */
    private void sendYZM() {

        //发送验证码
        RemoteService.getInstance().loginSMSSend(this.editPhoneEt.getText().toString(), new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                // A success reply after detach is ignored; otherwise it opens the code panel and
                // starts the countdown. An error reply leaves the current panel as it is.
                if (!isAdded()) return;


                editYZMShow();
            }

            @Override
            public void onError(String value) {

            }
        });
    }

    /**
     * 显示验证码的编辑状态
     */
    private void editYZMShow() {

        // Locks the phone field so the number that was sent cannot change while the code panel is
        // shown; editYZMBack undoes this.
        this.editPhoneEt.setFocusable(false);
        this.editPhoneEt.setFocusableInTouchMode(false);
        this.editPhoneEt.setEnabled(false);

        this.editPhoneRl.setVisibility(View.GONE);
        this.yzmRl.setVisibility(View.VISIBLE);
        this.phoneShowTv.setText(this.editPhoneEt.getText().toString());

        //倒计时开始
        this.yzmCoutTime();

        //激活验证码输入框
        this.yzmEditFocus(-1);//从头开始
    }

    /**
     * 验证码倒计时
     */
    private void yzmCoutTime() {

        // A countdown still running from an earlier send is kept rather than restarted, so
        // pressing Next again does not reset the seconds left.
        if (this.countTime != null) {
            return;
        }

        // 60 s in total, one tick per second. The label shows the whole seconds left, for example
        // (42) at 42500 ms, and it stays disabled until onFinish restores the text and colour and
        // clears countTime.
        this.countTime = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                countTimeTv.setEnabled(false);
                countTimeTv.setTextColor(getResources().getColor(R.color.gray7b7b7b));
                countTimeTv.setText("(" + (millisUntilFinished / 1000) + ")");
            }

            @Override
            public void onFinish() {
                countTimeTv.setEnabled(true);
                countTimeTv.setText(getString(R.string.hqyzm));
                countTimeTv.setTextColor(getResources().getColor(R.color.colorBlue));
                countTime = null;
            }
        }.start();
    }

    /**
     * 验证码焦点的显示
     *
     * @param index 要获得焦点的输入框下标，小于0时选第一个空的输入框
     */
    private void yzmEditFocus(int index) {//0,1,2,3
        // A negative index picks the first empty box: with boxes 1 and 2 filled it recurses with
        // 2, which is box 3. If all four are filled it focuses box 1 and does not return, so the
        // checks below run again with index still negative.
        if (index < 0) {

            if (StringUtils.isEmpty(this.yzmEt1.getText().toString())) {
                this.yzmEditFocus(0);
                return;
            } else if (StringUtils.isEmpty(this.yzmEt2.getText().toString())) {
                this.yzmEditFocus(1);
                return;
            } else if (StringUtils.isEmpty(this.yzmEt3.getText().toString())) {
                this.yzmEditFocus(2);
                return;
            } else if (StringUtils.isEmpty(this.yzmEt4.getText().toString())) {
                this.yzmEditFocus(3);
                return;
            } else {
                this.yzmEditFocus(0);
            }

        }

        // The chosen box gets a blue underline and the others grey, then it takes focus with the
        // cursor at its end and the keyboard shown. Focusability also changes with the index: 1
        // makes box 1 unfocusable, 0 makes boxes 1 and 4 focusable, and 2 makes boxes 2 and 3
        // focusable.
        if (index == 0) {
            this.yzmLine1.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
            this.yzmLine2.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine3.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine4.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmEt4.setFocusable(true);
            this.yzmEt4.setFocusableInTouchMode(true);
            this.yzmEt1.setFocusable(true);
            this.yzmEt1.setFocusableInTouchMode(true);
            this.yzmEt1.requestFocus();
            this.yzmEt1.setSelection(this.yzmEt1.getText().length());
            KeyboardUtils.showSoftInput(this.yzmEt1);
        } else if (index == 1) {
            this.yzmLine1.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine2.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
            this.yzmLine3.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine4.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmEt1.setFocusable(false);
            this.yzmEt1.setFocusableInTouchMode(false);
            this.yzmEt2.setFocusable(true);
            this.yzmEt2.setFocusableInTouchMode(true);
            this.yzmEt2.requestFocus();
            this.yzmEt2.setSelection(this.yzmEt2.getText().length());
            KeyboardUtils.showSoftInput(this.yzmEt2);
        } else if (index == 2) {
            this.yzmLine1.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine2.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine3.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
            this.yzmLine4.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmEt2.setFocusable(true);
            this.yzmEt2.setFocusableInTouchMode(true);
            this.yzmEt3.setFocusable(true);
            this.yzmEt3.setFocusableInTouchMode(true);
            this.yzmEt3.requestFocus();
            this.yzmEt3.setSelection(this.yzmEt3.getText().length());
            KeyboardUtils.showSoftInput(this.yzmEt3);
        } else if (index == 3) {
            this.yzmLine1.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine2.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine3.setBackgroundColor(this.getResources().getColor(R.color.grayd7d7d7));
            this.yzmLine4.setBackgroundColor(this.getResources().getColor(R.color.colorBlue));
            this.yzmEt4.setFocusable(true);
            this.yzmEt4.setFocusableInTouchMode(true);
            this.yzmEt4.requestFocus();
            this.yzmEt4.setSelection(this.yzmEt4.getText().length());
            KeyboardUtils.showSoftInput(this.yzmEt4);
        }
        // Once any box holds text the hint line is hidden; this method never shows it again.
        if (!StringUtils.isEmpty(this.yzmEt1.getText().toString())
                || !StringUtils.isEmpty(this.yzmEt2.getText().toString())
                || !StringUtils.isEmpty(this.yzmEt3.getText().toString())
                || !StringUtils.isEmpty(this.yzmEt4.getText().toString())) {
            this.yzmToastTv.setVisibility(View.GONE);
        }
        // Submit is enabled only when all four boxes hold text. Disabling it leaves its background
        // as it was.
        if (!StringUtils.isEmpty(this.yzmEt1.getText().toString())
                && !StringUtils.isEmpty(this.yzmEt2.getText().toString())
                && !StringUtils.isEmpty(this.yzmEt3.getText().toString())
                && !StringUtils.isEmpty(this.yzmEt4.getText().toString())) {
            this.loginRegisterBt.setEnabled(true);
            this.loginRegisterBt.setBackgroundResource(R.drawable.gradient_login_next_bt);
        } else {
            this.loginRegisterBt.setEnabled(false);
        }

    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Must be called before onLazyInitView, which copies this value into the title view.
        this.titleValue = title;
    }
}
