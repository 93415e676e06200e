/*
 * Shows the registration protocol page in a WebView with JavaScript enabled. An empty
 * WebViewClient keeps followed links inside the view. The system back key walks back through the
 * page history before closing the screen, while the header image closes it at once.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.we.woyaoqiangdan.R;

public class RegisterProtocolActivity extends BaseActivity implements View.OnClickListener {
    private WebView webProtocol;
    private ImageView imProtocol;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_protocol;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView() {
        imProtocol = (ImageView) findViewById(R.id.im_protocol);
        webProtocol = (WebView) findViewById(R.id.web_protocol);
        imProtocol.setOnClickListener(this);
    }

    public void initData() {
        String url = " http://www.agreement.example/app/serverProtocol.html";
        webProtocol.loadUrl(url);
        webProtocol.getSettings().setJavaScriptEnabled(true);
        // Installing any WebViewClient makes links load in this WebView instead of being handed to
        // an outside browser.
        webProtocol.setWebViewClient(new WebViewClient() {
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the WebView has no earlier page to return to.
        if (webProtocol != null && webProtocol.canGoBack()) {
            webProtocol.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_protocol:
                finish();
                break;
        }
    }
}
