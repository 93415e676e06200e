/*
 * Shows the invitation share page in a WebView, keeping link navigation inside that view. The back
 * key steps back through the page history first, and the back image closes the screen.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.we.woyaoqiangdan.R;

/**
 * 邀请；
 */

public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imInvitation;
    private WebView webview;
    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {

        initView();
        initData();
    }
    public void initView() {
        imInvitation = (ImageView) findViewById(R.id.im_invitation);
        webview = (WebView) findViewById(R.id.webview);
        imInvitation.setOnClickListener(this);

    }




    public void initData() {
        String baseUrl = "http://www.backend-host.example/qiangdan/share/index.html";
        webview.loadUrl(baseUrl);
        // Enables JavaScript on the page. Setting a WebViewClient, even an empty one, makes links
        // load in this WebView instead of being handed to an external browser.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {

        });
    }




    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the activity closes only when there is no
        // earlier page.
        if (webview != null && webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image closes the screen at once, whatever the page history holds.
            case R.id.im_invitation:
                finish();
                break;
        }

    }
}
