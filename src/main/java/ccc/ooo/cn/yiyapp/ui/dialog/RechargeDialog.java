/*
 * Shows a bottom-sheet recharge dialog. It loads coin packages from the server into a list, lets
 * the user pick one, then opens a pay-method popup and turns the chosen method into a numeric
 * order type. The "weixin1" choice launches a mini-program page directly; every other choice
 * creates a recharge order on the server and hands the returned payload to the matching payment
 * SDK. Results from the Alipay and AdaPay paths are turned into a map and sent to mHandler, which
 * runs the success callback on status "9000" or shows a failure toast. All of the building and
 * showing happens inside the constructor.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.RechargeAdapter;
import ccc.ooo.cn.yiyapp.entity.PayResult;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.entity.SysCoin;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.ui.popup.SelectPayPopup;
import ccc.ooo.cn.yiyapp.utils.AndroidDes3Util;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chinapnr.android.adapay.AdaPay;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//充值弹窗
public class RechargeDialog {
    /**
     * Chooses the prompt's visibility and colour and the label of the secondary button. NORMAL
     * hides the prompt text completely, and every other value shows mToast.
     */
    public enum Type {
        NORMAL,
        WARNING,
        ERROR_IN_CALL,
        ERROR_BEFORE_CALL
    }

    private Dialog mDialog;
    /**
     * Holds the package list and the current selection. It is assigned after the click listeners
     * that read it are set, which works because clicks can only arrive once show() has run at the
     * end of the constructor.
     */
    private RechargeAdapter mAdapter;
    private List<SysCoin> sysCoinBeans;
    /**
     * Runs from mHandler only when a payment result has status "9000". It may be null, in which
     * case a success does nothing visible.
     */
    private DialogCallBack twoDialogCallBack;

    /**
     * Shows the same dialog with neither a secondary-button callback nor a payment-success
     * callback, by building a separate instance that does all the work.
     */
    public RechargeDialog(Context context, Type type,String mToast) {
        new RechargeDialog(context, type, mToast,null,null);
    }


    public RechargeDialog(Context context, Type type, String mToast,DialogCallBack back,DialogCallBack twoDialogCallBack) {
        mDialog = new Dialog(context, R.style.BottomDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_recharge, null);
        mDialog.setContentView(rootView);
        TextView tv_toast = rootView.findViewById(R.id.tv_toast);
        // Only NORMAL hides the prompt. WARNING and both ERROR types show mToast, and their text
        // colour is set further down.
        if (type == Type.NORMAL) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setText(mToast);
            tv_toast.setVisibility(View.VISIBLE);
        }
        this.twoDialogCallBack = twoDialogCallBack;

        // Lets the pay-method lambda reach this instance's adapter to read the selected package
        // id.
        RechargeDialog finalDialog = this;
        RelativeLayout bt_close = (RelativeLayout) rootView.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(view -> {
            mDialog.dismiss();
        });
        Button bt_get_money = (Button) rootView.findViewById(R.id.bt_get_money);
        // The secondary button dismisses first and then runs back if one was given. Its label
        // depends on type and is set below.
        bt_get_money.setOnClickListener(view -> {
            mDialog.dismiss();
            if (back != null) {
                back.onCallBack();
            }
        });
        Button bt_recharge = (Button) rootView.findViewById(R.id.bt_recharge);
        bt_recharge.setOnClickListener(view -> {
            // This is null when nothing is selected. For example, when the loaded list was empty
            // no item is preselected, so the user gets a toast and the dialog stays open.
            SysCoin sysCoin = mAdapter.getSelectSysCoin();
            if (sysCoin == null) {
                ToastUtils.showShort(R.string.qxxzxyczdsl);
            } else {
                 mDialog.dismiss();
                // Maps the chosen payType to an order type: "zhifubao" gives 2, "zhifubao1" gives
                // 31, "yunshanfu1" gives 33, and any other string keeps 1. "weixin1" skips the
                // order request altogether and opens a mini-program instead.
                new SelectPayPopup(context, SelectPayPopup.Type.PAY, payType -> {
                                        int type1 = 1;
                                        if (payType.equals("zhifubao")) {
                                            type1 = 2;
                                        }
                    if (payType.equals("zhifubao1")) {
                        type1 = 31;
                    }
                    if (payType.equals("yunshanfu1")) {
                        type1 = 33;
                    }
                    if (payType.equals("weixin1")) {
                        // The scan in isApp must find the WeChat package before anything is built,
                        // otherwise only an install toast appears.
                        if (isApp(context, "com.tencent.mm")){
                            //要打开的APPID
                            String appid = "YOUR_WECHAT_APP_ID";

                            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            String device_mark = MyUtils.getUUID();
                            String member_id = AppContext.getMemberBean().getMember_id();
                            String id = finalDialog.mAdapter.getSelectSysCoin().getId();
                            String token =AppContext.getMemberBean().getToken();
                            String sign = "";
                            // The time is taken in seconds and appears twice in the key passed to
                            // encode.
                            final long time = System.currentTimeMillis() / 1000;
                            String customer_wechat = AppContext.getConfig().getCustomer_wechat() == null ? "" : AppContext.getConfig().getCustomer_wechat();
                            String version = AppContext.getConfig().getVersion() == null ? "" : AppContext.getConfig().getVersion();
                            String printscreen_time = AppContext.getConfig().getPrintscreen_time() == null ? "" : AppContext.getConfig().getPrintscreen_time();
                            try {
                                // Encrypts the three config values, with the constant appended,
                                // using a key built from the time. If encoding throws, sign stays
                                // "" and the path is still sent.
                                sign = AndroidDes3Util.encode(customer_wechat + version + printscreen_time + "YOUR_SIGN_SECRET", time + "YOUR_SIGN_IV" + time);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Passes the device, member, package id, token and sign to the
                            // mini-program page as query parameters.
                            String path = ("/pages/testPay/testPay?device=Android&device_mark=" + device_mark
                                    + "&member_id=" + member_id
                                    + "&id=" + id
                                    + "&token=" + token
                                    + "&sign=" + sign);

                            // 微信开放平台申请到的APPID
                            IWXAPI api = WXAPIFactory.createWXAPI(context, appid, true);

                            // 将该app注册到微信
                            api.registerApp(appid);

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            // 填小程序原始id

                            req.userName = "YOUR_MINI_PROGRAM_ID";  //小程序原始id
                            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            // Opens the release build of the mini-program.
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                            api.sendReq(req);
                        }else {
                            ToastUtils.showShort("请安装微信");
                        }


                    }else {
                        // type1 is reassigned above, so it is not effectively final; this copy is
                        // what the callback can capture.
                        final int finalPayType = type1;
                        RemoteService.getInstance().addRechargeOrder(mAdapter.getSelectSysCoin().getId(), type1, new HttpDataCallback() {
                            @Override
                            public void onResult(Result result) {
                                // Type 1 expects "datas" as an object and copies each of its
                                // fields into a PayReq. The appid is also stored in
                                // AppContext.WX_PAY_APP_ID before the API is registered. A missing
                                // key throws, and its message is toasted.
                                if (finalPayType == 1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.getResult());
                                        JSONObject object = jsonObject.getJSONObject("datas");
                                        PayReq request = new PayReq();
                                        request.appId = object.getString("appid");
                                        AppContext.WX_PAY_APP_ID = object.getString("appid");
                                        IWXAPI api = WXAPIFactory.createWXAPI(context, AppContext.WX_PAY_APP_ID);
                                        api.registerApp(AppContext.WX_PAY_APP_ID);
                                        request.partnerId = object.getString("partnerid");
                                        request.prepayId = object.getString("prepayid");
                                        request.nonceStr = object.getString("noncestr");
                                        request.timeStamp = object.getString("timestamp");
                                        request.packageValue = object.getString("package");
                                        request.sign = object.getString("sign");
                                        api.sendReq(request);
                                    } catch (Exception e) {
                                        ToastUtils.showShort(e.getMessage());
                                    }

                                } else if (finalPayType == 2) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.getResult());
                                        String datas = jsonObject.getString("datas");
                                        // payV2 blocks until the user finishes paying, so it runs
                                        // on a new thread. The result map is sent to mHandler,
                                        // which handles it on the looper of the thread that built
                                        // this dialog. The cast means context must be an Activity
                                        // for types 2, 31 and 33.
                                        Runnable payRunnable = () -> {
                                            PayTask alipay = new PayTask((Activity) context);
                                            Map<String, String> result1 = alipay.payV2(datas, true);
                                            Log.i("msp", result1.toString());
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result1;
                                            mHandler.sendMessage(msg);
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    } catch (Exception e) {
                                        ToastUtils.showShort(e.getMessage());
                                    }

                                }else {
                                    // For types 33 and 31 the install check runs only after the
                                    // server has already created the order. A missing app stops
                                    // here with a toast.
                                    if (finalPayType==33){
                                        if (!isApp(context, "com.unionpay")){
                                            ToastUtils.showShort("请安装云闪付");
                                            return;
                                        }
                                    }
                                    if (finalPayType==31){
                                        if (!isApp(context, "com.eg.android.AlipayGphone")){
                                            ToastUtils.showShort("请安装支付宝");
                                            return;
                                        }
                                    }
                                    // Here "datas.data" is itself a JSON string. It is parsed once
                                    // to read "status", and the raw string is what AdaPay.doPay
                                    // receives.
                                    try {
                                        JSONObject jsonObject = new JSONObject(result.getResult());
                                        JSONObject object = jsonObject.getJSONObject("datas");
                                        String data = object.getString("data");
                                        JSONObject jsonObject1 = new JSONObject(data);
                                        String status = jsonObject1.getString("status");
                                        // A "failed" status shows the server's error_msg and never
                                        // starts the SDK.
                                        if (status.equals("failed")) {
                                            ToastUtils.showShort(jsonObject1.getString("error_msg"));
                                            return;
                                        }
                                        AdaPay.doPay((Activity) context, 60, data, payResult -> {

                                            Map<String, String> result1 = new HashMap<String, String>();
                                            // Rewrites "succeeded" to "9000" so that mHandler
                                            // applies a single success rule to both SDKs. Any
                                            // other code passes through unchanged and ends in the
                                            // failure toast; for example, "cancelled" stays
                                            // "cancelled".
                                            result1.put("resultStatus", "succeeded".equals(payResult.getResultCode()) ? "9000" : payResult.getResultCode());
                                            result1.put("result", "");
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result1;
                                            mHandler.sendMessage(msg);
                                        });
                                    } catch (Exception e) {
                                        ToastUtils.showShort(e.getMessage());
                                    }
                                }
                            }

                            // Order creation errors are ignored here, so the dialog, already
                            // dismissed, just stays closed.
                            @Override
                            public void onError(String errorCode) {

                            }
                        });
                    }
                                            });
            }
        });

        // WARNING uses red text and the jixuliaotian label, and ERROR_IN_CALL uses guanbiliaotian.
        // ERROR_BEFORE_CALL and NORMAL both use black text and quzhuanqian.
        if (type == Type.WARNING) {
            tv_toast.setTextColor(context.getResources().getColor(R.color.colorRed));
            bt_get_money.setText(context.getString(R.string.jixuliaotian));
        } else if (type == Type.ERROR_BEFORE_CALL) {
            tv_toast.setTextColor(context.getResources().getColor(R.color.colorBlack));
            bt_get_money.setText(context.getString(R.string.quzhuanqian));
        } else if (type == Type.ERROR_IN_CALL) {
            tv_toast.setTextColor(context.getResources().getColor(R.color.colorBlack));
            bt_get_money.setText(context.getString(R.string.guanbiliaotian));
        } else {
            tv_toast.setTextColor(context.getResources().getColor(R.color.colorBlack));
            bt_get_money.setText(context.getString(R.string.quzhuanqian));
        }
        mAdapter = new RechargeAdapter(context);
        RecyclerView recyclerView = rootView.findViewById(R.id.recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);


        // Fills the list asynchronously and preselects the first package, so a recharge tap works
        // without the user picking one first. Load errors leave the list empty.
        RemoteService.getInstance().getRechargeList(new HttpDataCallback() {
            @Override
            public void onResult(Result result) {
                sysCoinBeans = (List<SysCoin>) result.getDatas();
                if (sysCoinBeans.size() > 0) {
                    // With two packages returned, item 0 is marked selected and item 1 is not.
                    sysCoinBeans.get(0).is_select=true;
                }
                mAdapter.setDatas(sysCoinBeans);
            }

            @Override
            public void onError(String errorCode) {

            }
        });


        // Stretches the content to the full display width so the dialog spans the bottom edge.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(layoutParams);

        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mDialog.show();

    }

    /**
     * The what code used by both payment paths to reach the result branch in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map built by either SDK path and exposes its
                    // "resultStatus" and "result" entries.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (twoDialogCallBack != null) {
                            twoDialogCallBack.onCallBack();
                        }
                    } else {
                        // Any status other than "9000", including a missing one, counts as a
                        // failure.
                        ToastUtils.showShort("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Scans every installed package and returns true at the first exact name match, or false if
     * none matches.
     */
    final boolean isApp(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++) {
            if(pinfo.get(i).packageName.equals(packageName))
                return true;
        }
        return false;
    }
}
