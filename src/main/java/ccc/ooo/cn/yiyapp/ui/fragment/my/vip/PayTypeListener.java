/*
 * Maps the payment option picked in the popup to a numeric payType, then either places a recharge
 * order or opens a WeChat mini program. "zhifubao" gives 2, "zhifubao1" 31, "yunshanfu1" 33, and
 * any other string 1. "weixin1" skips the order request: it checks that WeChat is installed, then
 * launches a mini program page whose path carries the device, member id, plan id, token and a
 * 3DES-derived sign. Every other option calls addRechargeOrder with a PayOrderCallback bound to
 * this listener and payType.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my.vip;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.entity.VipBean;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.utils.AndroidDes3Util;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class PayTypeListener implements PopupListener {
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";

    final VipBean bean;
    final UpgradeVIPFragment fragment;

    PayTypeListener(UpgradeVIPFragment fragment, VipBean bean){
        this.fragment=fragment;
        this.bean=bean;
    }

    @Override
    public void onResult(String type) {

        // Every string except "zhifubao" starts at 1, so "zhifubao1" first gets 1 and is then
        // replaced by 31 below.
        int payType;

        if (type.equals("zhifubao")) {
            payType = 2;
        }else{
            payType = 1;
        }

        if (type.equals("zhifubao1")){
            payType=31;
        }

        if (type.equals("yunshanfu1")){
            payType=33;
        }

        if (type.equals("weixin1")){
            //微信支付小程序
            if(!fragment.isApp(fragment.getContext(),"com.tencent.mm")){
                ToastUtils.showShort("请安装微信");
                return;
            }

            String device="Android";
            String device_mark= MyUtils.getUUID();
            String member_id =AppContext.getMemberBean().getMember_id();
            String vip_id = bean.getId();
            String token=AppContext.getMemberBean().getToken();
            String sign="";
            // Whole seconds since the epoch.
            long timestamp = System.currentTimeMillis() / 1000;;
            // Null config values become "", so the key below never picks up the text "null".
            String customer_wechat = AppContext.getConfig().getCustomer_wechat() == null ? "" : AppContext.getConfig().getCustomer_wechat();
            String version = AppContext.getConfig().getVersion()  == null ? "" :AppContext.getConfig().getVersion();
            String loginLock = AppContext.getConfig().getPrintscreen_time() == null ? "" : AppContext.getConfig().getPrintscreen_time();
            try {

                String encryptKey = "DES3_KEY_PLACEHOLDER";
                String encryptIv = "DES3_IV_PLACEHOLDER";


                encryptKey = customer_wechat + version + loginLock + encryptKey;
                // The timestamp wraps the IV on both sides; for a timestamp of 1000 the IV becomes
                // "1000" + encryptIv + "1000".
                encryptIv = timestamp + encryptIv + timestamp;

                // If encoding throws, sign stays "" and the mini program is still launched with an
                // empty sign.
                String resultM =   AndroidDes3Util.encode(encryptKey, encryptIv);
                sign = resultM;

            } catch (Exception e) {
                e.printStackTrace();
            }

            String GH_ID="MINI_PROGRAM_ID_PLACEHOLDER";
            String extraData="/pages/testPay/testPay?device="+device+"&device_mark="+device_mark+"&member_id="+member_id+"&id="+vip_id+"&token="+token+"&sign="+sign;

            IWXAPI api = WXAPIFactory.createWXAPI(fragment.getContext(), APP_ID, true);

            api.registerApp(APP_ID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = GH_ID;// 填小程序原始id
            req.path = extraData;// 拉起小程序页面的可带参路径
            // 0 selects the released build of the mini program.
            req.miniprogramType = 0;
            api.sendReq(req);
            return;
        }

        // Passing payType to the callback makes it pick the launch path that matches the option
        // chosen here.
        RemoteService.getInstance().addRechargeOrder(bean.getId(), payType, new PayOrderCallback(PayTypeListener.this,payType));


    }
}
