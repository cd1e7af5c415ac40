/*
 * Lets the user compose a post with text, emoticons, and either a voice recording or up to nine
 * pictures, then publishes it. Pictures come from the gallery or from the camera, whose shot is
 * cropped and saved before its path joins the pictures list shown in a horizontal RecyclerView.
 * Pressing release runs checkInfo, then uploadVoice, then upload: the voice file and the pictures
 * go through UploadTencent first, so RemoteService.addFriendsMessage receives remote URLs, and the
 * activity finishes once the post succeeds. The fields voicePath, voices, voices_time, isTooShort
 * and pictures are shared by these steps and by the click handlers, which keep voice and pictures
 * mutually exclusive. Emoticons are ImageSpans over their index digits, which getContent turns
 * into [em:N] markers before sending.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.find.circle;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.PhotoItemAdapter;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.im.ui.customview.ChatInput;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.listener.UrlListCallBack;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.LoadingDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.SelectPhotoDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.VoiceRecordDialog;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.MyUtils;
import ccc.ooo.cn.yiyapp.utils.StatusBarUtil;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the TextWatcher of etInput, which initView registers.
 */
public class AddCircleActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.cancel_rl)
    RelativeLayout cancelRl;
    @BindView(R.id.release_rl)
    RelativeLayout releaseRl;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.bt_voice_del)
    RelativeLayout btVoiceDel;
    @BindView(R.id.bt_voice)
    RelativeLayout btVoice;
    @BindView(R.id.bt_add_voice)
    RelativeLayout btAddVoice;
    @BindView(R.id.bt_photo)
    RelativeLayout btPhoto;
    @BindView(R.id.bt_camera)
    RelativeLayout btCamera;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.bt_emoticon)
    RelativeLayout btEmoticon;
    @BindView(R.id.recy_photo)
    RecyclerView recyPhoto;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;
    @BindView(R.id.emoticonPanel)
    LinearLayout emoticonPanel;

    private static final int CROP = 500; // 手机截图最大尺寸
    /**
     * Current input panel state. updateView compares against it, and leavingCurrentState tears
     * down whatever it names before a switch; it starts at NONE, so the first switch has nothing
     * to tear down.
     */
    private ChatInput.InputMode inputMode = ChatInput.InputMode.NONE;
    /**
     * Set once prepareEmoticon has built the grid, so the 35 cells are created only on the first
     * switch to EMOTICON.
     */
    private boolean isEmoticonReady;
    private PhotoItemAdapter photoItemAdapter;
    private VoiceRecordDialog voiceRecordDialog;
    private MediaPlayer mPlayer;
    /**
     * voicePath is the local recording path and decides whether a voice is attached; voices starts
     * empty and becomes the remote URL after uploadVoice succeeds; content holds the text
     * converted by getContent at release time.
     */
    private String voicePath, content = "", voices = "";
    /**
     * Whole seconds of the prepared recording, written by the onPrepared listener in initVoice and
     * sent with the post; reset to 0 whenever the voice is removed.
     */
    private int voices_time = 0;
    /**
     * Local file paths of the chosen pictures while composing, capped at 9 by the click checks;
     * upload swaps in remote URLs while the post is in flight.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * True when the prepared recording is shorter than 1000 ms; checkInfo refuses to post while a
     * voice is attached and this holds.
     */
    private boolean isTooShort;
    private LoadingDialog loadingDialog;
    /**
     * "photo" when the gallery or camera buttons start a pick, "head" from the img_head branch;
     * onActivityResult and showHeadPhoto use it to choose between only checking the crop result
     * and adding to pictures.
     */
    private String selectType = "";
    private CharSequence lastText = "";

    /**
     * Starts this activity from any context with no extras, so every post starts empty.
     */
    public static void navToActivity(Context context) {
        Intent intent = new Intent(context, AddCircleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_circle);
        // Binds the @BindView fields and the @OnClick handler; it has to follow setContentView so
        // the views already exist.
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 初始隐藏软键盘


        initView();

    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal, so the selected pictures sit in one scrolling row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyPhoto.setLayoutManager(manager);
        photoItemAdapter = new PhotoItemAdapter(this);
        recyPhoto.setAdapter(photoItemAdapter);
        photoItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, String date, RecyclerView.ViewHolder holder) {

                // Tapping a picture first asks for confirmation through ToastPopup; only the
                // confirm callback removes it.
                new ToastPopup(AddCircleActivity.this, getString(R.string.sfscgtpw), new DialogCallBack() {
                    @Override
                    public void onCallBack() {

                        // Re-checks the bound because the list may have changed while the popup
                        // was open; setData then rebinds the adapter to the shortened list.
                        if (pictures.size() > position) {
                            pictures.remove(position);
                            photoItemAdapter.setData(pictures);
                        }
                    }
                });

            }
        });


        // With voices still empty and an empty argument, this only hides the voice bar at start.
        initVoice("");
        // 监听文字框
        etInput.addTextChangedListener(this);

        // 输入框焦点变化
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus, e.g. by tapping the box while the emoticon panel is up, switches
                // to TEXT, which hides the panel through leavingCurrentState.
                if (hasFocus) {
                    updateView(ChatInput.InputMode.TEXT);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 关闭播放器
        if (mPlayer != null) {
            // Releases the native player so its playback resources are not held after the screen
            // closes.
            mPlayer.release();
            mPlayer = null;
        }

        // Dismisses the loading dialog so it does not outlive the activity window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        hideProgress();
    }

    /**
     * Every button on the screen routes here by view id; each case stands alone, and several
     * return early after a toast.
     */
    @OnClick({R.id.cancel_rl, R.id.release_rl, R.id.bt_camera, R.id.bt_photo, R.id.bt_voice_del, R.id.bt_voice, R.id.bt_add_voice, R.id.bt_emoticon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_rl:
                finish();
                break;
            case R.id.release_rl:
                checkInfo();
                break;
            case R.id.bt_add_voice:

                // Voice and pictures are exclusive: a recording can only be added while no picture
                // is selected, mirrored by the voicePath checks on the two photo buttons.
                if (pictures.size() > 0) {
                    ToastUtils.showShort("一条动态语音或图片只能选择一种");
                    return;
                }

                // 语音录制
                if (voiceRecordDialog == null) {
                    // Created lazily once and reused for later recordings.
                    voiceRecordDialog = new VoiceRecordDialog(this, VoiceRecordDialog.From.FRIENDS_CIRCLE);
                }

                // Passes the current player to the dialog; a non-empty result is the new local
                // recording path, while an empty result clears all voice state and hides the bar.
                voiceRecordDialog.showDialog(mPlayer, new PopupListener() {
                    @Override
                    public void onResult(String data) {
                        if (!StringUtils.isEmpty(data)) {
                            voicePath = data;
                            initVoice(voicePath);
                        } else {
                            voices_time = 0;
                            voicePath = "";
                            voices = "";
                            llVoice.setVisibility(View.GONE);
                        }
                    }
                });

                break;
            case R.id.bt_voice_del:
                // Clears every voice field, so checkInfo and upload treat the post as voice-free
                // and 0 is the duration sent.
                voicePath = "";
                voices = "";
                voices_time = 0;
                llVoice.setVisibility(View.GONE);
                break;
            case R.id.bt_voice:

                // Plays the recording prepared by initVoice; with no player prepared, nothing
                // happens.
                if (mPlayer != null) {
                    mPlayer.start();
                }

                break;
            case R.id.img_head:

                selectType = "head";
                checkPermission();

                break;
            case R.id.bt_camera:
                // Refuses when a voice is attached, or when pictures already holds 9 paths, so a
                // tenth can never be added.
                if (!StringUtils.isEmpty(voicePath)) {
                    ToastUtils.showShort("一条动态语音或图片只能选择一种");
                    return;
                } else if (pictures.size() >= 9) {
                    ToastUtils.showShort("图片最多只能9张");
                    return;
                }

                selectType = "photo";

                // From API 23 (M) camera and storage are runtime permissions, so AndPermission
                // asks first and startTakePhoto runs only on grant; below that, the permissions
                // come with the install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new DefaultRationale())
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    startTakePhoto();
                                }
                            })
                            .onDenied(new Action() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    // Permissions are not allowed.
                                    if (AndPermission.hasAlwaysDeniedPermission(AddCircleActivity.this, permissions)) {
                                        // When the user has chosen never to be asked again,
                                        // PermissionSetting leads to the system settings instead
                                        // of failing silently.
                                        new PermissionSetting(AddCircleActivity.this).showSetting(permissions);
                                    }
                                }
                            })
                            .start();
                } else {
                    startTakePhoto();
                }

                break;
            case R.id.bt_photo:

                // Same checks as the camera button, then the gallery picker behind the same
                // permission request.
                if (!StringUtils.isEmpty(voicePath)) {
                    ToastUtils.showShort("一条动态语音或图片只能选择一种");
                    return;
                } else if (pictures.size() >= 9) {
                    ToastUtils.showShort("图片最多只能9张");
                    return;
                }

                selectType = "photo";

                // 相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .rationale(new DefaultRationale())
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    startImagePick();
                                }
                            })
                            .onDenied(new Action() {
                                @Override
                                public void onAction(@NonNull List<String> permissions) {
                                    // Permissions are not allowed.
                                    if (AndPermission.hasAlwaysDeniedPermission(AddCircleActivity.this, permissions)) {
                                        new PermissionSetting(AddCircleActivity.this).showSetting(permissions);
                                    }
                                }
                            })
                            .start();
                } else {
                    startImagePick();
                }

                break;
            case R.id.bt_emoticon:
                // Toggles: from EMOTICON back to TEXT, and from any other mode to EMOTICON.
                ChatInput.InputMode newMode = (inputMode == ChatInput.InputMode.EMOTICON) ? ChatInput.InputMode.TEXT : ChatInput.InputMode.EMOTICON;
                updateView(newMode);
                break;
        }
    }

    // 初始化录音文件
    private void initVoice(String voiceNew) {
        // Picks the audio source: voiceNew wins when non-empty, otherwise the stored voices; with
        // both empty the bar is hidden and no player is made. For example, voices "" with a local
        // path gives that path, and a voices URL with an empty voiceNew gives the URL.
        if (StringUtils.isEmpty(voices) && StringUtils.isEmpty(voiceNew)) {
            llVoice.setVisibility(View.GONE);
            return;
        } else {
            llVoice.setVisibility(View.VISIBLE);
        }

        String dataSource = StringUtils.isEmpty(voices) ? voiceNew : voices;

        // 初始化音频地址
        if (!StringUtils.isEmpty(voiceNew)) {
            dataSource = voiceNew;
        }

        try {
            // Releases the previous player before replacing it, so only one player exists and
            // bt_voice always plays the newest source.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(dataSource);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // The null check covers a callback that arrives after the views are gone.
                    if (tvVoiceTime != null) {
                        // Duration is in milliseconds: 2700 ms gives isTooShort false and
                        // voices_time 2, shown as 2``, while 800 ms gives true and 0.
                        if (mp.getDuration() < 1000) {
                            isTooShort = true;
                        } else {
                            isTooShort = false;
                        }
                        voices_time = mp.getDuration() / 1000;
                        tvVoiceTime.setText(voices_time + "``");
                    }
                }
            });
            // Prepares off the calling thread; until onPrepared runs, voices_time and isTooShort
            // keep their previous values.
            mPlayer.prepareAsync();

        } catch (IOException e) {
            // A setDataSource failure only shows a toast, and the bar stays visible.
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Creates the dialog once and reuses it on later calls.
     */
    protected void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWihtType(false);
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The value sent to the server must come from this call.
     */
    private void checkInfo() {
        // Emoticon spans become [em:N] markers before the emptiness check, so a post made only of
        // emoticons still counts as text.
        content = getContent(etInput.getText());

        // A post needs at least one of text, voice or pictures.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(voicePath) && pictures.size() == 0) {
            ToastUtils.showShort("动态必须包含文字或语音、图片");
            return;
        }

        // isTooShort reflects the current recording only once its onPrepared has run.
        if (!StringUtils.isEmpty(voicePath) && isTooShort) {
            ToastUtils.showShort("录音时间太短，请重新录制");
            return;
        }

        // The dialog stays up across the whole upload chain; each failure path below hides it.
        showProgress();
        uploadVoice();
    }

    private void uploadVoice() {

        // Without a recording, voices stays as it is and upload runs directly.
        if (!StringUtils.isEmpty(voicePath)) {
            UploadTencent.getInstance().uploadAudios(voicePath, new UploadListener() {
                @Override
                public void onFail(String msg) {
                    hideProgress();
                    ToastUtils.showShort("录音上传失败：" + msg);
                }

                @Override
                public void onSuccess(String url) {
                    // Stores the remote URL so addFriendsMessage sends it instead of the local
                    // path; upload is reached only after this success.
                    voices = url;
                    upload();
                }
            });
        } else {
            upload();
        }

    }

    private void upload() {

        // Pictures are uploaded as one list, and the post is sent only from the success callback,
        // so it never goes out with local paths.
        if (pictures.size() > 0) {
            UploadTencent.getInstance().uploadPhotoList(pictures, new UrlListCallBack() {
                @Override
                public void onSuccess(List<String> urls) {

                    // Until the post fails, pictures holds the remote URLs returned by the uploader,
                    // not local paths.
                    final List<String> localPictures = pictures;
                    pictures = urls;

                    // voices and voices_time were set by uploadVoice and initVoice; content was
                    // fixed by checkInfo.
                    RemoteService.getInstance().addFriendsMessage(content, voices, voices_time, pictures, new HttpDataCallback() {

                        @Override
                        public void onError(String error) {
                            // Restoring the local paths lets another release press upload the same
                            // files again.
                            pictures = localPictures;
                            // Skips the dialog and finish calls when the callback arrives after
                            // the activity has started closing.
                            if (!isFinishing() && !isDestroyed()) {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onResult(Result response) {

                            if (!isFinishing() && !isDestroyed()) {
                                hideProgress();
                                finish();
                            }
                        }
                    });

                }

                @Override
                public void onFailure(List<String> urls, String msg) {
                    // On upload failure pictures still holds the local paths, so the user can
                    // retry.
                    hideProgress();
                    ToastUtils.showShort(msg);
                }
            });
        } else {

            // With no pictures, an empty list is sent along with any voice or text.
            RemoteService.getInstance().addFriendsMessage(content, voices, voices_time, pictures, new HttpDataCallback() {

                @Override
                public void onError(String error) {
                    hideProgress();
                }

                @Override
                public void onResult(Result response) {

                    hideProgress();
                    finish();

                }
            });

        }

    }

    /**
     * Asks for camera and storage access where runtime permissions exist, then offers the
     * gallery-or-camera choice; only the head branch calls it.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new DefaultRationale())
                    .onGranted(new Action() {
                        @Override
                        public void onAction(List<String> permissions) {
                            selectPhoto();
                        }
                    })
                    .onDenied(new Action() {
                        @Override
                        public void onAction(@NonNull List<String> permissions) {
                            // Permissions are not allowed.
                            if (AndPermission.hasAlwaysDeniedPermission(AddCircleActivity.this, permissions)) {
                                new PermissionSetting(AddCircleActivity.this).showSetting(permissions);
                            }
                        }
                    })
                    .start();
        } else {
            selectPhoto();
        }
    }

    private void selectPhoto() {

        // The first callback opens the gallery, the second the camera.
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
        // Below API 19 the generic content picker is used; from 19 on, ACTION_PICK runs against
        // the external image store. Both answer under request code 2, handled in onActivityResult.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    /**
     * 拍照
     */
    private void startTakePhoto() {

        try {
            // Stays empty when storage is not mounted, which the check below turns into a toast
            // and an early return.
            String sdcardPath = "";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                sdcardPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/mimi/Camera/";
                // 保存SD卡路径
                File saveDir = new File(sdcardPath);
                if (!saveDir.exists()) {
                    // Creates the whole folder chain on first use.
                    saveDir.mkdirs();
                }
            }

            if (StringUtils.isEmpty(sdcardPath)) {
                ToastUtils.showShort("无法保存照片，请检查SD卡是否挂载");
                return;
            }

            // Names have one-second precision, so two shots in the same second map to the same
            // file.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String filename = timeStampFormat.format(new Date());
            // These locals shadow the fields of the same names; the fields are filled later by
            // getUploadTempFile for the cropped copy.
            String protraitPath = "temp_" + filename + ".jpg";
            File protraitFile = new File(sdcardPath, protraitPath);

            // 拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 判断版本是否在7.0以上
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Up to API 23 a file Uri is passed directly; from API 24, exposing a file Uri to
                // another app throws, so a FileProvider content Uri with read and write grants is
                // used instead.
                origUri = Uri.fromFile(protraitFile);
            } else {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                origUri = FileProvider.getUriForFile(this, "ccc.ooo.cn.yiyapp.fileprovider", protraitFile);
            }
            // The camera writes the full image to origUri, which request 1 in onActivityResult
            // hands to startActionCrop.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure here, e.g. no camera app to handle the intent, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Camera target kept across the camera round trip; the four fields below describe the crop
     * output file set by getUploadTempFile and read back by showHeadPhoto.
     */
    private Uri origUri;
    private Uri cropUri;
    private File protraitFile;
    private String protraitPath;
    private String fileName;

    /**
     * Builds a fresh crop target: a member name "abc" gives abc_<millis>.png under
     * AppConfig.DEFAULT_SAVE_IMAGE_PATH, which must end with a separator because the two are
     * joined directly. Returns null when storage is unmounted, and the fields then keep their
     * earlier values.
     */
    private Uri getUploadTempFile() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }

            // Relies on AppContext.getMemberBean() holding the current member.
            fileName = AppContext.getMemberBean().getMember_name() + "_" + TimeUtils.getNowMills() + ".png";

            protraitPath = AppConfig.DEFAULT_SAVE_IMAGE_PATH
                    + fileName;
            protraitFile = new File(protraitPath);

            cropUri = Uri.fromFile(protraitFile);
            return cropUri;
        } else {
            ToastUtils.showShort("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }

    /**
     * Sends the image to a crop activity that writes a CROP by CROP (500 by 500) image into the
     * file from getUploadTempFile and answers with request code 0.
     */
    private void startActionCrop(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //添加Uri临时读权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and later the source may be a FileProvider Uri, so the crop app needs a
            // read grant.
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile());
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        // Devices whose model string contains either value get their own aspect extras; every
        // other device gets 1:1.
        if (Build.MODEL.contains("VIE-AL10") || Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        // Together with scaleUpIfNeeded, lets a smaller selection be enlarged to the output size.
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true); // 去黑边
        startActivityForResult(intent, 0);
    }


    // 显示头像、拍照、相册
    private void showHeadPhoto(Uri uri) {

        // In head mode only the crop result's existence is checked; nothing is added to pictures.
        if (selectType.equals("head")) {
            if (StringUtils.isEmpty(protraitPath) || !protraitFile.exists()) {
                ToastUtils.showShort("图片不存在，请重试");
            }
        } else {
            // A gallery Uri is resolved to a file path, while a null Uri means the crop result,
            // whose path getUploadTempFile stored in protraitPath. Each addition rebinds the
            // adapter to the full list.
            if (uri != null) {
                String realPath = MyUtils.getRealPathFromUri(AddCircleActivity.this, uri);
                pictures.add(realPath);
                photoItemAdapter.setData(pictures);
            } else {
                pictures.add(protraitPath);
                photoItemAdapter.setData(pictures);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored, so a cancelled camera
        // shot leaves pictures unchanged.
        if (resultCode == -1) {
            // Camera flow: request 1 goes to the crop, request 0 then calls showHeadPhoto(null),
            // which adds the cropped file. Gallery picks in photo mode skip the crop and add the
            // picked file directly.
            switch (requestCode) {
                case 0: // 表示来自截图
                    showHeadPhoto(null);
                    break;
                case 1: // 照相时调用
                    startActionCrop(origUri);
                    break;
                case 2: // 表示来自相册
                    if (selectType.equals("head")) {
                        startActionCrop(data.getData());
                    } else {
                        showHeadPhoto(data.getData());
                    }
                    break;
            }
        }
    }


    /**
     * 预加载表情面板
     */
    private void prepareEmoticon() {
        // Without a panel there is nothing to fill, and isEmoticonReady stays false.
        if (emoticonPanel == null) {
            return;
        }
        // 5 rows of 7 cells; the last cell of the first row is a delete key, and every other cell
        // is an emoticon.
        for (int j = 0; j < 5; j++) {
            LinearLayout horLayout = new LinearLayout(this);
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            horLayout.setLayoutParams(rowLp);
            for (int i = 0; i < 7; i++) {
                if (j == 0 && i == 6) {
                    ImageView iv = new ImageView(this);
                    iv.setImageResource(R.mipmap.msg_bqsc);
                    LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    iv.setLayoutParams(iconLp);
                    horLayout.addView(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a DEL down and up pair to the box, so it deletes at the cursor
                            // like a hardware backspace.
                            final KeyEvent delDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                            final KeyEvent delUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                            etInput.onKeyDown(KeyEvent.KEYCODE_DEL, delDown);
                            etInput.onKeyUp(KeyEvent.KEYCODE_DEL, delUp);
                        }
                    });
                } else {
                    try {
                        AssetManager am = getAssets();
                        // The asset number is row*7+column, so row 1, column 2 loads
                        // emoticon/9.gif; number 6 falls on the delete cell and is never loaded,
                        // and the highest is 34.
                        final int index = j * 7 + i;
                        InputStream is = am.open(String.format("emoticon/%d.gif", index));
                        // 显示图片
                        Bitmap bitmap = BitmapFactory.decodeStream(is);

                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // For example, a 20 by 20 asset becomes 70 by 70.
                        float scale = 3.5f;//图片缩放比例
                        matrix.postScale(scale, scale);
                        final Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                        final ImageView iv = new ImageView(this);
                        iv.setImageBitmap(resizeBmp);

                        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        iv.setLayoutParams(iconLp);
                        horLayout.addView(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Inserts the index digits covered by an ImageSpan of the scaled
                                // bitmap; getContent later reads those digits back, so index 12
                                // inserts "12" displayed as the image.
                                String showText = String.valueOf(index);
                                SpannableString spannable = new SpannableString(String.valueOf(index));
                                spannable.setSpan(new ImageSpan(AppContext.getContext(), resizeBmp, ImageSpan.ALIGN_BASELINE), 0, showText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                etInput.append(spannable);
                            }
                        });
                        is.close();
                    } catch (IOException e) {
                        // 无法加载的表情直接跳过
                    }
                }
            }
            emoticonPanel.addView(horLayout);
        }
        // Set even when some assets failed, so the grid is never rebuilt.
        isEmoticonReady = true;
    }


    /**
     * Walks the spans left to right, copying the plain text between them and replacing each span's
     * digits with [em:N]. Example: "hi", then a span over "12", then "!": the span has start 2 and
     * end 4, so "hi" is copied, [em:12] appended, index becomes 4, and "!" follows, giving
     * "hi[em:12]!".
     */
    private String getContent(Editable text) {
        StringBuilder msg = new StringBuilder();
        int index = 0;
        int len = text.length();
        ImageSpan[] spans = text.getSpans(0, len, ImageSpan.class);

        for (ImageSpan span : sortByIndex(text, spans)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);

            if (index < start) {
                msg.append(text.subSequence(index, start).toString());
            }

            // parseInt needs the covered text to be digits only, which is what the emoticon click
            // inserts; leading zeros would be dropped.
            String str = "[em:" + Integer.parseInt(text.subSequence(start, end).toString()) + "]";
            msg.append(str);
            index = end;
        }

        if (index < text.length()) {
            msg.append(text.subSequence(index, text.length()).toString());
        }
        return msg.toString();
    }


    /**
     * Orders the spans by start offset, because the index cursor in getContent assumes ascending
     * positions; offsets within one text are small non-negative ints, so the subtraction cannot
     * overflow.
     */
    private List<ImageSpan> sortByIndex(final Editable text, ImageSpan[] spans) {
        List<ImageSpan> list = new ArrayList<ImageSpan>();
        for (ImageSpan s : spans) {
            list.add(s);
        }

        Collections.sort(list, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan o1, ImageSpan o2) {
                int start1 = text.getSpanStart(o1);
                int start2 = text.getSpanStart(o2);
                return start1 - start2;
            }
        });

        return list;
    }


    /**
     * The same mode is a no-op; otherwise the old mode is torn down before inputMode changes,
     * because leavingCurrentState switches on the old value.
     */
    private void updateView(ChatInput.InputMode newMode) {
        if (newMode == inputMode) {
            return;
        }
        leavingCurrentState();
        inputMode = newMode;
        switch (inputMode) {
            case TEXT:
                // The keyboard is requested only when the box actually took focus.
                if (etInput.requestFocus()) {
                    // 初次点击没焦点，需要focus后才弹出 键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case EMOTICON:
                if (!isEmoticonReady) {
                    prepareEmoticon();
                }
                // Shows the panel 300 ms later on the main thread, after leavingCurrentState has
                // already asked for the keyboard to close.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emoticonPanel.setVisibility(View.VISIBLE);
                    }
                }, 300);
                break;
        }
    }

    // 复位输入框选中的状态：键盘/表情 都要重置为初始状态
    private void leavingCurrentState() {
        // NONE needs no cleanup.
        switch (inputMode) {
            case TEXT:
                View view = getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard through the focused view's window token, then drops focus so
                // a later tap fires the focus listener again.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                etInput.clearFocus();
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Keeps the text as it was before each edit, spans included, so onTextChanged can restore it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        lastText = new SpannableStringBuilder(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When MyUtils.isEmoji holds for the whole text, the edit is undone by restoring the
        // snapshot with its spans and moving the cursor to the end. setText fires the watcher
        // again, and that nested pass restores again only if isEmoji still holds for the restored
        // text.
        if (MyUtils.isEmoji(s.toString())) {
            etInput.setText(lastText);
            etInput.setSelection(etInput.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
