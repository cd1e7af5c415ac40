/*
 * Image chat message that can be paid. A price parsed from the end of the element's path decides
 * whether a received image is shown blurred under a cover until the viewer pays. Display uses the
 * local file if it exists, otherwise the first server URL. A click opens the full-screen browser,
 * or asks for payment through SurePayPopup and RemoteService.chatPay. Payment is remembered in app
 * properties under member id plus image source, so later binds show the image clear. save copies
 * the local file, or downloads the first server image, into the public Downloads folder.
 */
package ccc.ooo.cn.yiyapp.im.model;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.im.adapters.ChatAdapter;
import ccc.ooo.cn.yiyapp.im.utils.FileUtil;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.manage.ActionManage;
import ccc.ooo.cn.yiyapp.ui.popup.SurePayPopup;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.JBrowseImgActivity;
import ccc.ooo.cn.yiyapp.ui.view.browseimg.util.JMatrixUtil;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 图片消息。发送方把收费价格写在文件名末尾（"xxx.jpgprice=10"），对方付费后才能看清原图
 */
public class ImageMessage extends Message {

    private static final String TAG = "ImageMessage";
    /**
     * Digits must follow "price=" at the very end of the path: "a.jpgprice=10" gives 10, while
     * "price=10.jpg" gives no price.
     */
    private static final Pattern PRICE = Pattern.compile("price=(\\d+)$");

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * @param path  图片路径
     * @param isOri 是否发送原图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private TIMImageElem getElem() {
        // Element 0 is cast without a check; MessageFactory creates this class only when element 0
        // is of Image type.
        return (TIMImageElem) message.getElement(0);
    }

    /**
     * 本地文件在时用本地文件，否则用服务器地址
     */
    private String getSource() {
        String path = getElem().getPath();
        // A path whose file is gone from disk falls through to the server copies, which are tried
        // in list order.
        if (!StringUtils.isEmpty(path) && new File(path).exists()) return path;
        for (TIMImage image : getElem().getImageList()) {
            if (!StringUtils.isEmpty(image.getUrl())) return image.getUrl();
        }
        // With no usable URL, the raw path is returned even if it is empty or the file is missing.
        return path;
    }

    private int getPrice() {
        String path = getElem().getPath();
        if (StringUtils.isEmpty(path)) return 0;
        Matcher matcher = PRICE.matcher(path);
        // A missing path or no match means the image is free (price 0).
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        String source = getSource();
        int price = getPrice();
        // 付过钱的图片记在 "<我的id><图片地址>" 下
        String paidKey = AppContext.getMemberBean().getMember_id() + source;
        // Locked only for a received image with a positive price and no paid record, so one's own
        // images and free images are never blurred.
        boolean locked = price > 0 && !isSelf() && StringUtils.isEmpty(AppContext.getInstance().getProperties(paidKey));
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_msg_image, null);
        ImageView img = view.findViewById(R.id.img);
        // Fixed 132dp square with centre crop, so every thumbnail has the same size whatever the
        // image's aspect.
        img.getLayoutParams().width = SizeUtils.dp2px(132);
        img.getLayoutParams().height = SizeUtils.dp2px(132);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (locked) {
            // The view is freshly inflated on each bind, so the cover overlay needs no reset in
            // the unlocked branch.
            view.findViewById(R.id.img_front).setVisibility(View.VISIBLE);
            Glide.with(AppContext.getContext()).load(source).apply(RequestOptions.bitmapTransform(new BlurTransformation(15, 3))).into(img);
        } else {
            Glide.with(AppContext.getContext()).load(source).into(img);
        }
        getCustomView(viewHolder).addView(view);
        // locked is captured at bind time, so the click rechecks the paid record; a payment made
        // since the bind opens the image without asking again.
        getCustomView(viewHolder).setOnClickListener(v -> {
            if (!locked || !StringUtils.isEmpty(AppContext.getInstance().getProperties(paidKey))) {
                browse(context, source, img);
                return;
            }
            new SurePayPopup(context, MessageFormat.format(context.getString(R.string.cksmzpxyzf__), price, AppContext.sysCoin), () ->
                    RemoteService.getInstance().chatPay(2, message.getSender(), price, new HttpDataCallback() {
                        @Override
                        public void onError(String error) {
                            // On failure nothing is stored, so the image stays locked and the next
                            // click asks again.
                            ActionManage.errorAcitonPhotoLook(context, error);
                        }

                        @Override
                        public void onResult(Result result) {
                            AppContext.getInstance().setProperties(paidKey, "1");
                            browse(context, source, img);
                        }
                    }));
        });
        showStatus(viewHolder);
    }

    private void browse(Context context, String source, ImageView img) {
        ArrayList<String> list = new ArrayList<>();
        list.add(source);
        List<Rect> rects = new ArrayList<>();
        // The thumbnail's drawable bounds on screen are passed as the start rectangle for the
        // browser, which gets this one image at index 0.
        rects.add(JMatrixUtil.getDrawableBoundsInView(img));
        JBrowseImgActivity.start(context, list, 0, rects);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        return "[图片]";
    }

    /**
     * 保存到下载目录
     */
    @Override
    public void save() {
        // The file name comes from the message's unique id, so saving the same message twice hits
        // the existence check and only shows a toast.
        String fileName = "IMG_" + message.getMsgUniqueId() + ".jpg";
        if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)) {
            ToastUtils.showShort(R.string.save_exist);
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is not checked; an existing directory simply returns false.
        dir.mkdirs();
        String dest = new File(dir, fileName).getPath();
        String path = getElem().getPath();
        // A local file is copied and success shown at once. Otherwise the first server image is
        // downloaded and the toast waits for the callback. With neither, nothing happens and no
        // toast appears.
        if (!StringUtils.isEmpty(path) && new File(path).exists()) {
            MyUtils.copyFile(path, dest);
            ToastUtils.showShort(R.string.save_succ);
        } else if (!getElem().getImageList().isEmpty()) {
            getElem().getImageList().get(0).getImage(dest, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    // A download failure is only logged; the user sees no message.
                    Log.e(TAG, "getImage failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    ToastUtils.showShort(R.string.save_succ);
                }
            });
        }
    }
}
