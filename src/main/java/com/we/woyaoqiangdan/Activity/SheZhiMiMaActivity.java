/*
 * Final step of a password reset. The phone number and verification code arrive in the intent, and
 * the user types the new password twice. After a 6–16 character and match check, the password is
 * posted as a form with OkHttp asynchronously. The callback runs off the main thread, so its
 * toasts go through showToast's main-thread Handler; a 200 reply opens the login screen.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.we.woyaoqiangdan.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SheZhiMiMaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imShezhimima;
    private Button btnQueren;
    private EditText edtSzmima, edtQuemima;

    String mobileNumber, verifyCode;
    /**
     * Created while the activity is being constructed on the main thread, so Runnables posted to
     * it run on the UI thread.
     */
    Handler handler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.activity_she_zhi_mi_ma;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        Intent intent = getIntent();
        // Both values are forwarded unchanged into the reset form in setPassword.
        mobileNumber = intent.getStringExtra("mobileNumber");
        verifyCode = intent.getStringExtra("verifyCode");
        Log.i("SheZhiMiMaActivity", "initView: 5555555555"+"--"+mobileNumber);
        imShezhimima = (ImageView) findViewById(R.id.im_shezhimima);
        edtSzmima = (EditText) findViewById(R.id.edt_szmima);
        edtQuemima = (EditText) findViewById(R.id.edt_quemima);
        btnQueren = (Button) findViewById(R.id.btn_queren);

        imShezhimima.setOnClickListener(this);
        btnQueren.setOnClickListener(this);
    }

    public void initEvent() {

    }

    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_shezhimima:
                finish();
                break;
            case R.id.btn_queren:
                // Worked cases: "abc" fails the length check (3 < 6); a 17-character entry fails
                // the maximum; "abcdef" with "abcdeg" fails the match; only a matching 6–16
                // character pair reaches setPassword.
                String mima = edtSzmima.getText().toString();
                String querenmima = edtQuemima.getText().toString();
                if (mima == null | "".equals(mima)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (mima.length() < 6) {
                    Toast.makeText(this, "密码长度为6到16个字符", Toast.LENGTH_SHORT).show();
                } else if (mima.length() > 16) {
                    Toast.makeText(this, "密码长度为不能多于16个字符", Toast.LENGTH_SHORT).show();
                } else if (querenmima == null | "".equals(querenmima)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!mima.equals(querenmima)) {
                    Toast.makeText(this, "请确认你的密码，保持和第一次相同", Toast.LENGTH_SHORT).show();
                } else {
                    setPassword();
                }
                break;
        }

    }

    public void setPassword() {
        String szMima = edtSzmima.getText().toString();

        String httpUrlZC = "https://www.shop.example/api/user/password";
        // Form fields sent to the password endpoint: phone number, new password and the
        // verification code from the previous screen.
        FormBody.Builder formBodyBuild = new FormBody.Builder();
        formBodyBuild.add("mobileNumber",mobileNumber);
        formBodyBuild.add("newPassword", szMima);
        formBodyBuild.add("verifyCode", verifyCode);

        Request request = new Request.Builder()
                .url(httpUrlZC)
                .post(formBodyBuild.build())
                .build();
        // A new client is built for each request.
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns immediately; onFailure and onResponse run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("修改失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 222222"+response.code()+"888"+response.message());

                String message = null;
                // Only HTTP 200 counts as success; any other code, like a network failure, shows
                // "修改失败". On success the login screen is started, and this screen is not finished.
                if (response.code() == 200) {
                    message = "修改成功";
                    showToast(message);
                    Intent intent = new Intent(SheZhiMiMaActivity.this, DengLuActivity.class);
                    startActivity(intent);
                } else {
                    message = "修改失败";
                    showToast(message);
                }
            }
        });
    }

    /**
     * Posts the toast to the main-thread handler, so it can be called safely from the OkHttp
     * callbacks.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
