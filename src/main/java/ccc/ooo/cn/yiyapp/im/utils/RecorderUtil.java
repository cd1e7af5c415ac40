/*
 * Records microphone audio as AMR narrowband, writing each take to a new cache file, and measures
 * how long it ran. startRecording first ends any earlier take, and stopRecording sets the duration
 * that getTimeInterval reports in whole seconds.
 */
package ccc.ooo.cn.yiyapp.im.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

/**
 * 录音，每次录音写入新的文件
 */
public class RecorderUtil {

    private static final String TAG = "RecorderUtil";
    private String filePath;
    private MediaRecorder recorder;
    private long startTime;
    private long timeInterval;

    public void startRecording() {
        // Releases a recorder left running from a previous take and resets the duration to 0.
        stopRecording();
        filePath = FileUtil.getCacheFilePath("voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            // 没有麦克风时不录，时长为0，界面按“太短”处理
            Log.e(TAG, "start recording failed:" + e);
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        // Reset before the null check, so a stop with nothing recording, or a stop that throws,
        // leaves the duration at 0.
        timeInterval = 0;
        if (recorder == null) return;
        try {
            recorder.stop();
            timeInterval = SystemClock.elapsedRealtime() - startTime;
        } catch (RuntimeException e) {
            Log.e(TAG, "stop recording failed:" + e);
        }
        recorder.release();
        recorder = null;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * @return 录音时长（秒）
     */
    public long getTimeInterval() {
        // Milliseconds are truncated to seconds: 1999 ms gives 1.
        return timeInterval / 1000;
    }
}
