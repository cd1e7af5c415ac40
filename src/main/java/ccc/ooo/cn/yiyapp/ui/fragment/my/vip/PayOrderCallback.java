/*
 * Turns the server's reply to a recharge-order request into a payment launch, with the path chosen
 * by the payType fixed at construction. Type 1 builds a WeChat PayReq from the reply's datas
 * object. Type 2 runs Alipay's PayTask.payV2 on a background thread. Any other type goes to
 * AdaPay.doPay; types 31, 32 and 33 first require a matching app to be installed. The Alipay and
 * AdaPay paths report back by posting an SDK_PAY_FLAG message to the fragment's mHandler, carrying
 * a map with resultStatus and result keys. Reply-parsing errors surface only as a short toast.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.MainActivity;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.chinapnr.android.adapay.AdaPay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PayOrderCallback implements HttpDataCallback {

    /**
     * Gives access to the owning fragment, which supplies the context and the mHandler used for
     * results.
     */
    final PayTypeListener listener;
    final int payType;
     PayOrderCallback(PayTypeListener listener, int payType){
         this.listener=listener;
         this.payType=payType;
     }

    @Override
    public void onResult(Result ret) {
        // A reply arriving after the fragment is detached is dropped, because every branch below
        // needs the fragment's context or handler.
        if (!listener.fragment.isAdded()) {
            return;
        }


        if (payType == 1) {
            try {
                // Any missing key throws a JSONException, which the catch below turns into a toast
                // with no payment started.
                String datas = new JSONObject(ret.getResult()).getJSONObject("datas").toString();

                PayReq req = new PayReq();
                JSONObject jsobj=new JSONObject(datas);

                req.appId = jsobj.getString("appid");
                // Overwrites the shared static with the server's appid, so the API object and its
                // registration below use the same id as the request.
                AppContext.WX_PAY_APP_ID=jsobj.getString("appid");

                IWXAPI msgApi = WXAPIFactory.createWXAPI(listener.fragment.getContext(),AppContext.WX_PAY_APP_ID);

                msgApi.registerApp(AppContext.WX_PAY_APP_ID);

                req.partnerId = jsobj.getString("partnerid");
                req.prepayId = jsobj.getString("prepayid");
                req.nonceStr = jsobj.getString("noncestr");
                req.timeStamp = jsobj.getString("timestamp");
                req.packageValue = jsobj.getString("package");
                req.sign = jsobj.getString("sign");
                // Nothing is posted to mHandler on this path; the send result is not checked here.
                msgApi.sendReq(req);
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        } else if (payType == 2) {
            try {
                // Here datas is read as a plain string, the order info handed to the SDK as is,
                // not as a nested object.
                final String orderInfo = new JSONObject(ret.getResult()).getString("datas");

                // payV2 blocks until the user finishes, so it runs on its own thread rather than
                // the caller's.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        MainActivity mainActivity = MainActivity.getInstance();
                        // With no MainActivity instance the payment is skipped silently and no
                        // result message is posted.
                        if (mainActivity == null) {
                            return;
                        }
                        PayTask alipay = new PayTask(mainActivity);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());
                        Message msg = new Message();
                        msg.what = UpgradeVIPFragment.SDK_PAY_FLAG;
                        msg.obj = result;
                        // mHandler runs handleMessage on the thread that created the fragment,
                        // bringing the result back from the worker thread.
                        listener.fragment.mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }else{
            // Each of these checks applies only to its own type; any other type skips all three
            // and goes straight to AdaPay.
            if((payType==33)&&(!MyUtils.isApp(listener.fragment.getContext(),"com.unionpay"))){
                ToastUtils.showShort("请安装云闪付");
                return;
            }
            if((payType==32)&&(!MyUtils.isApp(listener.fragment.getContext(),"com.tencent.mm"))){
                ToastUtils.showShort("请安装微信");
                return;
            }
            if((payType==31)&&(!MyUtils.isApp(listener.fragment.getContext(),"com.eg.android.AlipayGphone"))){
                ToastUtils.showShort("请安装支付宝");
                return;
            }
            try {
                // datas.data is itself a JSON string: it is parsed here to read status, then
                // passed whole to AdaPay.
                String orderInfo = new JSONObject(ret.getResult()).getJSONObject("datas").getString("data");
                JSONObject jo=new JSONObject(orderInfo);
                // A missing status key throws and ends in the toast below; "failed" shows the
                // server's error_msg and stops before any payment.
                if(jo.getString("status").equals("failed")){
                    ToastUtils.showShort(jo.getString("error_msg"));
                    return;
                }

                // The cast requires the fragment's context to be an Activity.
                AdaPay.doPay((Activity) (listener.fragment.getContext()),60,orderInfo, payResult -> {
                        Map<String, String> result = new HashMap<>();
                        // Maps AdaPay's "succeeded" to "9000" so the shared handler treats it like
                        // an Alipay success; any other code, for example "failed", passes through
                        // unchanged and counts as a failure.
                        result.put("resultStatus","succeeded".equals(payResult.getResultCode())?"9000":payResult.getResultCode());
                        result.put("result","");

                        Message msg = new Message();
                        msg.what = UpgradeVIPFragment.SDK_PAY_FLAG;
                        msg.obj = result;
                        listener.fragment.mHandler.sendMessage(msg);
                });

            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }

    }

    /**
     * A failed order request does nothing here, so the user sees no message.
     */
    @Override
    public void onError(String msg) {

    }
}
