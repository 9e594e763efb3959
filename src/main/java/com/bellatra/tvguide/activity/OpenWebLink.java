/*
 * Reads the amount, method and tran_id extras, POSTs a form built from the amount and tran_id to a
 * payment page in a WebView, and keeps navigation inside that view. When a loaded page's URL
 * contains "success" or "fail", the activity closes and leaves a result message in the static
 * AppConfig.SSL_PAYMENT_INFO, which SSLActivity shows when it restarts.
 */
package com.bellatra.tvguide.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.AppConfig;

import org.apache.http.util.EncodingUtils;

public class OpenWebLink extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    private Context context;
    String amount, method, tran_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_open_web_link);
        Intent intent = getIntent();
        amount = intent.getStringExtra("amount");
        method = intent.getStringExtra("method");
        tran_id = intent.getStringExtra("tran_id");

        webView = (WebView) findViewById(R.id.web_view);
        openUrl(amount, method, tran_id);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openUrl(String amount, String method, String tran_id) {
        String method_code = "MasterCard";
        String postData = "total_amount=" + amount + "&card_name=" + method_code + "&tran_id=" + tran_id;
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.postUrl("http://payments.example/tvg_ssl/payment", EncodingUtils.getBytes(postData, "base64"));
    }

    public class MyWebViewClient extends WebViewClient {
        boolean flag;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // "success" is tested first, so a URL containing both words counts as success, and
            // URLs with neither word leave the activity open. finish() only schedules the close,
            // so the message is stored before SSLActivity's onRestart reads it.
            if (url.contains("success")) {
                finish();
                AppConfig.SSL_PAYMENT_INFO = "Payment successfully completed";
            } else if (url.contains("fail")) {
                finish();
                AppConfig.SSL_PAYMENT_INFO = "Payment failed";
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
