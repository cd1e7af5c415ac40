/*
 * Drives the identity-verification screen through its panels: a status prompt, a name and number
 * form, capture of both ID card sides, a front-camera face photo, and the final review or result
 * panel. initView picks the first panel from the server status, or from the cached member data if
 * that request fails. Each card photo is uploaded as soon as it returns from the capture activity,
 * and the returned links are stored in urlCardFront and urlCardBack. Saving waits for both links,
 * uploads the face file held in mFaceFile, and then submits every value together. Button callbacks
 * and the camera handler share these fields and the panel visibility.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import ccc.ooo.cn.yiyapp.entity.Status;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.manage.camera.CameraFacing;
import ccc.ooo.cn.yiyapp.manage.camera.CameraManager;
import ccc.ooo.cn.yiyapp.manage.camera.CameraSurfaceView;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.DlgMgr;
import ccc.ooo.cn.yiyapp.ui.fragment.my.vip.VipCenterFragment;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.orhanobut.logger.Logger;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The panels rlToastWhy, rlEditInfo, rlIdCard, rlTakeFace and the three result panels are all in
 * one layout, and each step moves the flow by showing one panel and hiding another. The visibility
 * of the two cancel buttons doubles as the record of which card sides have been captured.
 */
public class CertificationFragment extends BaseBackFragment {

