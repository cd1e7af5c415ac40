/*
 * Wraps a Tencent IM message whose first element is a custom element holding JSON, and turns it
 * into chat-row views, list previews and typing-status signals. Two payload shapes are handled: a
 * userAction/actionParam pair for typing status, built by the Type constructor and read back by
 * parse, and a payload keyed by a string "type" that showMessage and getSummary each decode again
 * from the raw bytes. showMessage clears the row, returns early when checkRevoke reports true,
 * picks a layout per type code, wires click handlers that call into ChatActivity or RemoteService,
 * and then attaches the result to the bubble or custom area before showStatus. The price and
 * mPlayer fields are shared between a render and the listeners it installs, so they carry state
 * from one tap to the next.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.MemberBean;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.event.StartBrotherEvent;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.ui.ChatActivity;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.ui.dialog.RechargeDialog;
import ccc.ooo.cn.yiyapp.ui.fragment.my.ShareAppFragment;
import ccc.ooo.cn.yiyapp.ui.popup.SurePayPopup;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.util.JMatrixUtil;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of Message; the message field, isSelf and the row helpers such as clearView,
 * getBubbleView, getCustomView and showStatus are inherited from it.
 */
public class CustomMessage extends Message {

    /**
     * userAction value written by the Type constructor and matched by parse, so a typing payload
     * only round-trips to Type.TYPING through this one constant.
     */
    private final int TYPE_TYPING = 14;

    private String TAG = getClass().getSimpleName();
    /**
     * Classification set by parse for received messages, TYPING or INVALID; the Type constructor
     * does not assign it, so there it stays null until setType is called.
     */
    private Type type;
    /**
     * Raw value of the payload's "type" key, captured during showMessage and read again at its end
     * to choose between the bubble and the custom container.
     */
    private String typeCustom;
    /**
     * actionParam string of a typing payload, stored by parse only when userAction matched
     * TYPE_TYPING.
     */
    private String data;
    /**
     * Player for the voice branch, held per message so a second tap on the same bubble can find
     * and stop what the first tap started; null while idle.
     */
    private MediaPlayer mPlayer;
    /**
     * Unlock price of an image message, written during showMessage and read later by its click
     * listener; a successful payment resets it to 0 so further taps open the viewer directly.
     */
    private int price;
    private String desc;


