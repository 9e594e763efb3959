/*
 * Lets the user pick an amount and a payment method from two spinners, then starts OpenWebLink
 * with them and a transaction id as extras. When the activity comes back from the stopped state,
 * onRestart copies AppConfig.SSL_PAYMENT_INFO (the result OpenWebLink stores) into the info label.
 * The toolbar's up button closes the screen.
 */
package com.bellatra.tvguide.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.AppConfig;

import org.apache.http.util.EncodingUtils;

public class SSLActivity extends AppCompatActivity {
    private Toolbar toolbar;                              // Declaring the Toolbar Object

    WebView web;
    Button btnPayNow;
    Spinner spinner_amount, spinner_method;
    TextView tvPaymentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_ssl_payment);

        btnPayNow = (Button) findViewById(R.id.btnPay);
        tvPaymentInfo = (TextView) findViewById(R.id.tv_payment_info);
        spinner_amount = (Spinner) findViewById(R.id.spinner_amount);
        spinner_method = (Spinner) findViewById(R.id.spinner_paymnet_method);

        // The spinners show these strings as they are, and the selected string becomes the extra;
        // choosing the second amount sends "100".
        String amount_list[] = {"50", "100", "200"};
        String method_list[] = {"BRAC MASTER", "DBBL Nexaus", "Bank Asia IB", "Mutual Trust Bank IB", "Bkash Mobile Banking", "DBBL Mobile Banking"};

        spinner_amount.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, amount_list));
        spinner_method.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, method_list));

        // Assigning the Toolbar object to the view
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SSLActivity.this, OpenWebLink.class);
                // Both spinner adapters are non-empty, so there is always a selected item to
                // convert to a string.
                intent.putExtra("amount", spinner_amount.getSelectedItem().toString());
                intent.putExtra("method", spinner_method.getSelectedItem().toString());
                intent.putExtra("tran_id", "2132156");
                startActivity(intent);
            }
        });

    }

    /**
     * Runs when this activity returns from being stopped, for example after OpenWebLink finishes.
     * The null check keeps the layout's text until a result exists; because the value is static,
     * it is shown again on every later restart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppConfig.SSL_PAYMENT_INFO != null) {
            tvPaymentInfo.setText(AppConfig.SSL_PAYMENT_INFO);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // android.R.id.home is the toolbar's up button enabled in onCreate; it finishes the
        // activity and still passes the item on to super.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openUrl(String amount, String method, String tran_id) {


        String postData = "total_amount=" + amount + "&card_name=" + method + "&tran_id=" + tran_id + "&store_id=YOUR_STORE_ID&success_url=http://payments.example/tvg_ssl/schedule/success&fail_url=http://payments.example/tvg_ssl/schedule/fail&cancel_url=http://payments.example/tvg_ssl/schedule/cancel";
        web.setWebViewClient(new myWebClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.postUrl("https://www.sslcommerz.com.bd/gwprocess/testbox/", EncodingUtils.getBytes(postData, "base64"));

    }

    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Replaces the info label text directly, without going through AppConfig.SSL_PAYMENT_INFO.
     */
    public void setPaymentInfo(String info) {

        tvPaymentInfo.setText(info);
    }
}
