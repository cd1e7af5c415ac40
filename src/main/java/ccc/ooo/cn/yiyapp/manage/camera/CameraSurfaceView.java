/*
 * Preview surface that starts camera preview only once the surface exists and onResume has run;
 * whichever of the two comes second triggers it. Preview stops when the surface is destroyed.
 */
package ccc.ooo.cn.yiyapp.manage.camera;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览 View：Surface 创建后接到 CameraManager 上，onResume 之后开始预览
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraManager mCameraManager;
    private boolean mSurfaceReady;
    private boolean mResumed;

    public CameraSurfaceView(Activity activity, CameraManager cameraManager) {
        super(activity);
        mCameraManager = cameraManager;
        getHolder().addCallback(this);
    }

    public void onResume() {
        mResumed = true;
        if (mSurfaceReady) mCameraManager.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCameraManager.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
            // Without a display the preview is never started, because mSurfaceReady stays false.
            return;
        }
        mSurfaceReady = true;
        if (mResumed) mCameraManager.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that a later onResume does not start preview without a surface.
        mSurfaceReady = false;
        mCameraManager.stopPreview();
    }
}
