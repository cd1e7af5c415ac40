/*
 * Offers a full-screen panel for tuning a TXCVideoPreprocessor. It has a filter picker with a
 * strength slider, three level sliders and three style buttons, grouped under three tabs. Initial
 * values come from app properties through the static getters, are gathered in a BeautyParams
 * instance, and are pushed to the preprocessor during construction. After that, each slider move
 * or tap is applied to the preprocessor at once and recorded in the public mBeautyParams, which
 * callers can read. Construction does not display the panel: show() must be called, and the
 * DialogCallBack fires whenever the window is dismissed.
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
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.im.ui.customview.TCHorizontalScrollView;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;

import com.blankj.utilcode.util.StringUtils;
import com.tencent.liteav.beauty.TXCVideoPreprocessor;

import java.util.ArrayList;

public class BeautySetPopup extends PopupWindow implements SeekBar.OnSeekBarChangeListener {

    private PopupWindow mPopupWindow;
    private View view;
    /**
     * Every control writes to this preprocessor, so it must already exist, since the constructor
     * calls it before show().
     */
    private final TXCVideoPreprocessor mTxcFilter;
    private final SeekBar seekbar_meiyan;
    private final SeekBar seekbar_meibai;
    private final SeekBar seekbar_hongrun;
    private final TextView bt_default;
    private final TextView bt_menglong;
    private final TextView bt_ziran;
    private TCHorizontalScrollView mFilterPicker;
    /**
     * Thumbnail drawable ids; list position n corresponds to preprocessor filter type n + 2.
     */
    private ArrayList<Integer> mFilterIDList;
    private ArrayAdapter<Integer> mFilterAdapter;
    /**
     * Filled from the stored properties when the popup is created, then kept in step with every
     * control.
     */
    public BeautyParams mBeautyParams = new BeautyParams();
    private final TextView bt_lvjing;
    private final TextView bt_meiyan;
    private final TextView bt_fengge;
    private final LinearLayout ll_filter;
    private final LinearLayout ll_meiyan;
    private final LinearLayout ll_fengge;


    public BeautySetPopup(final Context context, TXCVideoPreprocessor txcFilter, DialogCallBack callBack) {
        mTxcFilter = txcFilter;
        view = LayoutInflater.from(context).inflate(R.layout.popup_beauty_set, null);
        RelativeLayout popup_untouch_rl = view.findViewById(R.id.popup_untouch_rl);
        popup_untouch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        SeekBar mSeekBarFilterLevel = view.findViewById(R.id.seekbar_filter_level);
        mSeekBarFilterLevel.setOnSeekBarChangeListener(this);
        // Slider progress is the level times ten, truncated: 0.5 gives 5, and 0.55 also gives 5.
        // Because the listener is already attached, the change can come back through
        // onProgressChanged and store 5 / 10 = 0.5.
        mSeekBarFilterLevel.setProgress((int) (mBeautyParams.mFilterLevelProgress * 10));
        // The level is also applied explicitly, since setProgress reports nothing when the value
        // equals the bar's current progress.
        txcFilter.setFilterMixLevel(mBeautyParams.mFilterLevelProgress);
        mFilterPicker = view.findViewById(R.id.filterPicker);
        mFilterIDList = new ArrayList<>();
        mFilterIDList.add(R.drawable.langman);
        mFilterIDList.add(R.drawable.qingxin);
        mFilterIDList.add(R.drawable.weimei);
        mFilterIDList.add(R.drawable.fennen);
        mFilterIDList.add(R.drawable.huaijiu);
        mFilterIDList.add(R.drawable.landiao);
        mFilterIDList.add(R.drawable.qingliang);
        mFilterIDList.add(R.drawable.rixi);
        // Each thumbnail view is created or recycled here. Its position is stored as the tag
        // because the click handler is bound to whichever view gets reused.
        mFilterAdapter = new ArrayAdapter<Integer>(context, 0, mFilterIDList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.filter_layout, null);
                }
                ImageView imageView = convertView.findViewById(R.id.filter_image);
                imageView.setTag(position);
                imageView.setImageDrawable(context.getResources().getDrawable(getItem(position)));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // mFilterIdx holds the filter type, not the position. Tapping position 2
                        // while type 4 is active deselects it; otherwise position 2 selects type
                        // 4.
                        if (mBeautyParams.mFilterIdx == pos + 2) {
                            //反选滤镜
                            selectFilter(-1);
                        } else {
                            selectFilter(pos);
                        }
                    }
                });
                return convertView;
            }
        };
        mFilterPicker.setAdapter(mFilterAdapter);
        // A stored type is restored only if it maps to a thumbnail: with eight entries that means
        // 2 through 9. A stored -1, 1 or anything larger falls back to no filter.
        if ((mBeautyParams.mFilterIdx >= 2) && (mBeautyParams.mFilterIdx < mFilterAdapter.getCount() + 2)) {
            mFilterPicker.setClicked(mBeautyParams.mFilterIdx - 2);
            selectFilter(mBeautyParams.mFilterIdx - 2);
        } else {
            selectFilter(-1);
        }
        seekbar_meiyan = view.findViewById(R.id.seekbar_meiyan);
        seekbar_meiyan.setOnSeekBarChangeListener(this);
        seekbar_meiyan.setProgress(mBeautyParams.mBeautyProgress);
        // setProgress alone would not reach the preprocessor when the saved level equals the bar's
        // starting progress, for example a level of 0. So each level is also applied directly,
        // here and for the two bars below.
        txcFilter.setBeautyLevel(mBeautyParams.mBeautyProgress);
        seekbar_meibai = view.findViewById(R.id.seekbar_meibai);
        seekbar_meibai.setOnSeekBarChangeListener(this);
        seekbar_meibai.setProgress(mBeautyParams.mWhiteProgress);
        txcFilter.setWhitenessLevel(mBeautyParams.mWhiteProgress);
        seekbar_hongrun = view.findViewById(R.id.seekbar_hongrun);
        seekbar_hongrun.setOnSeekBarChangeListener(this);
        seekbar_hongrun.setProgress(mBeautyParams.mRedProgress);
        txcFilter.setRuddyLevel(mBeautyParams.mRedProgress);
        bt_default = view.findViewById(R.id.bt_default);
        bt_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each style button highlights itself, resets the other two and sends its style
                // code: 0 here, 2 for bt_menglong and 1 for bt_ziran.
                bt_default.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
                bt_menglong.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                bt_ziran.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                txcFilter.setBeautyStyle(0);
                mBeautyParams.mBeautyStyle = 0;
            }
        });
        bt_menglong = view.findViewById(R.id.bt_menglong);
        bt_menglong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_default.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                bt_menglong.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
                bt_ziran.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                txcFilter.setBeautyStyle(2);
                mBeautyParams.mBeautyStyle = 2;
            }
        });
        bt_ziran = view.findViewById(R.id.bt_ziran);
        bt_ziran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_default.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                bt_menglong.setBackgroundResource(R.drawable.solid_white_trans03_r12);
                bt_ziran.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
                txcFilter.setBeautyStyle(1);
                mBeautyParams.mBeautyStyle = 1;
            }
        });
        // Restores the highlight from the saved style; any value other than 1 or 2 highlights
        // bt_default.
        bt_default.setBackgroundResource(R.drawable.solid_white_trans03_r12);
        bt_menglong.setBackgroundResource(R.drawable.solid_white_trans03_r12);
        bt_ziran.setBackgroundResource(R.drawable.solid_white_trans03_r12);
        if (mBeautyParams.mBeautyStyle == 2) {
            bt_menglong.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
        } else if (mBeautyParams.mBeautyStyle == 1) {
            bt_ziran.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
        } else {
            bt_default.setBackgroundResource(R.drawable.gradient_violet_bt_r12);
        }
        ll_filter = view.findViewById(R.id.ll_filter);
        ll_meiyan = view.findViewById(R.id.ll_meiyan);
        ll_fengge = view.findViewById(R.id.ll_fengge);
        bt_lvjing = view.findViewById(R.id.bt_lvjing);
        // The three tab buttons share one pattern. The tapped one gets the purple text colour and
        // its panel becomes visible, while the other two panels are set GONE so they take no
        // space.
        bt_lvjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_lvjing.setTextColor(Color.rgb(180, 116, 251));
                bt_meiyan.setTextColor(Color.rgb(255, 255, 255));
                bt_fengge.setTextColor(Color.rgb(255, 255, 255));
                ll_filter.setVisibility(View.VISIBLE);
                ll_meiyan.setVisibility(View.GONE);
                ll_fengge.setVisibility(View.GONE);
            }
        });
        bt_meiyan = view.findViewById(R.id.bt_meiyan);
        bt_meiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_lvjing.setTextColor(Color.rgb(255, 255, 255));
                bt_meiyan.setTextColor(Color.rgb(180, 116, 251));
                bt_fengge.setTextColor(Color.rgb(255, 255, 255));
                ll_filter.setVisibility(View.GONE);
                ll_meiyan.setVisibility(View.VISIBLE);
                ll_fengge.setVisibility(View.GONE);
            }
        });
        bt_fengge = view.findViewById(R.id.bt_fengge);
        bt_fengge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bt_lvjing.setTextColor(Color.rgb(255, 255, 255));
                bt_meiyan.setTextColor(Color.rgb(255, 255, 255));
                bt_fengge.setTextColor(Color.rgb(180, 116, 251));
                ll_filter.setVisibility(View.GONE);
                ll_meiyan.setVisibility(View.GONE);
                ll_fengge.setVisibility(View.VISIBLE);
            }
        });
        // The window fills the screen with clipping off. The transparent background below enables
        // outside-touch and back-key dismissal without drawing anything.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal and carries no values, so the caller reads mBeautyParams
                // for the final settings.
                if (callBack != null) {
                    callBack.onCallBack();
                }
            }
        });
    }

    /**
     * Shows the panel centred; call it after construction, which only prepares the window.
     */
    public void show() {
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * A negative position means no filter: it is sent to the preprocessor as type 1 and recorded
     * as -1. Position n is sent and recorded as type n + 2. The method then walks the picker's
     * first child, one child per adapter item, and shows the tint overlay only at index nPosition,
     * so -1 hides every overlay.
     */
    private void selectFilter(int nPosition) {
        if (nPosition < 0) {
            mTxcFilter.setFilterType(1);
            mBeautyParams.mFilterIdx = -1;
        } else {
            mTxcFilter.setFilterType(nPosition + 2);
            mBeautyParams.mFilterIdx = nPosition + 2;
        }
        View filterBar = mFilterPicker.getChildAt(0);
        // This local view shadows the popup's root view field for the rest of the method.
        ViewGroup view = (ViewGroup) filterBar;
        for (int index = 0; index < mFilterAdapter.getCount(); index++) {
            ImageView imageView = view.getChildAt(index).findViewById(R.id.filter_image_tint);
            // Items without the overlay view are skipped rather than causing a failure.
            if (imageView == null) continue;
            if (index == nPosition) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekbar_filter_level://滤镜强度
                // Progress 7 becomes strength 0.7; the float cast keeps the fraction that integer
                // division would drop.
                mBeautyParams.mFilterLevelProgress = (float) i / 10;
                mTxcFilter.setFilterMixLevel(mBeautyParams.mFilterLevelProgress);
                break;
            case R.id.seekbar_hongrun:
                mTxcFilter.setRuddyLevel(i);
                mBeautyParams.mRedProgress = i;
                break;
            case R.id.seekbar_meibai:
                mTxcFilter.setWhitenessLevel(i);
                mBeautyParams.mWhiteProgress = i;
                break;
            case R.id.seekbar_meiyan:
                mTxcFilter.setBeautyLevel(i);
                mBeautyParams.mBeautyProgress = i;
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * The field initializers call the static getters, so every new instance reads the current
     * stored properties, and any exception from a getter propagates out of the constructor.
     */
    public static class BeautyParams {
        public int mBeautyProgress = getBeautyLevel();
        public int mWhiteProgress = getWhitenessLevel();
        public int mRedProgress = getRuddyLevel();
        public float mFilterLevelProgress = getFilterLevel();
        public int mFilterIdx = getFilterType();
        public int mBeautyStyle = getBeautyStyle();
    }

    /**
     * 获取滤镜
     * 默认-1
     */
    public static int getFilterType() {
        // The property is read twice, once to test for empty and once to parse it. A non-numeric
        // stored value makes Integer.valueOf throw NumberFormatException. The value is a
        // preprocessor filter type, not a picker position.
        int filterType = -1;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("FilterType"))) {
            filterType = -1;
        } else {
            filterType = Integer.valueOf(AppContext.getInstance().getProperties("FilterType"));
        }
        return filterType;
    }

    /**
     * 获取滤镜强度
     * 默认0.5f
     */
    public static float getFilterLevel() {
        // Parsed with Float.valueOf, so "0.7" gives 0.7; a non-numeric value throws
        // NumberFormatException.
        float filterLevel = 0.5f;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("FilterLevel"))) {
            filterLevel = 0.5f;
        } else {
            filterLevel = Float.valueOf(AppContext.getInstance().getProperties("FilterLevel"));
        }
        return filterLevel;
    }

    /**
     * 获取美颜风格
     * 默认0
     */
    public static int getBeautyStyle() {
        // The stored value uses the same codes the style buttons send: 0, 1 or 2.
        int beautyStyle = 0;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("BeautyStyle"))) {
            beautyStyle = 0;
        } else {
            beautyStyle = Integer.valueOf(AppContext.getInstance().getProperties("BeautyStyle"));
        }
        return beautyStyle;
    }

    /**
     * 获取磨皮强度
     * 男性默认0，否则默认7
     */
    public static int getBeautyLevel() {
        // isBoy decides only the default when nothing is stored; a stored value always wins, so a
        // stored "3" gives 3 either way.
        int beautyLevel = 0;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("BeautyLevel"))) {
            if (AppContext.getInstance().isBoy()) {
                beautyLevel = 0;
            } else {
                beautyLevel = 7;
            }
        } else {
            beautyLevel = Integer.valueOf(AppContext.getInstance().getProperties("BeautyLevel"));
        }
        return beautyLevel;
    }

    /**
     * 获取美白强度
     * 男性默认0，否则默认5
     */
    public static int getWhitenessLevel() {
        // Same pattern as getBeautyLevel, with a different default.
        int whitenessLevel = 0;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("WhitenessLevel"))) {
            if (AppContext.getInstance().isBoy()) {
                whitenessLevel = 0;
            } else {
                whitenessLevel = 5;
            }
        } else {
            whitenessLevel = Integer.valueOf(AppContext.getInstance().getProperties("WhitenessLevel"));
        }
        return whitenessLevel;
    }

    /**
     * 获取红润强度
     * 男性默认0，否则默认4
     */
    public static int getRuddyLevel() {
        // Same pattern again; the result seeds the ruddy slider.
        int ruddyLevel = 0;
        if (StringUtils.isEmpty(AppContext.getInstance().getProperties("RuddyLevel"))) {
            if (AppContext.getInstance().isBoy()) {
                ruddyLevel = 0;
            } else {
                ruddyLevel = 4;
            }
        } else {
            ruddyLevel = Integer.valueOf(AppContext.getInstance().getProperties("RuddyLevel"));
        }
        return ruddyLevel;
    }
}
