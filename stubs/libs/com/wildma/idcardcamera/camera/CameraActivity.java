/*
 * Stand-in for wildma's IDCardCamera library (com.wildma.idcardcamera).
 */
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for wildma IDCardCamera's CameraActivity: no camera. It writes a small card-sized image
 * (one colour for the front, take_type 1, another for the back, 2) to the cache folder and returns
 * its path as the result at once.
 */
public class CameraActivity extends Activity {

    private static final String IMAGE_PATH = "image_path";

    /** 拍照结果里的图片路径；没有时为 "" */
    public static String getImagePath(Intent data) {
        String path = data == null ? null : data.getStringExtra(IMAGE_PATH);
        return path == null ? "" : path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("take_type", 1);
        Bitmap card = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        card.eraseColor(type == 2 ? 0xFFB0C4DE : 0xFFF5DEB3);
        File file = new File(getCacheDir(), "idcard_" + type + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
