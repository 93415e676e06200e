/*
 * Resets a forgotten password through SMS verification. Tapping the code label checks the phone
 * number, starts a 60 s countdown on the label and requests an SMS code. Tapping the button checks
 * every field locally, then asks the server to validate the code. Only a response whose message
 * equals the accepted text leads to setPassword, which posts the new password and opens
 * DengLuActivity on HTTP 200. Each OkHttp callback runs off the UI thread, so user feedback is
 * posted through the handler field by showToast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.Entity.LoginBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.utils.CountDownTimerUtils;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RegexUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WangJiMiMaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imWback;
    private EditText edtForgetphone;
    private EditText edtForgetyzm;
    private TextView tvForgetyzm;
    private EditText edtForgetpwd;
    private EditText edtForgetrpwd;
    private Button btnModification;

    /**
     * Created on the main thread along with the activity, so Runnables posted here run on the UI
     * thread, including those posted from OkHttp worker threads.
     */
    Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_wang_ji_mi_ma;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        imWback = (ImageView) findViewById(R.id.im_wback);
        edtForgetphone = (EditText) findViewById(R.id.edt_forgetphone);
        edtForgetyzm = (EditText) findViewById(R.id.edt_forgetyzm);
        tvForgetyzm = (TextView) findViewById(R.id.tv_forgetyzm);
        edtForgetpwd = (EditText) findViewById(R.id.edt_forgetpwd);
        edtForgetrpwd = (EditText) findViewById(R.id.edt_forgetrpwd);
        btnModification = (Button) findViewById(R.id.btn_modification);
        imWback.setOnClickListener(this);
        tvForgetyzm.setOnClickListener(this);
        btnModification.setOnClickListener(this);
    }

    public void initEvent() {

    }

    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_wback:
                finish();
                break;
            case R.id.tv_forgetyzm:
                String mobileNumber = edtForgetphone.getText().toString();
                // The empty check comes first, so an empty field gets its own message before the
                // format check in RegexUtil runs.
                if (mobileNumber == null | "".equals(mobileNumber)) {
                    Toast.makeText(WangJiMiMaActivity.this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(mobileNumber)) {
                    Toast.makeText(WangJiMiMaActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //倒计时
                    countdown();
                    //获取验证码
                    getVerifyCode();
                }
                break;
            case R.id.btn_modification:
                String mobileNumber1 = edtForgetphone.getText().toString();
                String verifyCode = edtForgetyzm.getText().toString();
                String newPassword = edtForgetpwd.getText().toString();
                String renewPassword = edtForgetrpwd.getText().toString();
                // Checks run in order and only the first failing one shows a toast. The new
                // password must be 6 to 16 characters inclusive: for example, 5 characters hits
                // the first length message, and 17 hits the second.
                if (mobileNumber1 == null | "".equals(mobileNumber1)) {
                    Toast.makeText(WangJiMiMaActivity.this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(mobileNumber1)) {
                    Toast.makeText(WangJiMiMaActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (verifyCode == null | "".equals(verifyCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (newPassword == null | "".equals(newPassword)) {
                    Toast.makeText(WangJiMiMaActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (newPassword.length() < 6) {
                    Toast.makeText(WangJiMiMaActivity.this, "密码长度为6到16个字符", Toast.LENGTH_SHORT).show();
                } else if (newPassword.length() > 16) {
                    Toast.makeText(WangJiMiMaActivity.this, "密码长度为不能多于16个字符", Toast.LENGTH_SHORT).show();
                } else if (renewPassword == null | "".equals(renewPassword)) {
                    Toast.makeText(WangJiMiMaActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.equals(renewPassword)) {
                    Toast.makeText(WangJiMiMaActivity.this, "请确认你的密码，保持和第一次相同", Toast.LENGTH_SHORT).show();
                } else {
                    //校验验证码
                    validateCode();
                }
                break;
        }
    }

    /**
     * 判断验证码
     */
    public void validateCode() {
        //获取网络数据，解析json
        String mobileNumber = edtForgetphone.getText().toString();
        String verifyCode = edtForgetyzm.getText().toString();
        String url = "https://www.server.example/api/sms/validation";
        String urlParams = "?mobileNumber=" + mobileNumber + "&verifyCode=" + verifyCode;
        final Request request = new Request.Builder()
                .url(url + urlParams)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure here is only logged, and the user gets no toast.
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 33333" + response.code());
                String OK = "合法的验证码!";
                String NO = "不合法的验证码!";
                String result = response.body().string();
                LoginBean loginBean = GobyUtils.fromGsonOrNull(result, LoginBean.class);
                // If parsing gives no bean, message is null and neither branch below runs, so the
                // user sees nothing.
                String message = loginBean == null ? null : loginBean.getMessage();
                Log.i("ZhuCeActivity", "onResponse: 1111" + message);
                //验证码合法则修改密码，否则吐丝提示
                if (OK.equals(message)) {
                    setPassword();
                }
                if (NO.equals(message)) {
                    showToast(message);
                }
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        String mobileNumber = edtForgetphone.getText().toString();
        // appName is sent along with the phone number in the query string.
        String appName = "51抢单";
        String url = "https://www.server.example/api/sms/yunpian/code";
        String urlParams = "?mobileNumber=" + mobileNumber + "&appName=" + appName;

        final Request request = new Request.Builder()
                .url(url + urlParams)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: " + response.code() + "---" + response.message());
                // Only the HTTP status decides the toast: exactly 200 shows success and any other
                // code shows failure. The body is not read.
                String message = response.code() == 200 ? "获取成功" : "获取失败";
                showToast(message);
            }
        });
    }

    /**
     * 设置密码
     */
    public void setPassword() {
        // The verification code is sent again with the new password, read fresh from the fields
        // when this runs.
        String mobileNumber = edtForgetphone.getText().toString();
        String newPassword = edtForgetpwd.getText().toString();
        String verifyCode = edtForgetyzm.getText().toString();
        String url = "https://www.server.example/api/user/password";
        FormBody.Builder formBodyBuild = new FormBody.Builder();
        formBodyBuild.add("mobileNumber", mobileNumber);
        formBodyBuild.add("newPassword", newPassword);
        formBodyBuild.add("verifyCode", verifyCode);
        final Request request = new Request.Builder()
                .url(url)
                .post(formBodyBuild.build())
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("修改失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 222222" + response.code() + "888" + response.message());
                // On 200 the login screen is opened, but this activity is not finished, so it
                // stays on the back stack.
                if (response.code() == 200) {
                    String message = "修改成功";
                    showToast(message);
                    Intent intent = new Intent(WangJiMiMaActivity.this, DengLuActivity.class);
                    startActivity(intent);
                } else {
                    String message = "修改失败";
                    showToast(message);
                }
            }
        });
    }

    /**
     * 吐丝
     */
    public void showToast(final String message) {
        // Toasts are posted to the main-thread handler because callers include OkHttp worker
        // threads. The application context is used.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 倒计时
     */
    public void countdown() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Arguments are total length and tick interval in milliseconds: 60000 and 1000.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvForgetyzm, 60000, 1000);//60s从开始倒计时到结束
                countDownTimerUtils.start();//启动
            }
        });
    }


}
