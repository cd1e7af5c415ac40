/*
 * Shows the web page whose URL comes in the launch intent, with JavaScript and DOM storage turned
 * on. The title bar follows the page title, and back navigation steps through page history before
 * the activity closes.
 */
package ccc.ooo.cn.yiyapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import ccc.ooo.cn.yiyapp.R;

/**
 * 网页页面（用户协议、隐私政策、活动链接）：标题栏显示网页标题，返回键先网页后退
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    public static void navToWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // onCreate reads the URL back under this same "url" key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which is why it comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);

        findViewById(R.id.goback_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed, so the title bar button also steps back in page
                // history first.
                onBackPressed();
            }
        });
        final TextView tvTitle = findViewById(R.id.tv_title);

        webView = findViewById(R.id.views_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources; it must not be used after this call.
            webView.destroy();
        }
        super.onDestroy();
    }
}
