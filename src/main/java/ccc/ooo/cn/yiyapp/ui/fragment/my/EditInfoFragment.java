/*
 * Lets the signed-in member edit their profile: avatar, photos, nickname, age, height, address,
 * signature, voice clip and two video lists. The profile is loaded once into mBaseInfo, and every
 * picker, popup and child fragment writes its result straight back into that shared object. A
 * field named selectType records whether an image pick is for the avatar or the photo list, so
 * that onActivityResult can route the gallery, camera and crop results. Saving runs a strict
 * chain: avatar, voice, photos, call videos, show videos, then editBaseInfo. Each step starts the
 * next only from its success callback, and any failure stops the chain.
 */
package ccc.ooo.cn.yiyapp.ui.fragment.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.AppContext;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.adapter.PhotoItemAdapter;
import ccc.ooo.cn.yiyapp.base.BaseBackFragment;
import ccc.ooo.cn.yiyapp.entity.MBaseInfo;
import ccc.ooo.cn.yiyapp.entity.Result;
import ccc.ooo.cn.yiyapp.http.RemoteService;
import ccc.ooo.cn.yiyapp.http.UploadTencent;
import ccc.ooo.cn.yiyapp.listener.DialogCallBack;
import ccc.ooo.cn.yiyapp.listener.HttpDataCallback;
import ccc.ooo.cn.yiyapp.listener.OnItemClickListener;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.listener.UploadListener;
import ccc.ooo.cn.yiyapp.listener.UrlListCallBack;
import ccc.ooo.cn.yiyapp.manage.permission.DefaultRationale;
import ccc.ooo.cn.yiyapp.manage.permission.PermissionSetting;
import ccc.ooo.cn.yiyapp.ui.dialog.SelectPhotoDialog;
import ccc.ooo.cn.yiyapp.ui.dialog.VoiceRecordDialog;
import ccc.ooo.cn.yiyapp.ui.popup.EditNamePopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectAddressPopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectAgePopup;
import ccc.ooo.cn.yiyapp.ui.popup.SelectHeightPopup;
import ccc.ooo.cn.yiyapp.ui.popup.ToastPopup;
import ccc.ooo.cn.yiyapp.utils.GlideImageUtil;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditInfoFragment extends BaseBackFragment {

    /**
     * These fragment request codes go through startForResult and come back in onFragmentResult.
     * The activity request codes 0, 1 and 2 used in onActivityResult are a separate channel, so
     * the overlap in values does not clash.
     */
    private static final int REQ_MODIFY_FRAGMENT = 0;
    private static final int REQ_MODIFY_TEL_VIDEOS = 1;
    private static final int REQ_MODIFY_SHOW_VIDEOS = 2;
    /**
     * Width and height in pixels that the crop activity is asked to output, so a cropped image is
     * 500 by 500.
     */
    private static final int CROP = 500;

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.xingbie)
    TextView xingbie;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.bt_tel_videos)
    RelativeLayout btTelVideos;
    @BindView(R.id.bt_show_videos)
    RelativeLayout btShowVideos;
    @BindView(R.id.show_videos_num)
    TextView showVideosNum;
    Unbinder unbinder;
    @BindView(R.id.bt_save)
    TextView btSave;
    @BindView(R.id.bt_age)
    RelativeLayout btAge;
    @BindView(R.id.bt_height)
    RelativeLayout btHeight;
    @BindView(R.id.bt_address)
    RelativeLayout btAddress;
    @BindView(R.id.bt_sign)
    RelativeLayout btSign;
    @BindView(R.id.recy_photo)
    RecyclerView recyPhoto;
    @BindView(R.id.bt_add_photo)
    ImageView btAddPhoto;
    @BindView(R.id.recy_video)
    RecyclerView recyVideo;
    @BindView(R.id.bt_add_video)
    ImageView btAddVideo;
    @BindView(R.id.bt_voice)
    RelativeLayout btVoice;
    @BindView(R.id.tv_voice_time)
    TextView tvVoiceTime;
    @BindView(R.id.voice_has)
    RelativeLayout voiceHas;
    @BindView(R.id.voice_empty)
    ImageView voiceEmpty;
    @BindView(R.id.bt_nike_name)
    RelativeLayout btNikeName;
    @BindView(R.id.tv_nike_name)
    TextView tvNikeName;

    /**
     * The next four fields are filled by getUploadTempFile before the crop starts. showHeadPhoto
     * reads protraitPath and protraitFile after the crop returns, so they must survive between the
     * two activity results.
     */
    private String fileName;
    private String protraitPath;
    private File protraitFile;
    private Uri cropUri;
    /**
     * Absolute path of the file the camera was asked to write into.
     */
    private String theLarge;
    /**
     * Camera output URI, kept so that request code 1 can pass it to the crop step.
     */
    private Uri origUri;
    /**
     * Player for the current voice clip. It is replaced in initVoice, handed to the record dialog,
     * and released in onDestroyView.
     */
    private MediaPlayer mPlayer;
    /**
     * Local path of a newly recorded clip. A non-empty value makes uploadVoice upload it during
     * save.
     */
    private String voicePath;
    /**
     * Set when the prepared clip is under one second. checkInfo refuses to save while it is true.
     */
    private boolean isTooShort;
    private SelectHeightPopup selectHeightPopup;
    private SelectAddressPopup selectAddressPopup;
    private SelectAgePopup selectAgePopup;
    private VoiceRecordDialog voiceRecordDialog;

    private View view;
    /**
     * Starts empty so fields can be read before the server reply replaces it.
     */
    private MBaseInfo mBaseInfo = new MBaseInfo();
    private PhotoItemAdapter photoItemAdapter;
    /**
     * Either "head" or "photo", set by the click handler just before checkPermission. It decides
     * whether a picked image is cropped into the avatar or added to the photo list.
     */
    private String selectType = "";

    public static EditInfoFragment newInstance() {
        return new EditInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so the layout and the profile request run only on the first
        // call. Later calls reuse the same view and keep any unsaved edits in mBaseInfo.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_edit_info, container, false);
            unbinder = ButterKnife.bind(this, attachToSwipeBack(view));
            initTitleBarNav(view, getString(R.string.bianjiziliao));

            // The photo list scrolls horizontally.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyPhoto.setLayoutManager(manager);
            photoItemAdapter = new PhotoItemAdapter(getContext());
            recyPhoto.setAdapter(photoItemAdapter);

            // On error a message is shown and the screen closes, since mBaseInfo stays the empty
            // default and initView is never called.
            RemoteService.getInstance().getMemberBaseInfo(new HttpDataCallback() {
                @Override
                public void onError(String msg) {
                    // The reply can arrive after the fragment has been detached. Without this
                    // check, pop or initView would run on a fragment that has no screen.
                    if (!isAdded()) return;
                    ToastUtils.showShort(msg);
                    pop();
                }

                @Override
                public void onResult(Result result) {
                    if (!isAdded()) return;
                    mBaseInfo = (MBaseInfo) result.getDatas();
                    initView();
                }
            });
        }

        // A cached view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return attachToSwipeBack(view);
    }

    /**
     * Fills every row from mBaseInfo and normalises empty values so later concatenation and upload
     * see strings instead of nulls. It runs only from the profile reply.
     */
    private void initView() {
        GlideImageUtil.loadCenterCropImage(getContext(), AppConfig.checkURL(mBaseInfo.getAvatar()), imgHead);

        photoItemAdapter.setData(mBaseInfo.getPictures());
        // Tapping a photo asks for confirmation and then removes it from the list that will be
        // uploaded on save.
        photoItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position, String tag, RecyclerView.ViewHolder holder) {
                new ToastPopup(getContext(), getString(R.string.sfscgtpw), new DialogCallBack() {
                    @Override
                    public void onCallBack() {
                        // The list may have shrunk while the confirmation popup was open, so the
                        // position is checked again before removing.
                        if(mBaseInfo.getPictures().size() > position){
                            mBaseInfo.getPictures().remove(position);
                            photoItemAdapter.setData(mBaseInfo.getPictures());
                        }
                    }
                });
            }
        });

        tvNikeName.setText(mBaseInfo.getNickname());
        // The sex label comes from AppContext, not from the loaded profile.
        tvSex.setText(AppContext.getInstance().isBoy() ? getString(R.string.nan) : getString(R.string.nv));

        // The call-video and show-video rows are shown only when isBoy is false.
        if (!AppContext.getInstance().isBoy()) {
            btTelVideos.setVisibility(View.VISIBLE);
            btShowVideos.setVisibility(View.VISIBLE);
        }

        // The server stores a birth year, and the age shown is AppContext.year minus it. For
        // example, a year 25 below AppContext.year shows 25 and stores "25" as the age. An empty
        // year leaves the age blank.
        int age = 0;

        if (!StringUtils.isEmpty(mBaseInfo.getYear())) {
            age = Integer.valueOf(mBaseInfo.getYear());
        }

        if (age == 0) {
            tvAge.setText("");
        } else {
            tvAge.setText("" + (AppContext.year - age));
            mBaseInfo.setAge("" + (AppContext.year - age));
        }

        if (!StringUtils.isEmpty(mBaseInfo.getHeight())) {
            tvHeight.setText(mBaseInfo.getHeight() + "cm");
        } else {
            tvHeight.setText("");
            // An empty height is stored as "0" so that the saved profile carries a number.
            mBaseInfo.setHeight("0");
        }

        // Empty address parts become "" so that the label and the saved profile do not contain the
        // text "null" from string concatenation.
        if (StringUtils.isEmpty(mBaseInfo.getProvince())) mBaseInfo.setProvince("");
        if (StringUtils.isEmpty(mBaseInfo.getCity())) mBaseInfo.setCity("");
        if (StringUtils.isEmpty(mBaseInfo.getArea())) mBaseInfo.setArea("");
        tvAddress.setText(mBaseInfo.getProvince() + " " + mBaseInfo.getCity() + " " + mBaseInfo.getArea());
        tvSign.setText(mBaseInfo.getSign());

        // An empty path means the clip already on the profile, if there is one, is loaded.
        initVoice("");

        showVideosNum.setText(mBaseInfo.getShow_videos().size() + "");
    }

    /**
     * The city request is made once the enter animation has finished, not during view creation.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        AppContext.getInstance().getChinaCity();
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
        // Refreshes the show-video count when returning from EditShowVideosFragment, whose result
        // replaced the list in onFragmentResult.
        if (mBaseInfo != null) {
            showVideosNum.setText(mBaseInfo.getShow_videos().size() + "");
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player's native resources when the view goes away. Setting it to null lets
        // initVoice and later callbacks tell that it is gone.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

    }

    @OnClick({R.id.bt_add_photo, R.id.bt_add_video, R.id.bt_age, R.id.bt_height, R.id.bt_address, R.id.bt_sign, R.id.img_head,
            R.id.bt_tel_videos, R.id.bt_show_videos, R.id.bt_save, R.id.bt_voice, R.id.bt_nike_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_tel_videos:
                // Child editors receive the current list and return the edited version through
                // onFragmentResult, keyed by these request codes.
                startForResult(EditTelVideosFragment.newInstance(mBaseInfo.getTel_videos()), REQ_MODIFY_TEL_VIDEOS);
                break;

            case R.id.bt_show_videos:
                startForResult(EditShowVideosFragment.newInstance(mBaseInfo.getShow_videos()), REQ_MODIFY_SHOW_VIDEOS);
                break;

            case R.id.bt_sign:
                startForResult(EditSignFragment.newInstance(mBaseInfo.getSign()), REQ_MODIFY_FRAGMENT);
                break;

            case R.id.img_head:
                // The avatar and photo flows share the permission, picker and activity-result
                // path, and they differ only by this value.
                selectType = "head";
                checkPermission();
                break;

            case R.id.bt_age:
                if (selectAgePopup == null) {
                    selectAgePopup = new SelectAgePopup(getContext());
                }

                // The popup returns a ready age string, which is stored directly. The birth year
                // is not recalculated here.
                selectAgePopup.showPopup(new SelectAgePopup.OnSureListener() {
                    @Override
                    public void onSure(String age) {
                        mBaseInfo.setAge(age);
                        tvAge.setText(age);
                    }
                });
                break;

            case R.id.bt_height:
                if (selectHeightPopup == null) {
                    selectHeightPopup = new SelectHeightPopup(getContext());
                }

                selectHeightPopup.showPopup(new SelectHeightPopup.OnSureListener() {
                    @Override
                    public void onSure(String height) {
                        mBaseInfo.setHeight(height);
                        tvHeight.setText(height + "cm");
                    }
                });
                break;
            case R.id.bt_address:
                if (selectAddressPopup == null) {
                    selectAddressPopup = new SelectAddressPopup(getContext());
                }

                selectAddressPopup.showPopup(new SelectAddressPopup.OnSureListener() {
                            @Override
                            public void onSure(String province, String city, String area) {
                                mBaseInfo.setProvince(province);
                                mBaseInfo.setCity(city);
                                mBaseInfo.setArea(area);
                                tvAddress.setText(province + " " + city + " " + area);
                            }
                        });
                break;

            case R.id.bt_add_photo:
                selectType = "photo";
                checkPermission();
                break;

            case R.id.bt_save:
                checkInfo();
                break;

            case R.id.bt_voice:
                if(voiceRecordDialog == null ){
                    voiceRecordDialog = new VoiceRecordDialog(getContext(),VoiceRecordDialog.From.USER_INFO);
                }

                // The dialog receives the current player, so it can use the clip that is already
                // loaded.
                voiceRecordDialog.showDialog(mPlayer, new PopupListener() {
                    @Override
                    public void onResult(String tag) {
                        // A non-empty tag is the path of a new recording. An empty tag means the
                        // clip was removed, so the stored audio, its length and the too-short flag
                        // are all cleared.
                        if(!StringUtils.isEmpty(tag)){
                            voicePath = tag;
                            initVoice(voicePath);
                        }else{
                            voicePath = "";
                            isTooShort = false;
                            mBaseInfo.setAudios("");
                            mBaseInfo.setAudios_times("");
                            voiceEmpty.setVisibility(View.VISIBLE);
                            voiceHas.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case R.id.bt_nike_name:

                // The nickname is changed on the instant-messaging profile right away through
                // TIMFriendshipManager, not with the save button. The local label is updated only
                // once that call succeeds.
                new EditNamePopup(getContext(), mBaseInfo.getNickname(), new PopupListener() {
                    @Override
                    public void onResult(final String tag) {
                        tvNikeName.setText("正在检查是否可用...");
                        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
                        param.setNickname(tag);
                        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
                            @Override
                            public void onSuccess() {
                                if (!isAdded()) return;
                                tvNikeName.setText(tag);
                                mBaseInfo.setNickname(tag);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                if (!isAdded()) return;

                                // Error code 40005 gets its own fixed message, and any other code
                                // shows the SDK's description. In both cases the label goes back
                                // to the last accepted nickname.
                                if (code == 40005) {
                                    ToastUtils.showShort("昵称不能包含敏感词");
                                } else {
                                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                                    ToastUtils.showShort("请换一个昵称：" + desc);
                                }
                                tvNikeName.setText(mBaseInfo.getNickname());
                                Logger.e("modifyProfile failed: " + code + " desc" + desc);
                            }
                        });

                    }
                });

                break;
        }
    }

    /**
     * Shows the voice row and prepares a player for a new local path or, if the path is empty, for
     * the profile's stored audio. The clip length is read when preparation finishes. If both are
     * empty, the empty placeholder is shown and no player is created.
     */
    private void initVoice(String path){

        if(StringUtils.isEmpty(mBaseInfo.getAudios()) && StringUtils.isEmpty(path)){
            voiceEmpty.setVisibility(View.VISIBLE);
            voiceHas.setVisibility(View.GONE);
            return;
        }

        voiceEmpty.setVisibility(View.GONE);
        voiceHas.setVisibility(View.VISIBLE);

        String url = mBaseInfo.getAudios();
        if(!StringUtils.isEmpty(path)){
            url = path;
        }

        try {
            // Any earlier player is released before being replaced, so only one is held at a time.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if(tvVoiceTime != null){
                        // Duration is in milliseconds and is shown in whole seconds. For example,
                        // 2500 ms shows "2``" and stores "2". A clip of 800 ms shows "0``" and
                        // sets isTooShort, which blocks saving.
                        if(mp.getDuration() < 1000){
                            isTooShort = true;
                        }else{
                            isTooShort = false;
                        }

                        tvVoiceTime.setText(mp.getDuration() / 1000 + "``");
                        mBaseInfo.setAudios_times(mp.getDuration() / 1000 + "");
                    }
                }
            });
            // Preparation is asynchronous, so the length label and isTooShort are set later, in
            // onPrepared.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Entry point of the save chain. It checks the clip length, shows progress, and uploads the
     * avatar only when it is a local path. Each later step is started only from the success
     * callback of the one before, so the profile is sent only after every local file has a remote
     * URL.
     */
    private void checkInfo() {

        if (isTooShort) {
            ToastUtils.showShort("录音时间太短，请重新录制");
            return;
        }

        showProgress();

        // An avatar that does not start with "http" is a local cropped file from showHeadPhoto and
        // must be uploaded first.
        if (mBaseInfo.getAvatar().indexOf("http") != 0) {
            //上传头像
            UploadTencent.getInstance().uploadPhoto(mBaseInfo.getAvatar(), new UploadListener() {
                @Override
                public void onFail(String msg) {
                    hideProgress();
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onSuccess(String url) {
                    // The local path is replaced with the uploaded URL, so editBaseInfo sends the
                    // remote address.
                    mBaseInfo.setAvatar(url);
                    uploadVoice();
                }
            });

        } else {
            uploadVoice();
        }
    }

    private void uploadVoice() {
        // Only a clip recorded in this session has a local path. An unchanged or cleared clip
        // skips the upload.
        if (!StringUtils.isEmpty(voicePath)) {

            //上传录音
            UploadTencent.getInstance().uploadAudios(voicePath, new UploadListener() {
                @Override
                public void onFail(String msg) {
                    hideProgress();
                    ToastUtils.showShort("录音失败，请重试：" + msg);
                }

                @Override
                public void onSuccess(String url) {
                    mBaseInfo.setAudios(url);
                    upload();
                }
            });

        } else {
            upload();
        }
    }

    private void upload() {

        // The whole photo list is handed to uploadPhotoList, and the list it returns replaces it.
        // An empty list skips straight to the call videos.
        if (mBaseInfo.getPictures().size() > 0) {
            UploadTencent.getInstance().uploadPhotoList(mBaseInfo.getPictures(), new UrlListCallBack() {
                @Override
                public void onSuccess(List<String> list) {
                    mBaseInfo.setPictures(list);
                    uploadTelVideos();

                }

                @Override
                public void onFailure(List<String> list, String message) {
                    hideProgress();
                    ToastUtils.showShort(message);
                }
            });
        } else {
            uploadTelVideos();
        }
    }

    private void uploadTelVideos() {
        // Same pattern for the call-video list, whose callback leads to the show videos.
        if (mBaseInfo.getTel_videos().size() > 0) {
            UploadTencent.getInstance().uploadVideosList(mBaseInfo.getTel_videos(), new UrlListCallBack() {
                @Override
                public void onSuccess(List<String> list) {
                    mBaseInfo.setTel_videos(list);
                    uploadVideos();
                }

                @Override
                public void onFailure(List<String> list, String message) {
                    hideProgress();
                    ToastUtils.showShort(message);
                }
            });

        } else {
            uploadVideos();
        }
    }

    private void uploadVideos() {
        // The final step uploads the show videos if there are any, then sends the whole profile
        // with editBaseInfo. Both branches close the screen on success.
        if (mBaseInfo.getShow_videos().size() > 0) {
            UploadTencent.getInstance().uploadVideosList(mBaseInfo.getShow_videos(), new UrlListCallBack() {
                @Override
                public void onSuccess(List<String> list) {
                    mBaseInfo.setShow_videos(list);
                    // The last step. onError hides the progress and shows the message, so the
                    // screen stays open.
                    RemoteService.getInstance().editBaseInfo(mBaseInfo, new HttpDataCallback() {
                        @Override
                        public void onError(String msg) {
                            hideProgress();
                            ToastUtils.showShort(msg);
                        }

                        @Override
                        public void onResult(Result result) {
                            // Progress is hidden and the screen popped only while the fragment is
                            // still attached.
                            if (!isAdded()) return;
                            hideProgress();
                            pop();
                        }
                    });
                }

                @Override
                public void onFailure(List<String> list, String message) {
                    hideProgress();
                    ToastUtils.showShort(message);
                }
            });

        } else {
            // No show videos, so the profile is sent directly with the same handling as above.
            RemoteService.getInstance().editBaseInfo(mBaseInfo, new HttpDataCallback() {
                @Override
                public void onError(String msg) {
                    hideProgress();
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onResult(Result result) {
                    if (!isAdded()) return;
                    hideProgress();
                    pop();
                }
            });
        }
    }

    /**
     * On API 23 and above, camera and storage permissions are requested at runtime, and the picker
     * opens only when they are granted.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            AndPermission.with(getActivity())
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new DefaultRationale())
                    .onGranted(permissions -> selectPhoto())
                    .onDenied(permissions -> {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                            new PermissionSetting(getContext()).showSetting(permissions);
                        }
                    })
                    .start();

        } else {
            //Android6.0以下直接获取权限
            selectPhoto();
        }
    }


    private void selectPhoto() {
        // The first callback opens the gallery and the second opens the camera.
        new SelectPhotoDialog(getContext()).showPayType("相册", "拍照", new DialogCallBack() {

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

    /**
     * 选择图片裁剪
     */
    private void startImagePick() {
        // Both branches open a chooser for images with request code 2. Versions below KitKat use
        // ACTION_GET_CONTENT, and newer ones pick from the external images store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        } else {
            startActivityForResult(Intent.createChooser(new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    "选择图片"), 2);
        }
    }

    /**
     * 选择拍照
     */
    private void startTakePhoto() {

        String sdcardPath = "";

        // Photos are written to a folder on external storage, created if missing. If storage is
        // not mounted, the path stays empty and the camera is not started.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            sdcardPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/mimi/Camera/";
            File path = new File(sdcardPath);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        if (StringUtils.isEmpty(sdcardPath)) {
            ToastUtils.showShort("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The file name comes from the current time to the second, so two photos in the same
        // second would share a file.
        String fileName = "temp_" + new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date()) + ".jpg";
        File file = new File(sdcardPath, fileName);
        theLarge = sdcardPath + fileName;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Up to API 23 a plain file URI is passed. From API 24 the platform rejects file URIs
        // given to other apps, so a FileProvider URI is used, with read and write grants for the
        // camera app.
        if (Build.VERSION.SDK_INT <= 23) {
            origUri = Uri.fromFile(file);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            origUri = FileProvider.getUriForFile(getContext(), "ccc.ooo.cn.yiyapp.fileprovider", file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, origUri);

        // Request code 1 sends the result to the crop step.
        startActivityForResult(intent, 1);
    }

    /**
     * 上传文件存储目录
     */
    private Uri getUploadTempFile() {

        // Creates the save folder if needed and returns a file URI for the crop output. It returns
        // null, after a message, when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savedir = new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            ToastUtils.showShort("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

        // 裁剪头像的绝对路径
        fileName = AppContext.getMemberBean().getMember_name() + "_"
                + TimeUtils.getNowMills() + ".png";
        protraitPath = AppConfig.DEFAULT_SAVE_IMAGE_PATH + fileName;
        protraitFile = new File(protraitPath);
        cropUri = Uri.fromFile(protraitFile);

        return cropUri;
    }

    /**
     * 拍照后裁剪
     *
     * @param data 原始图片
     */
    private void startActionCrop(Uri data) {
        // Sends the image to the crop activity. The cropped file path is chosen by
        // getUploadTempFile here, which must run before the result arrives so showHeadPhoto can
        // find it.
        Intent intent = new Intent("com.android.camera.action.CROP");//打开系统自带的裁剪图片的intent
        if (Build.VERSION.SDK_INT >= 24) {
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile());
        intent.setDataAndType(data, "image/*");//设置要裁剪的图片
        intent.putExtra("crop", "true");//开启裁剪
        // 判断如果华为手机，裁剪不能设置宽高比例
        if (Build.MODEL.contains("VIE-AL10") || Build.MODEL.contains("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);//裁剪框比例
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", CROP);//输出图片大小
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);//去黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边

        // Request code 0 returns to showHeadPhoto with no data, because the output location is
        // already stored in the fields.
        startActivityForResult(intent, 0);//设置裁剪参数显示图片至ImageView
    }

    /**
     * 显示通过摄像头或者相册选择的图片
     *
     * @param data 上传照片路径
     */
    private void showHeadPhoto(Uri data) {

        // For the avatar, the cropped file is shown as a circle, and its local path is stored so
        // that checkInfo uploads it on save.
        if (selectType.equals("head")) {
            if (!StringUtils.isEmpty(protraitPath) && protraitFile.exists()) {
                // 显示新头像
                if (isAdded()) {
                    Glide.with(getContext()).load(Uri.fromFile(protraitFile)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imgHead);
                }

                mBaseInfo.setAvatar(protraitPath);

            } else {
                ToastUtils.showShort("图片不存在，请重试");
            }

        } else {

            // For the photo list, a gallery result arrives as a content URI and is converted to a
            // file path. A null URI means the image came through the crop step, so the cropped
            // file's path is added instead.
            if (!isAdded()) return;

            if (data != null) {
                String path = MyUtils.getRealPathFromUri(getContext(), data);
                mBaseInfo.getPictures().add(path);
                photoItemAdapter.setData(mBaseInfo.getPictures());
            } else {
                mBaseInfo.getPictures().add(protraitPath);
                photoItemAdapter.setData(mBaseInfo.getPictures());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous avatar and photo list stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Gallery result: the avatar is cropped first, while a photo-list image is added
                // without cropping.
                case 2:
                    if (selectType.equals("head")) {
                        startActionCrop(data.getData());// 选择图片后裁剪
                    } else {
                        showHeadPhoto(data.getData());
                    }
                    break;

                // Camera results are always cropped, for both the avatar and the photo list.
                case 1:
                    // 拍照后调用裁剪
                    startActionCrop(origUri);
                    break;

                // Crop finished. showHeadPhoto reads the output from the stored fields, not from
                // the intent.
                case 0:
                    showHeadPhoto(null);
                    break;

            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);

        // A child editor closed without an OK result or data changes nothing.
        if (resultCode != RESULT_OK || data == null) return;

        switch (requestCode) {
            case REQ_MODIFY_FRAGMENT:
                tvSign.setText(data.getString("sign"));
                mBaseInfo.setSign(data.getString("sign"));
                break;

            case REQ_MODIFY_TEL_VIDEOS:
                // The video editors return the whole edited list as a serializable extra, which
                // replaces the list to be uploaded on save.
                mBaseInfo.setTel_videos((List<String>) data.getSerializable("tel_videos"));
                break;


            case REQ_MODIFY_SHOW_VIDEOS:
                mBaseInfo.setShow_videos((List<String>) data.getSerializable("show_videos"));
                break;
        }
    }
}
