/*
 * Lets the user report a member: the member id arrives as an intent extra, six preset complaint
 * tags in a flow layout add or remove their text in the input box, and up to four images can be
 * attached in numbered slots. Picking an image records the slot in selectPos, runs the permission
 * check on API M and up, then opens the gallery; onActivityResult routes the returned Uri to
 * showHeadPhoto, which stores its file path in path1..path4 and displays it. On submit, the
 * non-empty slot paths are uploaded first and the returned URLs are sent with the text through
 * RemoteService. Success closes the screen; failure only hides the loading dialog.
 */
package ccc.ooo.cn.yiyapp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.UrlListCallBack;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.LoadingDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SelectPhotoDialog;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ComplainActivity extends AppCompatActivity {
    @BindView(R.id.bt_cancel)
    TextView btCancel;
    @BindView(R.id.bt_submit)
    TextView btSubmit;
    @BindView(R.id.popup_untouch_rl)
    RelativeLayout popupUntouchRl;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.bt_img1)
    ImageView btImg1;
    @BindView(R.id.bt_img2)
    ImageView btImg2;
    @BindView(R.id.bt_img3)
    ImageView btImg3;
    @BindView(R.id.bt_img4)
    ImageView btImg4;
    @BindView(R.id.bt_delete1)
    RelativeLayout btDelete1;
    @BindView(R.id.bt_delete2)
    RelativeLayout btDelete2;
    @BindView(R.id.bt_delete3)
    RelativeLayout btDelete3;
    @BindView(R.id.bt_delete4)
    RelativeLayout btDelete4;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Slot 1 to 4 that the next picked image fills; it is set before the picker opens because the
     * result comes back in a separate onActivityResult call. Its default 0 matches no slot.
     */
    private int selectPos;
    private String member_id;
    /**
     * Tag texts in display order; flow layout positions index into this list, so the click handler
     * reads a tag's text by its position.
     */
    private ArrayList<String> mAllTags = new ArrayList<>();
    /**
     * Local file paths of the images in slots 1 to 4; null or an empty string marks an empty slot,
     * which is what getPictureNum and submit test with isEmpty.
     */
    private String path1;
    private String path2;
    private String path3;
    private String path4;
    /**
     * Reused upload list, cleared and rebuilt from the four paths on every submit so repeated taps
     * don't stack up old entries.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private LoadingDialog loadingDialog;
    /**
     * Side length in pixels of the square crop output requested in startActionCrop.
     */
    private static final int CROP = 500;
    /**
     * fileName, protraitPath, protraitFile and cropUri are all set together by getUploadTempFile
     * to describe the crop output file.
     */
    private String fileName;
    private String protraitPath;
    private Uri cropUri;
    /**
     * Camera output Uri; kept in a field because it is created before the camera launches and read
     * only when request code 1 returns.
     */
    private Uri origUri;
    private File protraitFile;

    /**
     * Starts this screen for the member with id s; onCreate reads it back under the same
     * "member_id" key, so the two must stay in sync.
     */
    public static void navToActivity(Context context, String s) {
        Intent intent = new Intent(context, ComplainActivity.class);
        intent.putExtra("member_id", s);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView or the framework throws,
        // and ButterKnife.bind has to follow setContentView so the bound views exist before
        // initView uses them.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_complain);
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        // Null if the activity was started without the extra; it is passed unchanged to
        // complainMember.
        member_id = getIntent().getStringExtra("member_id");
        initView();
    }

    private void initView() {
        try {
            // The six tag labels are parsed from a JSON array literal; if parsing fails, the
            // exception is only printed and mAllTags keeps whatever was added before the failure,
            // possibly nothing, leaving the flow layout empty.
            JSONArray arrayS = new JSONArray("[" + "\"" + "不露脸" + "\"" + "," + "\"" + "不说话" + "\"" + "," + "\"" + "脏话" + "\"" + "," + "\"" + "诈骗" + "\"" + "," + "\"" + "涉黄" + "\"" + "," + "\"" + "引导第三方" + "\"" + "]");
            for (int i = 0; i < arrayS.length(); i++) {
                mAllTags.add(arrayS.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //流式布局
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter inflates one item_complain_tag row per tag; onSelected and unSelected
        // restyle that row (text colour, background, check icon) so it shows the layout's
        // selection state.
        mFlowLayout.setAdapter(new TagAdapter<String>(mAllTags) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                RelativeLayout tv = (RelativeLayout) mInflater.inflate(R.layout.item_complain_tag, mFlowLayout, false);
                TextView textView = (TextView) tv.findViewById(R.id.tag_name);
                textView.setText(o);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView textView = (TextView) view.findViewById(R.id.tag_name);
                textView.setTextColor(getResources().getColor(R.color.colorWhite));
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tag_bg);
                rl.setBackgroundResource(R.drawable.solid_red_r13);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView textView = (TextView) view.findViewById(R.id.tag_name);
                textView.setTextColor(getResources().getColor(R.color.textGray98));
                RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tag_bg);
                rl.setBackgroundResource(R.drawable.stroke_gray_r13);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_select);
                imageView.setVisibility(View.GONE);
            }
        });

        // A selected tag appends its text with no separator; for example, an empty input followed
        // by taps on the first two tags gives their two labels joined together. An unselected tag
        // has its text removed through MyUtils.deleteStrFromStr. The cursor then moves to the end
        // of the new text.
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            //设置标签点击监听
            if (mFlowLayout.getSelectedList().contains(position)) {//点击之后是选中的
                et_input.setText(et_input.getText().toString() + mAllTags.get(position));
            } else {
                et_input.setText(MyUtils.deleteStrFromStr(et_input.getText().toString(), mAllTags.get(position)));
            }
            et_input.setSelection(et_input.getText().length());
            return false;
        });
    }

    /**
     * Creates the loading dialog on first use and reuses it afterwards, so hideProgress and
     * onDestroy work on the same instance.
     */
    private void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWihtType(false);
    }

    /**
     * Does nothing if the dialog was never created or was already released in onDestroy, so late
     * network callbacks don't hit null.
     */
    private void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing and dropping the dialog here keeps it from outliving the activity window; it
        // also covers the submit success path, which finishes without calling hideProgress.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * On API level M and up, camera and storage permissions are requested at runtime with the
     * shared rationale dialog. A grant opens the source chooser, a permanent refusal shows the
     * settings prompt, and a plain denial does nothing. Older versions grant these permissions at
     * install time, so the chooser opens directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new DefaultRationale())
                    .onGranted(permissions -> {
                        // 权限申请成功回调。
                        selectPhoto();
                    })
                    .onDenied(permissions -> {
                        // 权限申请失败回调。
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            // 弹出一个提示，让用户去应用设置里面打开对应的权限。
                            new PermissionSetting(this).showSetting(permissions);
                        }
                    })
                    .start();
        } else {
            selectPhoto();
        }
    }

    /****
     * 选择照片
     */
    private void selectPhoto() {
        // The first callback opens the gallery picker and the second the camera; their results
        // come back through onActivityResult with request codes 2 and 1.
        new SelectPhotoDialog(this).showPayType("相册", "拍照", new DialogCallBack() {
            @Override
            public void onCallBack() {
                startImagePick();
            }
        }, new DialogCallBack() {
            @Override
            public void onCallBack() {
                startTakePhoto();
            }
        });
    }

    private void startImagePick() {
        // Below API 19 the generic get-content action is used; from 19 on, the pick action on the
        // external images collection is used. Either way the result arrives as request code 2,
        // with the image Uri in getData.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    private void startTakePhoto() {
        try {
            // picPath stays empty unless external storage is mounted, and the isEmpty check below
            // then turns it into a toast and an early return.
            String picPath = "";
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mimi/Camera/";
                File path = new File(picPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
            }
            if (StringUtils.isEmpty(picPath)) {
                ToastUtils.showShort("无法保存照片，请检查SD卡是否挂载");
                return;
            }
            String fileName = "temp_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            File out = new File(picPath, fileName);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Up to API 23 a plain file Uri is handed to the camera. From API 24 the platform
            // rejects file Uris passed to other apps, so a FileProvider content Uri with read and
            // write grants is used, and its authority string has to match the provider declared
            // for the app.
            if (Build.VERSION.SDK_INT <= 23) {
                origUri = Uri.fromFile(out);
            } else {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                origUri = FileProvider.getUriForFile(ComplainActivity.this, "ccc.ooo.cn.yiyapp.fileprovider", out);
            }
            // The camera writes the full image to origUri, and request code 1 later feeds that Uri
            // into the crop step. Any exception here is only printed, so the user sees no error.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 上传头像临时文件
     */
    private Uri getUploadTempFile() {
        // The file name is the member name, an underscore and the current milliseconds, e.g. name
        // "a" at 1700 ms gives "a_1700.png". The save directory constant is joined without a
        // separator, so it has to end with one. When storage isn't mounted, it shows a toast and
        // returns null.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
            fileName = AppContext.getMemberBean().getMember_name() + "_" + TimeUtils.getNowMills() + ".png";
            protraitPath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + fileName;
            protraitFile = new File(protraitPath);
            cropUri = Uri.fromFile(protraitFile);
            return cropUri;
        } else {
            ToastUtils.showShort("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    private void startActionCrop(Uri data) {
        // Asks the system crop activity to cut the image at data, write the result to the file
        // from getUploadTempFile, and return under request code 0.
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪图片的intent

        // From API 24 the source is the FileProvider content Uri, so the crop app needs a read
        // grant on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//Android7.0后需加上读取地址的权限
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile());
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");

        //华为 VIE-AL10
        if (Build.MODEL.contains("VIE-AL10") || Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);   // 裁剪框比例
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);   // 裁剪框比例
            intent.putExtra("aspectY", 1);
        }
        // Output size is CROP on each side, i.e. 500 by 500 pixels.
        intent.putExtra("outputX", CROP);   // 输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);  //去黑边
        intent.putExtra("scaleUpIfNeeded", true);  //去黑边
        startActivityForResult(intent, 0);
    }

    private void showHeadPhoto(Uri data) {
        // A null Uri leaves every slot unchanged. Otherwise the Uri is resolved to a file path for
        // upload, while Glide loads the Uri itself for display. selectPos picks the slot, and a
        // value outside 1 to 4 fills no slot but still refreshes the counter.
        if (data != null) {
            String realPathFromUri = MyUtils.getRealPathFromUri(ComplainActivity.this, data);

            switch (selectPos) {
                case 1:
                    path1 = realPathFromUri;
                    Glide.with(this).load(data).into(btImg1);
                    break;
                case 2:
                    path2 = realPathFromUri;
                    Glide.with(this).load(data).into(btImg2);
                    break;
                case 3:
                    path3 = realPathFromUri;
                    Glide.with(this).load(data).into(btImg3);
                    break;
                case 4:
                    path4 = realPathFromUri;
                    Glide.with(this).load(data).into(btImg4);
                    break;
            }
            refreshPhotoNum();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes pair with the starters: 2 from startImagePick, 1 from startTakePhoto and 0
        // from startActionCrop. Cancelled or failed results are ignored, so the slots keep their
        // previous images.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //剪切照片
                    showHeadPhoto(null);
                    break;
                case 1:
                    //拍照
                    startActionCrop(origUri);
                    break;
                case 2:
                    //图库
                    showHeadPhoto(data.getData());
                    break;
            }
        }
    }


    /**
     * One handler covers all eleven bound views: image slots start a pick for that slot, delete
     * buttons ask before clearing, and cancel or a tap on the outer layout closes the screen
     * without sending.
     */
    @OnClick({R.id.bt_delete1, R.id.bt_delete2, R.id.bt_delete3, R.id.bt_delete4,
            R.id.bt_img1, R.id.bt_img2, R.id.bt_img3, R.id.bt_img4,
            R.id.bt_cancel, R.id.bt_submit, R.id.popup_untouch_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                finishAction();
                break;
            case R.id.bt_submit:
                // An empty input stops here before the loader shows, and images alone are not
                // enough; a single space still counts as text.
                if (StringUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtils.showShort(R.string.srbnwk);
                    return;
                }
                showProgress();
                // Paths are gathered in slot order and empty slots are skipped; for example,
                // images in slots 2 and 4 give the two-item list path2, path4.
                pictures.clear();
                if (!StringUtils.isEmpty(path1)) {
                    pictures.add(path1);
                }
                if (!StringUtils.isEmpty(path2)) {
                    pictures.add(path2);
                }
                if (!StringUtils.isEmpty(path3)) {
                    pictures.add(path3);
                }
                if (!StringUtils.isEmpty(path4)) {
                    pictures.add(path4);
                }
                // With images, they are uploaded first and complainMember receives the URLs
                // returned by the upload; without images, the empty list is sent directly. Either
                // error path only hides the loader so the user can edit and retry, while success
                // closes the screen and leaves the loader to onDestroy.
                if (pictures.size() > 0) {
                    UploadTencent.getInstance().uploadPhotoList(pictures, new UrlListCallBack() {
                        @Override
                        public void onSuccess(List<String> urlList) {
                            RemoteService.getInstance().complainMember(member_id, et_input.getText().toString(), urlList, new HttpDataCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    hideProgress();
                                }

                                @Override
                                public void onResult(Result model) {
                                    finishAction();
                                }
                            });
                        }

                        @Override
                        public void onFailure(List<String> errorLists, String errorInfo) {
                            hideProgress();
                        }
                    });
                } else {
                    RemoteService.getInstance().complainMember(member_id, et_input.getText().toString(), pictures, new HttpDataCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            hideProgress();
                        }

                        @Override
                        public void onResult(Result model) {
                            finishAction();
                        }
                    });
                }
                break;
            case R.id.bt_img1:
                selectPhoto(1);
                break;
            case R.id.bt_img2:
                selectPhoto(2);
                break;
            case R.id.bt_img3:
                selectPhoto(3);
                break;
            case R.id.bt_img4:
                selectPhoto(4);
                break;
            case R.id.bt_delete1:
                deletePhoto(1);
                break;
            case R.id.bt_delete2:
                deletePhoto(2);
                break;
            case R.id.bt_delete3:
                deletePhoto(3);
                break;
            case R.id.bt_delete4:
                deletePhoto(4);
                break;
            case R.id.popup_untouch_rl:
                finishAction();
                break;

        }
    }

    /**
     * Counts slots whose path is neither null nor empty, giving 0 to 4; for example, path1 and
     * path3 set gives 2.
     */
    private int getPictureNum() {
        int num = 0;
        if (!StringUtils.isEmpty(path1)) {
            ++num;
        }
        if (!StringUtils.isEmpty(path2)) {
            ++num;
        }
        if (!StringUtils.isEmpty(path3)) {
            ++num;
        }
        if (!StringUtils.isEmpty(path4)) {
            ++num;
        }
        return num;
    }

    private void deletePhoto(final int photoIndex) {
        // Clearing happens only after the user confirms in the popup. The path becomes empty so
        // getPictureNum and submit skip the slot, and Glide clears the view, cancelling any
        // pending load into it.
        new ToastPopup(this, getString(R.string.sfscgtpw), new DialogCallBack() {
            @Override
            public void onCallBack() {
                switch (photoIndex) {
                    case 1:
                        path1 = "";
                        Glide.with(AppContext.getContext()).clear(btImg1);
                        break;
                    case 2:
                        path2 = "";
                        Glide.with(AppContext.getContext()).clear(btImg2);
                        break;
                    case 3:
                        path3 = "";
                        Glide.with(AppContext.getContext()).clear(btImg3);
                        break;
                    case 4:
                        path4 = "";
                        Glide.with(AppContext.getContext()).clear(btImg4);
                        break;
                }
                refreshPhotoNum();
            }
        });
    }

    private void refreshPhotoNum() {
        // Shows the filled count over the fixed maximum; for example, two images give "2/4".
        tvNum.setText(getPictureNum() + "/4");
    }

    private void selectPhoto(int position) {
        // The slot has to be recorded first: the gallery result arrives later in onActivityResult,
        // and showHeadPhoto reads selectPos to decide which slot to fill.
        selectPos = position;
        // Same permission flow as checkPermission, but a grant goes straight to the gallery picker
        // without offering the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new DefaultRationale())
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请成功回调。
                            startImagePick();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // 权限申请失败回调。
                            if (AndPermission.hasAlwaysDeniedPermission(ComplainActivity.this, permissions)) {
                                // 弹出一个提示，让用户去应用设置里面打开对应的权限。
                                new PermissionSetting(ComplainActivity.this).showSetting(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            startImagePick();
        }
    }


    private void finishAction() {
        // Passing 0, 0 right after finish turns off the exit animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
