/*
 * Shows the registration protocol page in a WebView, loading a fixed URL with JavaScript enabled.
 * The back image closes the screen. The system back key first steps back through the WebView's
 * history and closes the screen only when there is no page to go back to.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.example.administrator.woyaoqiangdan.R;

/**
 * 注册协议页面
 */
public class RegisterProtocolActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imProtocol;
    private WebView webProtocol;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol);
         initView();
        initData();
    }

    /**
     *  初始化查找控件
     */
    public void initView()
    {
        imProtocol=(ImageView)findViewById(R.id.im_protocol);
        webProtocol=(WebView)findViewById(R.id.web_protocol);
        imProtocol.setOnClickListener(this);
    }
  /**
   加载webview
   */
  public void initData()
  {
      String url = " http://www.protocolsite.example/app/serverProtocol.html";
      webProtocol.loadUrl(url);
      //使webView能够支持JavaScript脚本
      webProtocol.getSettings().setJavaScriptEnabled(true);
      // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
      // to an external browser.
      webProtocol.setWebViewClient(new WebViewClient() {});
  }
    /**
     * webView 按返回键返回网页
     *
     */
    @Override
    public void onBackPressed() {
        // Back moves to the previous page while the WebView has history; only on the first page
        // does it fall through to the default behaviour of closing the activity.
        if (webProtocol != null && webProtocol.canGoBack()) {
            webProtocol.goBack();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * 按钮监听
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.im_protocol:
                // The back image closes the screen immediately and skips the WebView history.
                finish();
                break;

        }
    }
}
