/*
 * Lets a user reset a password by phone. A tap on the code text checks the phone number, starts a
 * countdown on that text and asks the server to send a verification code. A tap on the submit
 * button checks every field in turn. validateCode then sends the phone and code to the server, and
 * only when the reply message is the valid-code text does setPassword post the new password.
 * OkHttp callbacks run off the main thread, so toasts and the countdown go through the shared
 * handler. A successful change blanks the stored login values and opens DengLuActivity.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 修改密码
 */
public class XiuGaiMiMaActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imWback;
    private EditText edtForgetphone;
    private EditText edtForgetyzm;
    /**
     * This is both the tap target for requesting a code and the view the countdown is given.
     */
    private TextView tvForgetyzm;
    private EditText edtForgetpwd;
    private EditText edtForgetrpwd;
    private Button btnModification;

    /**
     * It is created while the activity is built on the main thread, so runnables posted from
     * network callbacks run there and may touch views.
     */
    Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.activity_xiu_gai_mi_ma;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        imWback = (ImageView) findViewById(R.id.im_revampback);
        edtForgetphone = (EditText) findViewById(R.id.edt_revampphone);
        edtForgetyzm = (EditText) findViewById(R.id.edt_revampyzm);
        tvForgetyzm = (TextView) findViewById(R.id.tv_revampyzm);
        edtForgetpwd = (EditText) findViewById(R.id.edt_revamppwd);
        edtForgetrpwd = (EditText) findViewById(R.id.edt_revamprpwd);
        btnModification = (Button) findViewById(R.id.btn_revamp);

        imWback.setOnClickListener(this);
        tvForgetyzm.setOnClickListener(this);
        btnModification.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_revampback:
                finish();
                break;
            case R.id.tv_revampyzm:

                // Only the phone field is checked before a code is requested; the code and
                // password fields play no part here.
                String number_revampyz = edtForgetphone.getText().toString();

                if (number_revampyz == null | "".equals(number_revampyz)) {
                    Toast.makeText(this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(number_revampyz)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown starts before the request goes out, so it keeps running even
                    // when the request later fails.
                    countdown();
                    getVerifyCode();
                }
                break;
            case R.id.btn_revamp:
                String number_revamp = edtForgetphone.getText().toString();
                String yanzhengma = edtForgetyzm.getText().toString();
                String mima = edtForgetpwd.getText().toString();
                String surezhengma = edtForgetrpwd.getText().toString();

                // Checks run in order and stop at the first failure, so only one toast shows; for
                // example, a valid phone with an empty code reports the code, whatever the
                // passwords hold.
                if (number_revamp == null | "".equals(number_revamp)) {
                    Toast.makeText(this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(number_revamp)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (yanzhengma == null | "".equals(yanzhengma)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (mima == null | "".equals(mima)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (mima.length() < 6) {
                    Toast.makeText(this, "密码长度为6到16个字符", Toast.LENGTH_SHORT).show();
                } else if (mima.length() > 16) {
                    Toast.makeText(this, "密码长度为不能多于16个字符", Toast.LENGTH_SHORT).show();
                } else if ((surezhengma == null) | "".equals(surezhengma)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (!mima.equals(surezhengma)) {
                    Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    // The password itself is not sent yet; validateCode calls setPassword only
                    // when the server accepts the code.
                    validateCode();


                }
                break;
            default:
                break;
        }
    }

    /**
     * The phone and code are read from the fields at call time, so the text present when the
     * button is tapped is what gets checked.
     */
    public void validateCode() {
        String number_demo = edtForgetphone.getText().toString();
        String yanzhengma = edtForgetyzm.getText().toString();


        String url = "https://www.api-host.example/api/sms/validation";
        // Query values are encoded so user input cannot add parameters
        HttpUrl requestUrl = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("mobileNumber", number_demo)
                .addQueryParameter("verifyCode", yanzhengma)
                .build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .build();

        final OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, so the user sees no message and the password
                // is left unchanged.
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.i("ZhuCeActivity", "onResponse: 33333" + response.code());
                // The reply's message is compared with these two exact texts. Any other message,
                // or a body that GobyUtils cannot turn into a LoginBean (message is then null),
                // matches neither branch and gives no feedback.
                String compare = "合法的验证码!";
                String compare2 = "不合法的验证码!";
                // This runs on an OkHttp worker thread, and string() reads the whole body, which
                // can be done only once per response.
                String str = response.body().string();
                LoginBean loginBean = GobyUtils.fromGsonOrNull(str, LoginBean.class);
                String message = loginBean == null ? null : loginBean.getMessage();

                Log.i("ZhuCeActivity", "onResponse: 1111" + message);
                if (compare.equals(message)) {
                    // This chains into the second request from the worker thread; setPassword only
                    // reads field text and enqueues its call.
                    setPassword();
                }
                if (compare2.equals(message)) {
                    // It goes through showToast because a Toast cannot be shown directly from this
                    // worker thread.
                    showToast(message);
                }


            }
        });
    }

    /**
     * Requests the SMS code for the phone in the field; only the HTTP status of the reply is used,
     * not its body.
     */
    public void getVerifyCode() {
        String number_demo = edtForgetphone.getText().toString();
        String app = "51抢单";

        String url = "https://www.api-host.example/api/sms/yunpian/code";

        Request request = new Request.Builder()
                .url(url + "?mobileNumber=" + number_demo + "&appName=" + app)
                .build();

        final OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure is only logged, and the countdown that was already started keeps
                // running.
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Log.i("ZhuCeActivity", "onResponse: " + response.code() + "---" + response.message());
                // Only exactly 200 counts as success; any other status, for example 201 or 400,
                // shows the failure text.
                String str1 = response.code() == 200 ? "获取成功" : "获取失败";
                showToast(str1);
            }
        });
    }

    /**
     * Sends the phone, the new password and the same code as a form POST; it is called only from
     * validateCode after the code was accepted.
     */
    public void setPassword() {
        String number_demo = edtForgetphone.getText().toString();
        String password = edtForgetpwd.getText().toString();
        String yanzhengma = edtForgetyzm.getText().toString();

        String url = "https://www.api-host.example/api/user/password";

        //2.通过new Rwquest.Builder()创建Requesr对象，设置一些参数，该Request对象就封装了请求的信息。
        FormBody.Builder formBodyBuild = new FormBody.Builder();
        formBodyBuild.add("mobileNumber", number_demo);
        formBodyBuild.add("newPassword", password);
        formBodyBuild.add("verifyCode", yanzhengma);

        Request request = new Request.Builder()
                .url(url)
                .post(formBodyBuild.build())
                .build();
        //3.通过client.new call（request）创建Call对象。
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        //5.处理响应回调，成功和失败两个方法，在方法里面根据自己的需求进行后续处理
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other two requests, a network failure here is reported to the user.
                showToast("修改失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 222222" + response.code() + "888" + response.message());
                // The status alone decides the outcome; the body is not read.
                if (response.code() == 200) {
                    String str = "修改成功";
                    showToast(str);

                    // This blanks the stored Id, token and phone so the user has to log in again.
                    // commit() writes synchronously, so the values are cleared before the login
                    // screen opens.
                    SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Id", "");
                    editor.putString("accessToken", "");
                    editor.putString("mobileNumber", "");
                    editor.commit();


                    Intent intent = new Intent(XiuGaiMiMaActivity.this, DengLuActivity.class);
                    startActivity(intent);
                } else {
                    String str = "修改失败";
                    showToast(str);
                }

            }
        });
    }

    /**
     * Network callbacks use this to show a toast: posting to handler puts the toast on the main
     * thread, and it uses the application context.
     */
    public void showToast(final String message) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Posted through handler so the timer is created on the main thread; it gets the code text
     * view, 60000 ms and 1000 ms, and each accepted tap builds a new timer.
     */
    public void countdown() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                CountDownTimerUtils timerUtils = new CountDownTimerUtils(tvForgetyzm, 60000L, 1000L);
                timerUtils.start();

            }
        });

    }


}
