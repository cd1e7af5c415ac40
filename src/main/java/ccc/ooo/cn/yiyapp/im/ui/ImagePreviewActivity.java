/*
 * Shows the image at the path given in the intent. Tapping send returns that same path and the
 * original-image checkbox state to the caller as an OK result. Back closes it with no result set,
 * which reaches the caller as canceled.
 */
package ccc.ooo.cn.yiyapp.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.ImageView;

import ccc.ooo.cn.yiyapp.R;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 发送前预览图片，可选择发送原图
 */
public class ImagePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        String path = getIntent().getStringExtra("path");
        // Glide loads and decodes off the main thread, so a large original does not stall the
        // screen.
        Glide.with(this).load(new File(path)).into((ImageView) findViewById(R.id.img));
        CheckBox isOri = findViewById(R.id.cb_ori);
        findViewById(R.id.goback_rl).setOnClickListener(v -> finish());
        findViewById(R.id.bt_send).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("isOri", isOri.isChecked());
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
