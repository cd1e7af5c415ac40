/*
 * Records a short voice clip into an AMR file and lets the user play it back, cancel it or keep
 * it, reporting the outcome through a PopupListener. An integer state drives everything: 0 idle, 1
 * recording, 2 ready to play, 3 playing. The main button dispatches on it, and the start and stop
 * methods for recording and playback each set it together with the button icon and the cancel,
 * save and re-record buttons. A one-second RxJava timer shows the elapsed time and ends recording
 * at a limit chosen by the From value. showDialog displays the dialog, and only its first call
 * sets the initial state.
 */
package ccc.ooo.cn.yiyapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.AppConfig;
import ccc.ooo.cn.yiyapp.R;
import ccc.ooo.cn.yiyapp.listener.PopupListener;
import ccc.ooo.cn.yiyapp.utils.MyUtils;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 语音录制的dialog
 */
public class VoiceRecordDialog {
    Dialog mDialog;
    Context context;
    private From from;

    private Disposable mCountTimeDisposable; //计时器

    /**
     * Path of the current recording. Each startRecording picks a new timestamped name, so a
     * re-record writes a new file instead of overwriting the old one.
     */
    private String mFileName = null;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Player handed in by showDialog for an existing clip; releasePlayer never releases it, so it
     * stays with the caller.
     */
    private MediaPlayer mTray = null;
    private PopupListener listener;

    private int state = 0;//0  初始录制，1 录制中，2开始播放，3.播放中
    /**
     * Guards the one-time setup in showDialog, so showing the dialog again keeps the state and
     * buttons the previous session left.
     */
    private boolean isFirstInit = true;
    /**
     * Set by Save or an existing recording, cleared by startRecording; stopPlaying uses it to show re-record (saved) or
     * cancel and save (unsaved).
     */
    private boolean isSave;
    private boolean voiceChange;

    private TextView tv_toast;
    private Button bt_option;
    private LinearLayout ll_bottom_bt;
    private Button bt_cancel;
    private Button bt_save;
    private Button bt_re_record;