    private static final String TAG = "CertificationFragment";
    @BindView(R.id.bt_upgrade)
    Button btUpgrade;
    @BindView(R.id.bt_re_certification)
    Button btReCertification;
    @BindView(R.id.rl_toast_why)
    RelativeLayout rlToastWhy;
    @BindView(R.id.rl_toast_success)
    RelativeLayout rlToastSuccess;
    @BindView(R.id.rl_toast_review)
    RelativeLayout rlToastReview;
    @BindView(R.id.rl_toast_error)
    LinearLayout rlToastError;
    @BindView(R.id.bt_back_look)
    RelativeLayout btBackLook;
    @BindView(R.id.bt_front_look)
    RelativeLayout btFrontLook;
    @BindView(R.id.rl_edit_info)
    RelativeLayout rlEditInfo;
    @BindView(R.id.bt_right_away)
    Button btRightAway;
    @BindView(R.id.rl_id_card)
    RelativeLayout rlIdCard;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.img_card_back)
    ImageView imgCardBack;
    @BindView(R.id.img_card_back_tag)
    ImageView imgCardBackTag;
    @BindView(R.id.img_card_front)
    ImageView imgCardFront;
    @BindView(R.id.img_card_front_tag)
    ImageView imgCardFrontTag;
    @BindView(R.id.bt_back_cancel)
    ImageView btBackCancel;
    @BindView(R.id.bt_front_cancel)
    ImageView btFrontCancel;
    @BindView(R.id.rl_take_face)
    RelativeLayout rlTakeFace;
    @BindView(R.id.bt_upgrade2)
    Button btUpgrade2;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.tv_card_info)
    TextView tvCardInfo;
    @BindView(R.id.bt_take_front)
    RelativeLayout btTakeFront;
    @BindView(R.id.bt_take_back)
    RelativeLayout btTakeBack;
    @BindView(R.id.bt_again)
    Button btAgain;
    @BindView(R.id.bt_take_picture)
    Button btTakePicture;
    @BindView(R.id.fl_camera)
    FrameLayout flCamera;
    @BindView(R.id.ll_save_picture)
    LinearLayout llSavePicture;
    /**
     * The only message type mHandler handles; openCamera sends it from its worker thread once the
     * camera has opened.
     */
    private static final int HANDLER_REFRESH_CAMERA_VIEW = 0;
    private CameraManager mCameraManager;
    private CameraSurfaceView cameraSurfaceView;
    private boolean isShowSuccess = false;
    private boolean isShowFail = false;
    private boolean isRecordVideo = true;
    private boolean isEnableCloseEyes = false;
    /**
     * Set from upload callbacks that arrive at some later time, and cleared by the matching cancel
     * button; a non-empty value means this side has a link to submit.
     */
    private String urlCardFront;
    private String urlCardBack;
    /**
     * Written by saveImageToGallery after each face capture and read by saveAction, so a retake
     * replaces the file that will be uploaded.
     */
    private File mFaceFile;
    @BindView(R.id.select_ll)
    LinearLayout selectLl;
    @BindView(R.id.select_iv)
    ImageView selectIv;

    /**
     * Receives the message on the main thread, so the surface view is built and attached where
     * view changes are allowed, not on the thread that opened the camera.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_CAMERA_VIEW:
                    relayout();
                    cameraSurfaceView.onResume();
                    break;
                default:
                    break;
            }
        }
    };

    Unbinder unbinder;
    private View view;

    public static CertificationFragment newInstance() {
        return new CertificationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused when the fragment's view is created
        // again, so ButterKnife binding and initView run only once per instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_certification, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initView();
        }
        // A reused view may still be attached to the container it had before, and a view with a
        // parent cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    /**
     * The consent checkbox starts ticked. The status request then shows the first panel: "0" shows
     * the prompt, "1" shows the review panel, "2" shows the error panel, and any other value takes
     * the success path.
     */
    private void initView() {
        selectIv.setSelected(true);
        RemoteService.getInstance().getMemberCertStatus(new HttpDataCallback() {
            @Override
            public void onError(String msg) {
                // The request can finish after the fragment is detached, when getString and the
                // views may no longer be usable, so late callbacks are dropped.
                if (!isAdded()) return;
                if (AppContext.getMemberBean().getIs_cert().equals("1")) {
                    certificationSuccess();
                } else if (AppContext.getMemberBean().getCert_info() == null) {
                    initTitleBarNav(view, getString(R.string.shimingrenzheng));
                    rlToastWhy.setVisibility(View.VISIBLE);
                } else if (AppContext.getMemberBean().getCert_info().getStatus().equals("0")) {
                    initTitleBarNav(view, getString(R.string.shimingrenzheng));
                    rlToastWhy.setVisibility(View.VISIBLE);
                } else if (AppContext.getMemberBean().getCert_info().getStatus().equals("1")) {
                    initTitleBarNav(view, getString(R.string.wanchengrenzheng));
                    rlToastReview.setVisibility(View.VISIBLE);
                    initNextBT();
                } else if (AppContext.getMemberBean().getCert_info().getStatus().equals("2")) {
                    initTitleBarNav(view, getString(R.string.wanchengrenzheng));
                    rlToastError.setVisibility(View.VISIBLE);
                } else if (AppContext.getMemberBean().getCert_info().getStatus().equals("3")) {
                    certificationSuccess();
                }
            }

            @Override
            public void onResult(Result result) {
                if (!isAdded()) return;
                Status data = (Status) result.getDatas();
                // Assumes the result data is a Status with a non-null status string; the else
                // branch sends every unexpected value, such as "3", to certificationSuccess.
                if (data.getStatus().equals("0")) {
                    initTitleBarNav(view, getString(R.string.shimingrenzheng));
                    rlToastWhy.setVisibility(View.VISIBLE);
                } else if (data.getStatus().equals("1")) {
                    initTitleBarNav(view, getString(R.string.wanchengrenzheng));
                    rlToastReview.setVisibility(View.VISIBLE);
                    initNextBT();
                } else if (data.getStatus().equals("2")) {
                    initTitleBarNav(view, getString(R.string.wanchengrenzheng));
                    rlToastError.setVisibility(View.VISIBLE);
                } else {
                    certificationSuccess();
                }
            }
        });
    }

    /**
     * Shared by the success status from the server and the cached is_cert fallback, so both set
     * the same title, panel and buttons.
     */
    private void certificationSuccess() {
        initTitleBarNav(view, getString(R.string.wanchengrenzheng));
        rlToastSuccess.setVisibility(View.VISIBLE);
        initNextBT();
    }

    /**
     * Both upgrade buttons are rebound each time this runs, so a later call, for example after a
     * submission succeeds, replaces the earlier listeners. A setOnClickListener call holds only
     * one listener per button.
     */
    private void initNextBT() {
        // Male members choose by VIP count: any value above 0 makes both buttons close the screen;
        // 0 or below opens the VIP center in place of this fragment.
        if (AppContext.getInstance().isBoy()) {
            if (AppContext.getMemberBean().getIs_vip() > 0) {
                btUpgrade.setText(R.string.wozhidaola);
                btUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });
                btUpgrade2.setText(R.string.wozhidaola);
                btUpgrade2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });
            } else {
                btUpgrade.setText(R.string.chengweivip);
                btUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWithPop(VipCenterFragment.newInstance());
                    }
                });
                btUpgrade2.setText(R.string.chengweivip);
                btUpgrade2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWithPop(VipCenterFragment.newInstance());
                    }
                });
            }
        } else {
            // Other members choose by goddess_level. Only the string "0" offers the upgrade; any
            // other level makes both buttons close the screen.
            if (AppContext.getMemberBean().getGoddess_level().equals("0")) {
                btUpgrade.setText(R.string.chengweinvshen);
                btUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWithPop(BecomeGodFragment.newInstance());
                    }
                });
                btUpgrade2.setText(R.string.chengweinvshen);
                btUpgrade2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike btUpgrade, which opens BecomeGodFragment, this button applies
                        // straight away. It closes the screen only when the request succeeds; an
                        // error leaves the screen as it is, with no message.
                        RemoteService.getInstance().applyGoddess(new HttpDataCallback() {
                            @Override
                            public void onError(String msg) {

                            }

                            @Override
                            public void onResult(Result result) {
                                if (!isAdded()) return;
                                pop();
                            }
                        });
                    }
                });
            } else {
                btUpgrade.setText(R.string.wozhidaola);
                btUpgrade.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });
                btUpgrade2.setText(R.string.wozhidaola);
                btUpgrade2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pop();
                    }
                });
            }
        }
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Runtime permission prompts exist only from Android 6.0 (API 23) on. Below that the
        // manifest grants apply, so the camera is opened directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(_mActivity)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new DefaultRationale())
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            openCamera();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // A denial where the user has blocked the prompt can no longer show a
                            // system dialog, so the settings screen is offered instead; a plain
                            // denial does nothing and the camera stays closed.
                            if (AndPermission.hasAlwaysDeniedPermission(_mActivity, permissions)) {
                                new PermissionSetting(_mActivity).showSetting(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        // Opening the camera runs on a new thread, and the view work is handed to mHandler
        // afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Guards against a second call from onActivityResult, for example after one card
                // side is captured again, so an open camera is not replaced by a new manager.
                if (mCameraManager != null && mCameraManager.isOpen()) return;
                mCameraManager = new CameraManager(getContext());
                // If opening fails, the method returns before sending the handler message, so no
                // surface view is attached and flCamera keeps its earlier content.
                try {
                    mCameraManager.openCamera(CameraFacing.FRONT);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("相机打开失败");
                    return;
                }
                mHandler.sendEmptyMessage(HANDLER_REFRESH_CAMERA_VIEW);
            }
        }).start();
    }

    /**
     * Builds a fresh surface view around the current camera manager each time and clears flCamera
     * first, so repeated opens leave one preview in the frame, not a stack.
     */
    private void relayout() {
        cameraSurfaceView = new CameraSurfaceView(getActivity(), mCameraManager);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP;
        cameraSurfaceView.setLayoutParams(params);
        flCamera.removeAllViews();
        flCamera.addView(cameraSurfaceView);
    }

    /**
     * Asks for the camera and storage permissions as soon as the enter animation ends, well before
     * the camera is needed. The granted action is empty because the camera is opened later by
     * checkPermission.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        AndPermission.with(_mActivity)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new DefaultRationale())
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(_mActivity, permissions)) {
                            new PermissionSetting(_mActivity).showSetting(permissions);
                        }
                    }
                })
                .start();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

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

    }

    /**
     * The countdown is disposed here so that a tick arriving after the views are unbound does not
     * touch them, and the camera is released for other apps.
     */
    @Override
    public void onDestroy() {
        unbinder.unbind();
        if (mCountTimeDisposable != null) {
            mCountTimeDisposable.dispose();
            mCountTimeDisposable = null;
        }
        if (mCameraManager != null) {
            mCameraManager.closeCamera();
        }
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Without a camera manager, which exists only after both card sides are captured and
     * permission is granted, the tap is ignored.
     */
    @OnClick(R.id.bt_take_picture)
    public void onViewClicked() {
        if (mCameraManager == null) return;
        mCameraManager.takePicture(getContext(), new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Logger.e("自动拍照成功");

                // The preview is frozen on the captured frame, and the take button is swapped for
                // the save and retake row. bt_again restarts the preview.
                mCameraManager.stopPreview();
                rotateMatrix(data);
                btTakePicture.setVisibility(View.GONE);
                llSavePicture.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Writes the raw bytes to a timestamped file from getOutFile. If no file can be made it only
     * shows a toast; a write error is printed and the file may be left partly written.
     */
    private void saveImageToFile(byte[] data) {
        File file = getOutFile();
        if (file == null) {
            ToastUtils.showShort("文件创建失败,请检查SD卡读写权限");
            return;
        }
        Logger.e("自定义相机图片路径:" + file.getPath());
        // Null data is only logged, and no file is written even though the path has already been
        // chosen.
        if (data == null) {
            Logger.e("自定义相机Buffer: null");
        } else {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(data);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps the path from getOutFile. That method returns null when storage is removed or the
     * folder cannot be made.
     */
    private Uri getOutFileUri() {
        return Uri.fromFile(getOutFile());
    }


    private File getOutFile() {
        // Only the removed state is caught here; other unavailable states go on to the directory
        // check below.
        if (Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showShort("oh,no, SD卡不存在");
            return null;
        }

        // Returns null only when the folder is missing and mkdirs fails; an existing folder is
        // used as is.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                ToastUtils.showShort("MyPictures", "创建图片存储路径目录失败");
                Logger.e("mediaStorageDir : " + mediaStorageDir.getPath());
                return null;
            }
        }

        return new File(getFilePath(mediaStorageDir));
    }

    private String getFilePath(File mediaStorageDir) {
        // One-second precision: for example, a call at 14:03:07 yields IMG_<date>140307.jpg, and
        // two calls within the same second return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
    }

    /**
     * 矩阵旋转调整
     */
    private void rotateMatrix(byte[] data) {
        // Assumes data decodes; a null bitmap from undecodable bytes would fail on getWidth.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // The front camera delivers frames turned relative to the portrait screen, so a 270 degree
        // turn about the centre is applied before saving.
        matrix.setRotate(270, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // With the matrix applied, the output takes the rotated bounds: a 640x480 capture becomes
        // 480x640. Passing true filters the pixels while they are resampled.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        saveImageToGallery(getContext(), bitmap1);
    }

    /**
     * Saves the bitmap as a full-quality JPEG under Pictures/face and points mFaceFile at it. The
     * path is assigned before the write, so mFaceFile names the file even when opening or writing
     * it fails.
     */
    public void saveImageToGallery(Context context, Bitmap bmp) {
        // 保存图片到 Pictures/face


        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File file = new File(appDir, "face");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names use milliseconds, so a retake writes a new file rather than overwriting the
        // previous face photo.
        String fileName = System.currentTimeMillis() + ".jpg";
        mFaceFile = new File(file, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mFaceFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so the file handle is released whether compress and
            // flush succeed or throw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * bitmap 转换成 byte[]
     */
    public byte[] getBytesByBitmap(Bitmap bitmap) {
        // The buffer starts at the raw pixel size, for example 4 bytes per pixel for ARGB_8888,
        // which PNG output seldom exceeds, so the buffer rarely has to grow.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        return outputStream.toByteArray();
    }

    /**
     * One handler for every step button; each case only changes panels or fields, or starts a
     * request, and the order of steps comes from which panel's buttons are visible.
     */
    @OnClick({R.id.bt_save, R.id.bt_next, R.id.bt_take_back, R.id.bt_take_front, R.id.bt_again, R.id.bt_submit, R.id.bt_right_away, R.id.bt_re_certification, R.id.bt_back_cancel, R.id.bt_front_cancel, R.id.select_ll, R.id.bt_front_look, R.id.bt_back_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_ll:
                if (selectIv.isSelected()) {
                    selectIv.setSelected(false);
                } else {
                    selectIv.setSelected(true);
                }
                break;
            case R.id.bt_save:
                showProgress();
                // The progress indicator is shown before the check, so every path below, including
                // the timeout, must hide it.
                if (StringUtils.isEmpty(urlCardFront) || StringUtils.isEmpty(urlCardBack)) {
                    // A second tap on save would otherwise start a second poller next to the
                    // first; the old one is disposed first.
                    if (mCountTimeDisposable != null) {
                        mCountTimeDisposable.dispose();
                        mCountTimeDisposable = null;
                    }
                    // The first tick fires immediately with value 0, so the value first exceeds 10
                    // on tick 11, about 11 seconds after the tap. At that point the poller stops, a
                    // toast names the side that is still missing, and the flow returns to the ID
                    // card panel.
                    mCountTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(@NonNull Long aLong) {
                                    // Card uploads finish on their own schedule, so each tick
                                    // checks both links again. If the back link arrives during the
                                    // fourth second, tick 3 finds both set and goes on to
                                    // saveAction without waiting for the timeout.
                                    if (StringUtils.isEmpty(urlCardFront) || StringUtils.isEmpty(urlCardBack)) {
                                        if (aLong > 10) {
                                            mCountTimeDisposable.dispose();
                                            mCountTimeDisposable = null;
                                            // Exactly one of the three toasts is shown: front
                                            // missing only, back missing only, or both missing.
                                            if (StringUtils.isEmpty(urlCardFront) && !StringUtils.isEmpty(urlCardBack)) {
                                                ToastUtils.showShort("身份证正面上传失败，请重新拍摄");
                                            } else if (!StringUtils.isEmpty(urlCardFront) && StringUtils.isEmpty(urlCardBack)) {
                                                ToastUtils.showShort("身份证背面上传失败，请重新拍摄");
                                            } else {
                                                ToastUtils.showShort("身份证正反面都上传失败，请确保网络可用，然后重新拍摄");
                                            }
                                            hideProgress();
                                            rlIdCard.setVisibility(View.VISIBLE);
                                            rlTakeFace.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mCountTimeDisposable.dispose();
                                        mCountTimeDisposable = null;
                                        // The poller is disposed before saveAction so that no
                                        // later tick can submit a second time.
                                        saveAction();
                                    }
                                }
                            });
                } else {
                    // When both links already exist, the save goes ahead at once with no polling.
                    saveAction();
                }
                break;
            case R.id.bt_next:
                // Checks run in order, and the first failure shows its toast and stops: empty
                // name, then empty number, then a number that is not exactly 18 characters. A
                // 17-character number, for example, fails the last check.
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtils.showShort(R.string.qtxxm);
                    return;
                } else if (StringUtils.isEmpty(etNumber.getText().toString())) {
                    ToastUtils.showShort(R.string.qtxsfzhm);
                    return;
                } else if (etNumber.getText().toString().length() != 18) {
                    ToastUtils.showShort(R.string.qsrzqdsfzh);
                    return;
                }
                rlEditInfo.setVisibility(View.GONE);
                rlIdCard.setVisibility(View.VISIBLE);
                // The name and number are shown joined by "、" on the card panel. The same EditText
                // values are read again when the data is submitted.
                tvCardInfo.setText(etName.getText().toString() + "、" + etNumber.getText().toString());
                KeyboardUtils.hideSoftInput(etName);
                KeyboardUtils.hideSoftInput(etNumber);
                break;
            case R.id.bt_take_front:
                Intent front = new Intent(getContext(), CameraActivity.class);
                // take_type tells the capture activity which side is being shot. The request codes
                // 1 and 2 match the branches in onActivityResult.
                front.putExtra("take_type", 1);
                startActivityForResult(front, 1);
                break;
            case R.id.bt_take_back:
                Intent back = new Intent(getContext(), CameraActivity.class);
                back.putExtra("take_type", 2);
                startActivityForResult(back, 2);
                break;
            // Restarts the preview for a retake; the next capture replaces mFaceFile.
            case R.id.bt_again:
                mCameraManager.startPreview();
                btTakePicture.setVisibility(View.VISIBLE);
                llSavePicture.setVisibility(View.GONE);
                break;
            // Moves on to the face step. bt_submit becomes visible only once both card sides are
            // captured, in onActivityResult.
            case R.id.bt_submit:
                rlIdCard.setVisibility(View.GONE);
                rlTakeFace.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_right_away:
                // Submission starts only with the consent box ticked, and only after the confirm
                // button of the popup is pressed.
                if (selectIv.isSelected()) {
                    new ToastPopup(getContext(), "确认是本人使用当前帐户，\n同意承担相应法律责任！",
                            ToastPopup.Type.HAS_CANCEL, "不是本人", "确认", new DialogCallBack() {
                        @Override
                        public void onCallBack() {
                            actionRightAway();
                        }
                    });
                } else {
                    ToastUtils.showShort("请勾选下方说明才可认证");
                }
                break;
            // Hides the error panel and goes back to the form, with the earlier name and number
            // still in the fields.
            case R.id.bt_re_certification:
                rlToastError.setVisibility(View.GONE);
                actionRightAway();
                break;
            // Clearing a side hides submit, because submit needs both sides. The link is cleared
            // so a later save waits for a new upload of this side.
            case R.id.bt_front_cancel:
                btSubmit.setVisibility(View.GONE);
                imgCardFront.setVisibility(View.GONE);
                imgCardFrontTag.setVisibility(View.GONE);
                btFrontCancel.setVisibility(View.GONE);
                urlCardFront = null;
                break;
            case R.id.bt_back_cancel:
                btSubmit.setVisibility(View.GONE);
                imgCardBack.setVisibility(View.GONE);
                imgCardBackTag.setVisibility(View.GONE);
                btBackCancel.setVisibility(View.GONE);
                urlCardBack = null;
                break;
        }
    }

    /**
     * Both branches follow the same steps: preview the image, start its upload, show the side's
     * cancel button, and, if the other side is already present, show submit and open the face
     * camera.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty path, for example when capture is cancelled, leaves everything unchanged.
        if (requestCode == 1) {
            String imagePath = CameraActivity.getImagePath(data);
            if (!StringUtils.isEmpty(imagePath)) {
                imgCardFront.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                imgCardFront.setVisibility(View.VISIBLE);
                imgCardFrontTag.setVisibility(View.VISIBLE);
                // The link arrives later through onSuccess; until then urlCardFront stays empty
                // and bt_save keeps polling. On failure the preview is hidden but the cancel
                // button below stays visible.
                UploadTencent.getInstance().uploadPhoto(imagePath, new UploadListener() {
                    @Override
                    public void onFail(String msg) {
                        imgCardFront.setVisibility(View.GONE);
                        imgCardFrontTag.setVisibility(View.GONE);
                        ToastUtils.showShort(R.string.tpscsb);
                    }

                    @Override
                    public void onSuccess(String url) {
                        urlCardFront = url;
                    }
                });
                //判断是否上传图片，成功失败都应该显示删除键

                btFrontCancel.setVisibility(View.VISIBLE);

                // The other side's cancel button is the test for whether that side has been
                // captured. If the front is captured after the back, this is where the flow
                // becomes ready to submit.
                if (btBackCancel.getVisibility() == View.VISIBLE) {
                    btSubmit.setVisibility(View.VISIBLE);
                    checkPermission();
                }
            }
        }
        if (requestCode == 2) {
            String imagePath = CameraActivity.getImagePath(data);
            if (!StringUtils.isEmpty(imagePath)) {
                imgCardBack.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                imgCardBack.setVisibility(View.VISIBLE);
                imgCardBackTag.setVisibility(View.VISIBLE);
                UploadTencent.getInstance().uploadPhoto(imagePath, new UploadListener() {
                    @Override
                    public void onFail(String msg) {
                        imgCardBack.setVisibility(View.GONE);
                        imgCardBackTag.setVisibility(View.GONE);
                        ToastUtils.showShort(R.string.tpscsb);
                    }

                    @Override
                    public void onSuccess(String url) {
                        urlCardBack = url;
                    }
                });
                btBackCancel.setVisibility(View.VISIBLE);
                // Same check as the front branch, with the sides swapped, so the flow becomes
                // ready whichever side is captured second.
                if (btFrontCancel.getVisibility() == View.VISIBLE) {
                    btSubmit.setVisibility(View.VISIBLE);
                    checkPermission();
                }
            }
        }
    }


    /**
     * Holds the running save poller so that it can be stopped from its own tick, on a repeat tap,
     * or in onDestroy.
     */
    private Disposable mCountTimeDisposable;

    /**
     * Runs two requests in a chain: the face photo is uploaded first, and its link is then sent
     * with the name, number and both card links. Every outcome hides the progress indicator.
     */
    private void saveAction() {
        // Reads mFaceFile, which is set only after a face capture, so this step follows
        // bt_take_picture.
        UploadTencent.getInstance().uploadPhoto(mFaceFile.getPath(), new UploadListener() {
            @Override
            public void onFail(String msg) {
                hideProgress();
                DlgMgr.showMsg(getContext(), msg);
                ToastUtils.showShort("图片上传失败");
            }

            @Override
            public void onSuccess(String url) {
                // The request is built inside the upload callback because it needs the face link.
                // On error only the indicator is hidden, and the face panel stays up for another
                // try.
                RemoteService.getInstance().applyMemberCert(etName.getText().toString(), etNumber.getText().toString(), url, urlCardFront, urlCardBack, new HttpDataCallback() {
                    @Override
                    public void onError(String msg) {
                        if (!isAdded()) return;
                        hideProgress();
                    }

                    @Override
                    public void onResult(Result result) {
                        if (!isAdded()) return;
                        hideProgress();
                        // On success the face step is replaced by the review panel, and initNextBT
                        // binds the buttons shown on it.
                        rlTakeFace.setVisibility(View.GONE);
                        rlToastReview.setVisibility(View.VISIBLE);
                        initNextBT();
                    }
                });
            }
        });


    }

    /**
     * Shared by the consent confirmation and the re-certify button. It only swaps the prompt for
     * the form and keeps any earlier text in the fields.
     */
    private void actionRightAway() {
        rlToastWhy.setVisibility(View.GONE);
        rlEditInfo.setVisibility(View.VISIBLE);
    }
}