    /**
     * Builds an outgoing status message. Only Type.TYPING fills the payload, giving
     * {"userAction":14,"actionParam":"EIMAMSG_InputStatus_Ing"}; for any other value the local
     * desc stays empty and the element carries zero bytes. The argument only chooses the payload
     * and is not stored in the type field, and the local desc shadows the field of the same name.
     */
    public CustomMessage(Type type) {
        message = new TIMMessage();
        String desc = "";
        JSONObject json = new JSONObject();
        try {
            if (type == Type.TYPING) {
                json.put("userAction", TYPE_TYPING);
                json.put("actionParam", "EIMAMSG_InputStatus_Ing");
                desc = json.toString();
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; desc stays empty and the message is still built, with
            // an empty element.
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(desc.getBytes());
        message.addElement(elem);
    }

    /**
     * Wraps a received message and classifies it at once; element 0 must be a TIMCustomElem,
     * otherwise the cast throws before parse runs.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Classifies the raw element bytes. type starts as INVALID and becomes TYPING only when
     * userAction equals TYPE_TYPING; an actionParam of "EIMAMSG_InputStatus_End" drops it back to
     * INVALID, so only the in-progress state counts as typing. Payloads with no userAction, such
     * as those keyed by "type", make getInt throw and end as INVALID with a log line.
     */
    private void parse(byte[] data) {
        type = Type.INVALID;
        try {
            String desc = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(desc);
            int action = jsonObject.getInt("userAction");
            if (action == TYPE_TYPING) {
                type = Type.TYPING;
                this.data = jsonObject.getString("actionParam");
                if (this.data.equals("EIMAMSG_InputStatus_End")) {
                    type = Type.INVALID;
                }
                return;
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "parse json error");
        }
    }

    /**
     * Renders this message into the row. The order matters: clearView first so a recycled holder
     * drops the views of its previous message, then checkRevoke, then the per-type layout, and
     * showStatus only after content is attached. Any exception in the body is caught and printed,
     * which also skips showStatus for that row.
     */
    @SuppressLint("InflateParams")
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)){
            return;
        }
        try {

            // Fallback text view: branches that only set text leave view null, so this view ends
            // up in the bubble. Text size unit 2 is COMPLEX_UNIT_SP, so it is 13sp, white for own
            // messages and black for the other side.
            TextView tv = new TextView(AppContext.getContext());
            tv.setMinHeight((int) AppContext.getContext().getResources().getDimension(R.dimen.c21));
            tv.setTextSize(2, 13);
            tv.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));

            View view = null;
            // Only a message whose first element is custom is decoded; for anything else view
            // stays null and the generic fallback text is shown.
            if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
                TIMCustomElem element = (TIMCustomElem) message.getElement(0);
                JSONObject object;
                try {


                // The accessors that follow use getString and getInt, which throw JSONException on
                // a missing key; that lands in the outer catch and ends the render without status.
                object = new JSONObject(new String(element.getData(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure shows a toast and hides the row instead of showing
                    // fallback text.
                    ToastUtils.showShort("消息转码失败");
                    e.printStackTrace();
                    hideView(viewHolder);
                    return;
                }

                // A payload with no or a null "type" key is hidden rather than shown as fallback
                // text, and so is an empty one below.
                if (object.isNull("type")) {
                    hideView(viewHolder);
                    return;
                }
                typeCustom = object.getString("type");
                if (StringUtils.isEmpty(typeCustom)) {
                    hideView(viewHolder);
                    return;
                }

                // Code "41" is never displayed in the chat view and gets no preview in getSummary
                // either.
                if (typeCustom.equals("41")) {
                    hideView(viewHolder);
                    return;
                }

                // These codes are hidden in the chat view; getSummary still labels 1 to 6 as
                // calls, while 8, 9 and 10 preview as an empty string.
                if (typeCustom.equals("1")|| typeCustom.equals("2")|| typeCustom.equals("3")|| typeCustom.equals("4")|| typeCustom.equals("5")
                        || typeCustom.equals("6")|| typeCustom.equals("8")|| typeCustom.equals("9")|| typeCustom.equals("10")) {
                    hideView(viewHolder);
                    return;
                }

                if (typeCustom.equals("50")){
                    // 视频邀请
                    boolean isVoice = false;
                    // chat_type "2" selects the voice title, while any other value or a missing
                    // key selects the video title.
                    if (!object.isNull("chat_type")) {
                        if (object.getString("chat_type").equals("2")) {
                            isVoice = true;
                        } else {
                            isVoice = false;
                        }
                    }
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_video, null);
                    ImageView img = view.findViewById(R.id.img);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    if (isVoice) {
                        tv_title.setText("语音邀请");
                        img.setBackgroundResource(R.mipmap.msg_spxiaoxi);
                    } else {
                        tv_title.setText("视频邀请");
                        img.setBackgroundResource(R.mipmap.msg_yuyinxiaoxi);
                    }
                    // The tap re-reads chat_type with getString, so a payload lacking it throws,
                    // is caught and the tap does nothing; context has to be a ChatActivity for the
                    // cast to succeed.
                    getCustomView(viewHolder).setOnClickListener(view1 -> {
                        try {
                            if (object.getString("chat_type").equals("2")) {
                                if (context != null) {
                                    ((ChatActivity) context).requestVoice();
                                }
                            } else {
                                if (context != null) {
                                    ((ChatActivity) context).requestVideo();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });

                }else if (typeCustom.equals("31") || typeCustom.equals("32") || typeCustom.equals("33") || typeCustom.equals("34") || typeCustom.equals("35")) {
                    // Call record for codes 31 to 35: the same chat_type test picks voice or video
                    // icons, with the right-hand icon used for own messages and the left-hand one
                    // for the other side. This view is later added to the bubble rather than the
                    // custom area, unlike every other inflated layout.
                    boolean isVoice = false;
                    if (!object.isNull("chat_type")) {
                        if (object.getString("chat_type").equals("2")) {
                            isVoice = true;
                        } else {
                            isVoice = false;
                        }
                    }


                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_video_record, null);
                    ImageView video_view1 = view.findViewById(R.id.iv_video_left);
                    ImageView voice_view1 = view.findViewById(R.id.iv_voice_left);
                    ImageView video_view2 = view.findViewById(R.id.iv_video_right);
                    ImageView voice_view2 = view.findViewById(R.id.iv_voice_right);
                    TextView detail = view.findViewById(R.id.tv_detail);
                    if (isVoice) {
                        // In the voice case both video icons are hidden and one voice icon is
                        // kept; the video case below does the reverse.
                        video_view1.setVisibility(View.GONE);
                        video_view2.setVisibility(View.GONE);
                       if (isSelf()){
                           // Detail text colour follows the bubble side, white on own messages and
                           // black on the other side, matching the fallback text view.
                           detail.setTextColor(0xFFFFFFFF);
                           //右边(自己)
                           voice_view2.setVisibility(View.VISIBLE);
                           voice_view1.setVisibility(View.GONE);
                       }else {
                           detail.setTextColor(0xFF000000);
                           //左边(对方)
                           voice_view1.setVisibility(View.VISIBLE);
                           voice_view2.setVisibility(View.GONE);
                       }

                    } else {
                        if (isSelf()){
                            detail.setTextColor(0xFFFFFFFF);
                            //右边(自己)
                            video_view2.setVisibility(View.VISIBLE);
                            video_view1.setVisibility(View.GONE);
                        }else {
                            detail.setTextColor(0xFF000000);
                            //左边(对方)
                            video_view1.setVisibility(View.VISIBLE);
                            video_view2.setVisibility(View.GONE);
                        }
                        voice_view1.setVisibility(View.GONE);
                        voice_view2.setVisibility(View.GONE);
                    }
                    // The record detail comes from text when present; without it the layout's own
                    // text stays.
                    if (!object.isNull("text")){
                        detail.setText(object.getString("text"));
                    }

                    // Tapping the record starts a new call of the same kind, listening on the
                    // bubble rather than the custom view because that is where this layout is
                    // attached.
                    getBubbleView(viewHolder).setOnClickListener(view1 -> {
                        try {
                            if (object.getString("chat_type").equals("2")) {
                                if (context != null) {
                                    ((ChatActivity) context).requestVoice();
                                }
                            } else {
                                if (context != null) {
                                    ((ChatActivity) context).requestVideo();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    });
                }else if (typeCustom.equals("7")) {
                    //礼物
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_gift, null);
                    // Gift message. Glide loads gift_url when present, and the label template
                    // depends on both the local user's isBoy flag and the sender side: a male
                    // user's own message or a female user's received one uses R.string.songchu_,
                    // the other two cases use R.string.shoudao_, each filled with gift_name.
                    ImageView img = view.findViewById(R.id.img);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_price = view.findViewById(R.id.tv_price);
                    if (!object.isNull("gift_url")) {
                        Glide.with(AppContext.getContext()).load(object.getString("gift_url")).into(img);
                    }
                    if (!object.isNull("gift_name")) {
                        if (AppContext.getInstance().isBoy()) {
                            //男性
                            if (isSelf()) {
                                String gift = AppContext.getContext().getString(R.string.songchu_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            } else {
                                String gift = AppContext.getContext().getString(R.string.shoudao_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            }
                        } else {
                            //女性
                            if (isSelf()) {
                                String gift = AppContext.getContext().getString(R.string.shoudao_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            } else {
                                String gift = AppContext.getContext().getString(R.string.songchu_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            }
                        }

                    }
                    // Price line: for example gift_price "520" formats as "价值520" followed by
                    // AppContext.sysCoin; MessageFormat inserts string arguments as they are, so
                    // no digit grouping is added.
                    if (!object.isNull("gift_price")) {
                        String value = "价值{0}{1}";
                        String temp = MessageFormat.format(value, object.getString("gift_price"), AppContext.sysCoin);
                        tv_price.setText(temp);
                    }
                    // Tapping plays the special_img effect through ChatActivity.showSVGA when the
                    // payload has one; without it the tap does nothing.
                    getCustomView(viewHolder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (!object.isNull("special_img")) {
                                    if (context != null) {
                                        ((ChatActivity) context).showSVGA(object.getString("special_img"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (typeCustom.equals("17")) {
                    //求赏
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_gift_seek, null);
                    // Reward request, laid out like a gift but with other templates:
                    // R.string.shangci_ for a male user's own message or a female user's received
                    // one, R.string.qiushang_ in the other two cases.
                    ImageView img = view.findViewById(R.id.img);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_price = view.findViewById(R.id.tv_price);
                    if (!object.isNull("gift_url")) {
                        Glide.with(AppContext.getContext()).load(object.getString("gift_url")).into(img);
                    }
                    if (!object.isNull("gift_name")) {
                        if (AppContext.getInstance().isBoy()) {
                            //男性
                            if (isSelf()) {
                                String gift = AppContext.getContext().getString(R.string.shangci_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            } else {
                                String gift = AppContext.getContext().getString(R.string.qiushang_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            }
                        } else {
                            //女性
                            if (isSelf()) {
                                String gift = AppContext.getContext().getString(R.string.qiushang_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            } else {
                                String gift = AppContext.getContext().getString(R.string.shangci_);
                                tv_name.setText(MessageFormat.format(gift, object.getString("gift_name")));
                            }
                        }

                    }
                    if (!object.isNull("gift_price")) {
                        String value = "价值{0}{1}";
                        String temp = MessageFormat.format(value, object.getString("gift_price"), AppContext.sysCoin);
                        tv_price.setText(temp);
                    }
                    // Only the receiving side can act: shang_iv is shown and a tap sends the
                    // requested gift, while own requests hide the icon and get no listener.
                    if (!isSelf()) {
                        view.findViewById(R.id.shang_iv).setVisibility(View.VISIBLE);
                        getCustomView(viewHolder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both gift_id and member_id are needed, or the tap is ignored;
                                // the gift goes to member_id with an empty third argument.
                                if (!object.isNull("gift_id") && !object.isNull("member_id")) {
                                    try {
                                        RemoteService.getInstance().giveGift(object.getString("member_id"), object.getString("gift_id"), "", new HttpDataCallback() {
                                            @Override
                                            public void onError(String error) {
                                                // Error code "50" opens a RechargeDialog with the
                                                // configured type_23 prompt, whose callback posts a
                                                // StartBrotherEvent for ShareAppFragment on
                                                // MainActivity's event scope; any other error code
                                                // is ignored here.
                                                if (error.equalsIgnoreCase("50")) {
                                                    new RechargeDialog(context, RechargeDialog.Type.ERROR_BEFORE_CALL, AppContext.getConfig().getPrompt_list().getType_23().getContent(), new DialogCallBack() {
                                                        @Override
                                                        public void onCallBack() {
                                                            EventBusActivityScope.getDefault(MainActivity.getInstance()).post(new StartBrotherEvent(ShareAppFragment.newInstance()));

                                                        }
                                                    }, null);
                                                }
                                            }

                                            @Override
                                            public void onResult(Result result) {
                                                // After a successful gift, a type "7" payload goes
                                                // back to the requester so their side renders it as
                                                // a gift. It carries the current member's id, names
                                                // and avatar plus the gift fields; a missing
                                                // gift_name or gift_url makes getString throw, which
                                                // is shown as a toast and nothing is sent.
                                                try {

                                                    //发一个消息去通知对方

                                                    JSONObject obj = new JSONObject();

                                                    obj.put("type", "7");
                                                    obj.put("member_id", AppContext.getMemberBean().getMember_id());
                                                    obj.put("member_name", AppContext.getMemberBean().getMember_name());
                                                    obj.put("nikename", AppContext.getMemberBean().getNickname());
                                                    obj.put("avatar", AppContext.getMemberBean().getAvatar());
                                                    obj.put("gift_id", object.getString("gift_id"));
                                                    obj.put("gift_name", object.getString("gift_name"));
                                                    obj.put("gift_url", object.getString("gift_url"));
                                                    // opt returns null for a missing special_img, and
                                                    // JSONObject.put with a null value removes the key,
                                                    // so such a gift is sent without an effect field.
                                                    obj.put("special_img", object.opt("special_img"));
                                                    // Only member_id is set on the bean, which is enough
                                                    // to address the message through sendCustomMsg.
                                                    MemberBean bean = new MemberBean();
                                                    bean.setMember_id(object.getString("member_id"));
                                                    AppContext.getInstance().sendCustomMsg(bean, obj, "");
                                                } catch (Exception e) {
                                                    ToastUtils.showShort(e.getMessage());
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                        });
                    } else {
                        view.findViewById(R.id.shang_iv).setVisibility(View.GONE);
                    }

                } else if (typeCustom.equals("18")) {
                    //发送文字联系方式
                    if (object.isNull("contact_type")) {
                        // contact_type is required; without it the row is hidden.
                        hideView(viewHolder);
                        return;
                    }
                    // Sent contact card. For own messages the line reads "对方需付{0}糖果" with
                    // contact_price, so "50" gives "对方需付50糖果", and see_iv is hidden; the receiver
                    // sees "点击查看" with the eye icon. A contact_type other than wx, qq or tel keeps
                    // the layout's default title, text and icon.
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_send_contact, null);
                    ImageView img = view.findViewById(R.id.img);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView tv_price = view.findViewById(R.id.tv_price);
                    String contact_type = object.getString("contact_type");
                    switch (contact_type) {
                        case "wx":
                            //微信
                            if (isSelf()) {
                                tv_title.setText("已发送微信号");
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                String price = "对方需付{0}糖果";
                                // contact_price is read with getString, so a missing key throws
                                // into the outer catch and the row is left without status.
                                tv_price.setText(MessageFormat.format(price, object.getString("contact_price")));
                            } else {
                                tv_title.setText("对方发来微信号");
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            }
                            img.setBackgroundResource(R.mipmap.msg_xinwei);
                            break;
                        case "qq":
                            //QQ
                            if (isSelf()) {
                                tv_title.setText("已发送QQ号");
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                String price = "对方需付{0}糖果";
                                tv_price.setText(MessageFormat.format(price, object.getString("contact_price")));
                            } else {
                                tv_title.setText("对方发来QQ号");
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            }
                            img.setBackgroundResource(R.mipmap.msg_xinqq);
                            break;
                        case "tel":
                            //电话
                            if (isSelf()) {
                                tv_title.setText("已发送手机号");
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                String price = "对方需付{0}糖果";
                                tv_price.setText(MessageFormat.format(price, object.getString("contact_price")));
                            } else {
                                tv_title.setText("对方发来手机号");
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            }
                            img.setBackgroundResource(R.mipmap.msg_xindian);
                            break;
                    }


                    // Only the receiver gets a tap handler, which asks ChatActivity to show the
                    // contact of this kind.
                    if (!isSelf()) {
                        getCustomView(viewHolder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    if (context != null) {
                                        ((ChatActivity) context).seeContact(object.getString("contact_type"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }


                } else if (typeCustom.equals("19")) {
                    //查看联系方式
                    if (object.isNull("contact_type")) {
                        // As for code 18, a viewed-contact notice without contact_type is hidden.
                        hideView(viewHolder);
                        return;
                    }
                    // Viewed-contact notice, mirroring code 18 with the sides swapped: the own
                    // side gets "点击查看" and the tap handler, while the other side sees the gift
                    // line, using contact_gift_name when present and the literal "并赠送你[礼物]"
                    // otherwise.
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_send_contact, null);
                    ImageView img = view.findViewById(R.id.img);
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView tv_price = view.findViewById(R.id.tv_price);
                    String contact_type = object.getString("contact_type");
                    switch (contact_type) {
                        case "wx":
                            //微信
                            tv_title.setText("已查看微信号");
                            if (isSelf()) {
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            } else {
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                if (!object.isNull("contact_gift_name")) {
                                    String gift = "并赠送你[{0}]";
                                    tv_price.setText(MessageFormat.format(gift, object.getString("contact_gift_name")));
                                } else {
                                    String temp = "并赠送你[礼物]";
                                    tv_price.setText(temp);
                                }
                            }
                            img.setBackgroundResource(R.mipmap.msg_xinwei);
                            break;
                        case "qq":
                            //QQ
                            tv_title.setText("已查看QQ号");
                            if (isSelf()) {
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            } else {
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                if (!object.isNull("contact_gift_name")) {
                                    String gift = "并赠送你[{0}]";
                                    tv_price.setText(MessageFormat.format(gift, object.getString("contact_gift_name")));
                                } else {
                                    String temp = "并赠送你[礼物]";
                                    tv_price.setText(temp);
                                }
                            }
                            img.setBackgroundResource(R.mipmap.msg_xinqq);
                            break;
                        case "tel":
                            //电话
                            tv_title.setText("已查看手机号");
                            if (isSelf()) {
                                view.findViewById(R.id.see_iv).setVisibility(View.VISIBLE);
                                String temp = "点击查看";
                                tv_price.setText(temp);
                            } else {
                                view.findViewById(R.id.see_iv).setVisibility(View.GONE);
                                tv_price.setTextColor(0xFF999999);
                                if (!object.isNull("contact_gift_name")) {
                                    String gift = "并赠送你[{0}]";
                                    tv_price.setText(MessageFormat.format(gift, object.getString("contact_gift_name")));
                                } else {
                                    String temp = "并赠送你[礼物]";
                                    tv_price.setText(temp);
                                }
                            }
                            img.setBackgroundResource(R.mipmap.msg_xindian);
                            break;
                    }
                    // Only own messages can be tapped here, again calling ChatActivity.seeContact
                    // with the contact_type.
                    if (isSelf()) {
                        getCustomView(viewHolder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (context != null) {
                                        ((ChatActivity) context).seeContact(object.getString("contact_type"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (typeCustom.equals("42") || typeCustom.equals("-42") || typeCustom.equals("43") || typeCustom.equals("-43")
                        || typeCustom.equals("44") || typeCustom.equals("-44") || typeCustom.equals("45") || typeCustom.equals("-45")|| typeCustom.equals("46") || typeCustom.equals("47")|| typeCustom.equals("48")
                        || typeCustom.equals("-48") || typeCustom.equals("49") || typeCustom.equals("-49")|| typeCustom.equals("40") || typeCustom.equals("51")) {
                    //系统消息文本

                    if (!object.isNull("text")) {
                        // System text codes only fill the fallback text view and leave view null,
                        // so the text goes straight into the bubble; a missing text key leads to
                        // the generic fallback string instead.
                        tv.setText(object.getString("text"));
                    }
                } else if (typeCustom.equals("11")) {

                    // Friend request: own requests are hidden. On the other side a tap accepts it
                    // through dealFriendsApply with the sender id and 1; only errors are handled,
                    // through ActionManage.errorAcitonAddFriend, and success changes nothing on
                    // screen.
                    if (message.isSelf()) {
                        hideView(viewHolder);
                        return;
                    }
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_add_friend, null);
                    getCustomView(viewHolder).setOnClickListener(view1 -> {

                        RemoteService.getInstance().dealFriendsApply(message.getSender(), 1, new HttpDataCallback() {
                            @Override
                            public void onError(String error) {

                                ActionManage.errorAcitonAddFriend(context, error);
                            }

                            @Override
                            public void onResult(Result result) {
                            }
                        });
                    });


                } else if (typeCustom.equals("21")) {
                    //语音
                    if (object.isNull("voice_url")) {
                        // voice_url is required; without it the row is hidden.
                        hideView(viewHolder);
                        return;
                    }
                    String voice_url = object.getString("voice_url");
                    // duration defaults to "1", so the label reads 1’ when the payload omits it.
                    String duration = "1";
                    if (!object.isNull("duration")) {
                        duration = object.getString("duration");
                    }
                    // The voice row is built in code: an animated icon 14dp wide and 18dp high
                    // plus an 18sp duration label, ordered text then icon for own messages and
                    // icon then text for the other side, the second child always getting a 10px
                    // left margin.
                    LinearLayout v = new LinearLayout(AppContext.getContext());
                    v.setOrientation(LinearLayout.HORIZONTAL);
                    v.setGravity(Gravity.CENTER);
                    ImageView iv_v = new ImageView(AppContext.getContext());
                    iv_v.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
                    // The cast needs right_voice and left_voice to be animation drawables; this
                    // one instance is started and stopped by the player callbacks.
                    AnimationDrawable drawable = (AnimationDrawable) iv_v.getBackground();
                    TextView tv_h = new TextView(AppContext.getContext());
                    tv_h.setTextSize(2, 18);
                    tv_h.setTextColor(AppContext.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
                    tv_h.setText(duration + "’");
                    // context is dereferenced here without the null checks the tap handlers use,
                    // so this branch needs a non-null context.
                    int vh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
                    int vw = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(vw, vh);
                    LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (message.isSelf()) {
                        // 自己
                        v.addView(tv_h);
                        param.setMargins(10, 0, 0,0);
                        iv_v.setLayoutParams(param);
                        v.addView(iv_v);
                    } else {
                        // 对方
                        iv_v.setLayoutParams(param);
                        v.addView(iv_v);
                        viewParams.setMargins(10, 0, 0,0);
                        tv_h.setLayoutParams(viewParams);
                        v.addView(tv_h);
                    }
                    // The voice row goes straight into the bubble; tv is then set to null so the
                    // end of the method adds neither the view nor the fallback text.
                    getBubbleView(viewHolder).addView(v);
                    // A tap toggles playback. While playing, the player is stopped, released and
                    // cleared and the animation reset to frame 0. Otherwise a new player is
                    // prepared asynchronously, playback and animation start in onPrepared, and
                    // completion resets the animation and clears mPlayer so the next tap starts
                    // over.
                    getBubbleView(viewHolder).setOnClickListener(view1 -> {
                        try {
                            if (mPlayer != null && mPlayer.isPlaying()) {
                                mPlayer.stop();
                                mPlayer.release();
                                mPlayer = null;
                                //停止动画
                                drawable.stop();
                                drawable.selectDrawable(0);
                            } else {
                                // A player that exists but is not playing, for example one still
                                // preparing, is released before being replaced.
                                if (mPlayer != null) {
                                    mPlayer.release();
                                }
                                mPlayer = new MediaPlayer();
                                mPlayer.setDataSource(voice_url);
                                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        //开始播放
                                        mediaPlayer.start();
                                        drawable.start(); //帧动画开始播放
                                    }
                                });
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        //动画结束
                                        drawable.stop();
                                        drawable.selectDrawable(0);
                                        mediaPlayer.release();
                                        mPlayer = null;

                                    }
                                });
                                mPlayer.prepareAsync();
                            }

                        } catch (IOException e) {
                            // setDataSource failures are printed and the tap has no visible
                            // effect.
                            e.printStackTrace();
                        }
                    });
                    // 语音已直接加入气泡，不再显示文本
                    tv = null;

                } else if (typeCustom.equals("22")) {

                    // Image size: the longer side is fixed at 132dp and the other is scaled from
                    // the payload's width and height, which default to a square. For 1080x1920
                    // where 132dp is 396px, height wins and width = 396*1080/1920 = 222 after
                    // integer division. A height of 0 with positive width gives height 0, and both
                    // 0 divides by zero and ends the render.
                    int width = SizeUtils.dp2px(132);
                    int height = SizeUtils.dp2px(132);
                    if (!object.isNull("width")) {
                        width = object.getInt("width");
                    }
                    if (!object.isNull("height")) {
                        height = object.getInt("height");
                    }
                    int ivWidth = 0;
                    int ivHeight = 0;
                    if (width > height) {
                        ivWidth = SizeUtils.dp2px(132);
                        ivHeight = ivWidth * height / width;
                    } else {
                        ivHeight = SizeUtils.dp2px(132);
                        ivWidth = ivHeight * width / height;
                    }
                    //图片
                    view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_image, null);
                    ImageView img = view.findViewById(R.id.img);

                    ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                    layoutParams.height = ivHeight;
                    layoutParams.width = ivWidth;
                    img.setLayoutParams(layoutParams);
                    // price is reset on every render so a recycled message starts from the payload
                    // value, a missing key meaning free.
                    price = 0;
                    if (!object.isNull("price")) {
                        price = object.getInt("price");
                    }
                    if (!object.isNull("image_url")) {
                        String image_url = object.getString("image_url");
                        // A non-empty property under member id plus image_url marks an image
                        // already paid for, which forces price to 0 so it shows unblurred.
                        if (!StringUtils.isEmpty(AppContext.getInstance().getProperties(AppContext.getMemberBean().getMember_id()+image_url))){
                            //当前图片已经花过钱了
                            price = 0;
                        }
                        if (price == 0) {
                            //不收费
                            Glide.with(AppContext.getContext()).load(image_url).into(img);
                        } else {
                            // Paid images show img_front on top of a blurred copy, radius 15 and
                            // sampling 3, until unlocked.
                            view.findViewById(R.id.img_front).setVisibility(View.VISIBLE);
                            Glide.with(AppContext.getContext()).load(image_url).apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 3))).into(img);
                        }


                        //图片点击事件
                        getCustomView(viewHolder).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Free or unlocked images open JBrowseImgActivity with the single
                                // URL, taking the sender-side avatar's drawable bounds as the
                                // start rectangle. Otherwise a SurePayPopup quotes price and
                                // AppContext.sysCoin, and confirming calls chatPay with 2, the
                                // sender and the price.
                                if (price == 0) {
                                    ArrayList<String> list = new ArrayList<>();
                                    list.add(image_url);
                                    List<Rect> rects = new ArrayList<>();
                                    if (isSelf()) {
                                        rects.add(JMatrixUtil.getDrawableBoundsInView(viewHolder.rightAvatar));
                                    } else {
                                        rects.add(JMatrixUtil.getDrawableBoundsInView(viewHolder.leftAvatar));
                                    }
                                    JBrowseImgActivity.start(context, list, 0, rects);

                                } else {
                                    new SurePayPopup(context, MessageFormat.format(context.getString(R.string.cksmzpxyzf__), price, AppContext.sysCoin), new DialogCallBack() {
                                        @Override
                                        public void onCallBack() {
                                            RemoteService.getInstance().chatPay(2, message.getSender(), Double.valueOf(price), new HttpDataCallback() {
                                                @Override
                                                public void onError(String error) {
                                                    ActionManage.errorAcitonPhotoLook(context, error);
                                                }

                                                @Override
                                                public void onResult(Result result) {
                                                    //添加缓存
                                                    AppContext.getInstance().setProperties(AppContext.getMemberBean().getMember_id()+image_url,"1");

                                                    // A successful payment stores the unlock property
                                                    // and zeroes price before opening the viewer; the
                                                    // blurred thumbnail stays until the row is rendered
                                                    // again, when the stored property removes the blur.
                                                    price = 0;

                                                    ArrayList<String> list = new ArrayList<>();
                                                    list.add(image_url);
                                                    List<Rect> rects = new ArrayList<>();
                                                    if (isSelf()) {
                                                        rects.add(JMatrixUtil.getDrawableBoundsInView(viewHolder.rightAvatar));
                                                    } else {
                                                        rects.add(JMatrixUtil.getDrawableBoundsInView(viewHolder.leftAvatar));
                                                    }
                                                    JBrowseImgActivity.start(context, list, 0, rects);
                                                }
                                            });
                                        }
                                    });

                                }
                            }
                        });
                    }


                }

            }

            // view null means no layout was inflated: tv, if still present, goes into the bubble,
            // and when empty it gets R.string.sjdzxbcnckgxx, which covers unknown codes,
            // non-custom messages and system codes without text.
            if (view == null) {
                //没有找到视图这时候显示发送端的显示消息
                if (tv != null) {
                    if (StringUtils.isEmpty(tv.getText())) {
                        tv.setText(AppContext.getContext().getString(R.string.sjdzxbcnckgxx));
                    }
                    getBubbleView(viewHolder).addView(tv);
                }
            } else {
                // Call records 31 to 35 go into the bubble; every other inflated layout goes into
                // the custom view.
                if (typeCustom.equals("31") || typeCustom.equals("32") || typeCustom.equals("33") || typeCustom.equals("34") || typeCustom.equals("35")) {
                    getBubbleView(viewHolder).addView(view);
                }else {
                    getCustomView(viewHolder).addView(view);
                }

            }

            // Status is shown only when the render finishes without an exception.
            showStatus(viewHolder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getSummary() {
        // Builds the conversation preview. A revoke summary wins; otherwise the "type" key is
        // decoded again and mapped to a bracketed label. A missing key, a non-custom message, any
        // JSON error and codes without a case, including 8, 9, 10 and 41, yield an empty string.
        String rs = getRevokeSummary();
        if (rs != null) return rs;
        String rslt = "";
        if (message.getElementCount() > 0 && message.getElement(0).getType() == TIMElemType.Custom) {
            TIMCustomElem element = (TIMCustomElem) message.getElement(0);
            try {

                JSONObject object = null;
                try {
                    object = new JSONObject(new String(element.getData(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    ToastUtils.showShort("消息转码失败");
                    e.printStackTrace();
                    return rslt;
                }
                if (object.isNull("type")) {
                    return rslt;
                }
                String type = object.getString("type");
                // Call records and codes 1 to 6 share the call label; as in showMessage, chat_type
                // "2" picks the voice wording and anything else, or no chat_type, the video
                // wording.
                if (type.equals("31") || type.equals("32") || type.equals("33") || type.equals("34") || type.equals("35")
                        || type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6")) {
                    rslt = "[视频聊天]";
                    if (!object.isNull("chat_type")) {
                        if (object.getString("chat_type").equals("2")) {
                            rslt = "[语音通话]";
                        } else {
                            rslt = "[视频聊天]";
                        }
                    }
                } else if (type.equals("7")) {
                    //礼物
                    rslt = "[礼物]";
                } else if (type.equals("17")) {
                    //求赏
                    rslt = "[求赏]";
                } else if (type.equals("18")) {
                    //发送文字联系方式
                    rslt = "[发送联系方式]";
                } else if (type.equals("19")) {
                    //查看联系方式
                    rslt = "[查看联系方式]";
                } else if (type.equals("50")) {
                    // Invitations use the same chat_type rule as call records, so both preview
                    // identically.
                    rslt = "[视频聊天]";
                    if (!object.isNull("chat_type")) {
                        if (object.getString("chat_type").equals("2")) {
                            rslt = "[语音通话]";
                        } else {
                            rslt = "[视频聊天]";
                        }
                    }
                } else if (type.equals("42") || type.equals("-42") || type.equals("43") || type.equals("-43")
                        || type.equals("44") || type.equals("-44") || type.equals("45") || type.equals("-45")|| type.equals("46") || type.equals("47")|| type.equals("48")
                        || type.equals("-48") || type.equals("49") || type.equals("-49")|| type.equals("40") || type.equals("51")) {

                    // System codes preview their own text, falling back to "[系统]" when it is
                    // missing.
                    if (!object.isNull("text")) {
                        rslt = object.getString("text");
                    } else {
                        rslt = "[系统]";
                    }
                } else if (type.equals("11")) {
                    rslt = "[加好友请求]";
                } else if (type.equals("21")) {
                    rslt = "[语音]";
                } else if (type.equals("22")) {
                    rslt = "[图片]";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rslt;
    }

    /**
     * Nothing is persisted for custom messages; the override does nothing.
     */
    @Override
    public void save() {

    }

    /**
     * Only typing status is modelled here; parse maps every other payload, including all
     * "type"-keyed ones, to INVALID.
     */
    public enum Type {
        TYPING,
        INVALID
    }

}
