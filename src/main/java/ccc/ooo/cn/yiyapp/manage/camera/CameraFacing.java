/*
 * Selects whether CameraManager.openCamera looks for the front or the back camera.
 */
package ccc.ooo.cn.yiyapp.manage.camera;

/**
 * 摄像头朝向
 */
public enum CameraFacing {
    FRONT,
    BACK
}