    /**
     * 语音录制的dialog
     * 1. 录制中可以通过再次点击或者时间到达,状态
     */
    public VoiceRecordDialog(Context context, From from) {
        this.context = context;
        this.from = from;
        mDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_record, null);
        mDialog.setContentView(contentView);
        // Any dismissal stops an active recording (keeping the file) or playback, then drops the
        // player created here; a passed-in player is kept.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (state == 1) {
                    stopRecording("");
                } else if (state == 3) {
                    stopPlaying();
                }
                releasePlayer();
            }
        });

        ((RelativeLayout) contentView.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is refused while recording; the user has to stop it with the main button
                // first.
                if (state == 1) {
                    ToastUtils.showShort(R.string.nzzlyz);
                    return;
                } else if (state == 3) {

                    stopPlaying();
                }

                mDialog.dismiss();
            }
        });
        bt_option = (Button) contentView.findViewById(R.id.bt_option);
        bt_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main button steps through 0 -> 1 -> 2 -> 3 -> 2: record, stop recording,
                // play, stop playing.
                if (state == 0) {
                    voiceChange = true;
                    startRecording();

                } else if (state == 1) {//再次点击，
                    stopRecording("");


                } else if (state == 2) {
                    startPlaying();

                } else if (state == 3) {
                    stopPlaying();


                }


            }
        });
        ll_bottom_bt = contentView.findViewById(R.id.ll_bottom_bt);
        //重录
        bt_re_record = contentView.findViewById(R.id.bt_re_record);
        bt_re_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown only for a saved or passed-in clip; starts a fresh recording under a new
                // file name and clears isSave.
                startRecording();
            }
        });
        //取消
        bt_cancel = contentView.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any running recorder and returns to state 0. It then deletes the current
                // file and reports an empty string to the listener.
                stopRecording("cancel");
                deleteFile();
                mDialog.dismiss();
                if (listener != null) listener.onResult("");


            }
        });
        //保存
        bt_save = contentView.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "save" tag marks the clip as saved. The dismissal that follows releases the
                // player prepared for playback, and the listener receives the file path.
                stopRecording("save");
                mDialog.dismiss();
                if (listener != null) listener.onResult(mFileName);
            }
        });

        //创建文件主目录
        File file = new File(AppConfig.DEFAULT_SAVE_MUSIC_PATH);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdir();
        }
        tv_toast = contentView.findViewById(R.id.tv_toast);

        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        //设置弹出动画
        mDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }


    public void showDialog(MediaPlayer tray, PopupListener callBack) {
        listener = callBack;
        mDialog.show();
        // On later calls only the listener is replaced; the recording state is left as it was.
        if (isFirstInit) {
            isFirstInit = false;
            if (tray == null) {

                state = 0;
                ll_bottom_bt.setVisibility(View.GONE);//底部按钮
                tv_toast.setText(R.string.dianjiluyin);
                bt_option.setBackgroundResource(R.mipmap.my_bz_lustart);
            } else {
                // An existing clip starts in state 2 as already saved, so stopPlaying will offer
                // re-record instead of cancel and save. getDuration is in milliseconds: 12500
                // becomes 12 seconds before formatting.
                mPlayer = tray;
                mTray = tray;
                isSave = true;
                state = 2;
                tv_toast.setText(MyUtils.formatTimeS(tray.getDuration() / 1000));
                bt_option.setBackgroundResource(R.mipmap.my_bz_lubof);

                ll_bottom_bt.setVisibility(View.VISIBLE);//底部按钮
                bt_cancel.setVisibility(View.GONE);//取消
                bt_save.setVisibility(View.GONE);//保存
                bt_re_record.setVisibility(View.VISIBLE);//重录
            }


        }
    }

    private void deleteFile() {
        File file = new File(mFileName);
        if (file.exists()) {
            file.delete();
        }

    }

    private void releasePlayer() {
        // The identity check keeps a caller-supplied player alive. The dialog's own player is
        // released and nulled, so that startPlaying builds a new one.
        if (mPlayer != null && mPlayer != mTray) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    //开始播放
    private void startPlaying() {
        try {
            // stopRecording normally prepares the player already. A new one is built from
            // mFileName only when it was released, for example after the dialog was dismissed and
            // shown again.
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mFileName);
                mPlayer.prepare();

            }
            mPlayer.setLooping(true);//循环播放

            mPlayer.start();
            state = 3;//播放中
            bt_option.setBackgroundResource(R.mipmap.my_bz_lustop);

            ll_bottom_bt.setVisibility(View.GONE);
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
        }


    }

    //停止播放 state=2,
    private void stopPlaying() {
        state = 2;
        if (mPlayer != null) {
            // Pausing and rewinding, instead of releasing, keeps the prepared player, so the next
            // play starts from the beginning without preparing again.
            mPlayer.pause();
            mPlayer.seekTo(0);
        }

        bt_option.setBackgroundResource(R.mipmap.my_bz_lubof);

        ll_bottom_bt.setVisibility(View.VISIBLE);
        if (isSave) {
            bt_cancel.setVisibility(View.GONE);//取消
            bt_save.setVisibility(View.GONE);//保存
            bt_re_record.setVisibility(View.VISIBLE);//重录

        } else {
            bt_cancel.setVisibility(View.VISIBLE);//取消
            bt_save.setVisibility(View.VISIBLE);//保存
            bt_re_record.setVisibility(View.GONE);//重录
        }

    }


    private void startRecording() {
        isSave = false;
        state = 1;
        bt_option.setBackgroundResource(R.mipmap.my_bz_lustop);

        ll_bottom_bt.setVisibility(View.VISIBLE);
        bt_cancel.setVisibility(View.VISIBLE);//取消
        bt_save.setVisibility(View.VISIBLE);//保存
        bt_re_record.setVisibility(View.GONE);//重录

        try {
            tv_toast.setText("0:00");

            mFileName = AppConfig.DEFAULT_SAVE_MUSIC_PATH + System.currentTimeMillis() + ".amr";//语音文件保存路径

            killMediaRecorder();//防止重复创建


            // The setters follow MediaRecorder's required sequence: source, output format,
            // encoder, file, then prepare and start.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFileName);


            mRecorder.prepare();
            mRecorder.start();
            //计时器
            if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
                mCountTimeDisposable.dispose();
                mCountTimeDisposable = null;
            }

            // interval emits 0 at once, then 1, 2, ... each second, delivered on the main thread.
            // With a limit of 15, the values 0 to 15 are shown and the emission of 16 stops
            // recording, so a clip lasts about 16 seconds; with 60 it stops at 61.
            mCountTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long second) {
                            int maxThreshold = 15;
                            if (from == From.FRIENDS_CIRCLE) {
                                maxThreshold = 60;
                            }
                            if (second > maxThreshold) {
                                // An automatic stop uses the empty tag: state 2, with cancel and
                                // save offered and isSave still false.
                                stopRecording("");
                            } else {
                                String time = MyUtils.formatTimeS(second);
                                tv_toast.setText(time);

                            }

                        }
                    });

        } catch (Exception e) {
            // Any failure releases the recorder and goes back to idle via the cancel path. With
            // the recorder already null, stopRecording then only disposes the timer and resets the
            // buttons.
            e.printStackTrace();
            killMediaRecorder();
            stopRecording("cancel");
        }
    }

    //释放录音器
    private void killMediaRecorder() {
        if (mRecorder != null) {

            try {
                mRecorder.release();
                mRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 停止录音 ： tag 1. cancel,取消，state=0
     * 2: 保存 state =2，播放按钮状态，显示重录按钮
     */
    private void stopRecording(String tag) {
        // After stopping, a fresh player is prepared on the finished file so state 2 can play at
        // once. Failures here are only logged, and the state update below still runs.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;


                releasePlayer();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mFileName);
                mPlayer.prepare();

            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        if (mCountTimeDisposable != null && !mCountTimeDisposable.isDisposed()) {
            mCountTimeDisposable.dispose();
            mCountTimeDisposable = null;
        }

        // "cancel" returns to idle, and "save" shows re-record and sets isSave. Any other tag,
        // such as the empty one, leaves cancel and save for the user to choose.
        if (tag.equals("cancel")) {
            state = 0;
            tv_toast.setText(R.string.dianjiluyin);
            bt_option.setBackgroundResource(R.mipmap.my_bz_lustart);
            ll_bottom_bt.setVisibility(View.GONE);
        } else {
            state = 2;

            bt_option.setBackgroundResource(R.mipmap.my_bz_lubof);


            ll_bottom_bt.setVisibility(View.VISIBLE);

            if (tag.equals("save")) {
                bt_cancel.setVisibility(View.GONE);//取消
                bt_save.setVisibility(View.GONE);//保存
                bt_re_record.setVisibility(View.VISIBLE);//重录
                isSave = true;

            } else {
                bt_cancel.setVisibility(View.VISIBLE);//取消
                bt_save.setVisibility(View.VISIBLE);//保存
                bt_re_record.setVisibility(View.GONE);//重录
            }
        }


    }


    /**
     * Where the recording is requested from; only FRIENDS_CIRCLE changes behaviour, raising the
     * time limit from 15 to 60.
     */
    public enum From {USER_INFO, FRIENDS_CIRCLE}
}
