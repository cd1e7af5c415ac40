/*
 * Wraps the legacy android.hardware.Camera. openCamera opens the first camera with the requested
 * facing and rotates its preview to match the screen; setPreviewDisplay, startPreview and
 * takePicture then act on that camera, and closeCamera releases it. Every public method is
 * synchronized on the instance. mPreviewing tracks whether preview is running, so start and stop
 * calls are not repeated.
 */
package ccc.ooo.cn.yiyapp.manage.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * 相机管理（android.hardware.Camera）：打开指定朝向的摄像头、预览、拍照。
 * 没有摄像头或打开失败时 openCamera 抛出 IOException，其余操作什么也不做。
 */
public class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    /**
     * Set by startPreview and cleared by stopPreview, takePicture and closeCamera.
     */
    private boolean mPreviewing;

    public CameraManager(Context context) {
        mContext = context;
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    /**
     * 耗时操作，在子线程调用
     */
    public synchronized void openCamera(CameraFacing facing) throws IOException {
        int wanted = facing == CameraFacing.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first id whose facing matches is opened, and later matching cameras are not tried.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != wanted) continue;
            try {
                mCamera = Camera.open(id);
            } catch (RuntimeException e) {
                // Camera.open reports a busy or failed camera with a RuntimeException, which is
                // rewrapped here so callers handle one checked type.
                throw new IOException("相机打开失败", e);
            }
            mCamera.setDisplayOrientation(displayOrientation(info));
            return;
        }
        throw new IOException("没有找到摄像头");
    }

    public synchronized void closeCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
        }
    }

    /**
     * 预览画面方向：按摄像头安装角度和屏幕旋转换算，前置摄像头做镜像
     */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the sum is mirrored: orientation 270 at rotation 0 gives (360 -
            // 270) % 360 = 90. The outer % 360 turns 360 into 0 when the sum is a multiple of 360.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For the back camera, orientation 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    synchronized void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (mCamera != null) mCamera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    /**
     * 拍照，照片数据（JPEG）交给 callback
     */
    public synchronized void takePicture(Context context, Camera.PictureCallback callback) {
        if (mCamera != null && mPreviewing) {
            mCamera.takePicture(null, null, callback);
            // 拍照后预览自动停止
            mPreviewing = false;
        }
    }
}
