/*
 * Handles new-account sign-up. A tap on the verification-code text checks whether the phone number
 * is already registered. If it is not, it starts a resend countdown and asks the server to send an
 * SMS code. The submit button validates the form locally, then asks the server to check the code,
 * and only an exact success message leads to the final registration post. All requests run
 * asynchronously through OkHttp, so UI updates from their callbacks go through the shared handler,
 * which also receives the registration result and opens the login screen on success.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.Entity.LoginBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpPostRequest;
import com.we.woyaoqiangdan.utils.CountDownTimerUtils;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RegexUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZhuCeActivity extends BaseActivity implements View.OnClickListener{
    private EditText edtPhone, edtPwd, edtRpwd, edtYqphone, edtYzm;
    private TextView tvYzm;
    private Button btnZhuce;
    private ImageView imBack;
    private RelativeLayout relProtocol;

    /**
     * Created during construction on the main thread, so messages and Runnables posted here run
     * there. showToast and countdown rely on this to touch views from OkHttp callback threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what of 200 is the only success case. Any other value shows the failure toast and
            // stays on this screen.
            if (msg.what == 200) {
                Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(ZhuCeActivity.this, DengLuActivity.class));
            } else {
                Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    String verifyCodeError = "The verification code is incorrect";

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhu_ce;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
    }

    public void initView(){
        imBack = (ImageView)findViewById(R.id.im_back);
        edtPhone = (EditText)findViewById(R.id.edt_phone);
        edtPwd = (EditText)findViewById(R.id.edt_pwd);
        edtRpwd = (EditText)findViewById(R.id.edt_rpwd);
        edtYzm = (EditText)findViewById(R.id.edt_yzm);
        tvYzm = (TextView)findViewById(R.id.tv_yzm);
        edtYqphone = (EditText)findViewById(R.id.edt_yqphone);
        btnZhuce = (Button)findViewById(R.id.btn_zhuce);
        relProtocol = (RelativeLayout)findViewById(R.id.rel_protocol);

        imBack.setOnClickListener(this);
        tvYzm.setOnClickListener(this);
        btnZhuce.setOnClickListener(this);
        relProtocol.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                // Goes back by starting the login screen rather than finishing, so this activity
                // stays on the back stack.
                Intent i = new Intent(this, DengLuActivity.class);
                startActivity(i);
                break;
            case R.id.tv_yzm:
                String num = edtPhone.getText().toString();
                // Empty input stops here, before any request is made.
                if (num == null | "".equals(num)) {
                    Toast.makeText(this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(num)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //提交到服务器,校验电话号码是否被注册
                    num = edtPhone.getText().toString();
                    String urls = "https://www.app-server.example/api/user/existence";
                    // The number is appended to the query string as typed, after it has passed
                    // RegexUtil.isPhoneNum.
                    Request request = new Request.Builder().url(urls + "?mobileNumber=" + num).build();
                    OkHttpClient client = new OkHttpClient();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures are only logged. The user gets no toast and no code
                            // is requested.
                            Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String code = "";
                            // A 409 means the number is taken and a 404 means it is free; any
                            // other status does nothing. showToast is used because this callback
                            // is not on the main thread.
                            if (response.code() == 409) {
                                code = "用户已注册，请登录或找回密码";
                                showToast(code);
                            } else if (response.code() == 404) {
                                // The countdown is posted to the main thread while requestCode
                                // starts its own request at once, so neither waits for the other.
                                countdown();
                                //调用请求验证码接口方法
                                requestCode();
                            }
                        }
                    });
                }
                break;
            case R.id.btn_zhuce:
                String num1 = edtPhone.getText().toString();
                String pwd1 = edtPwd.getText().toString();
                String pwd2 = edtRpwd.getText().toString();
                String yqphone = edtYqphone.getText().toString();
                String yzm = edtYzm.getText().toString();
                // Checks run in order and stop at the first failure: phone present, phone format,
                // password present, at least six characters, confirmation equal, code present. For
                // example, "12345" fails the length check even when the confirmation matches. The
                // invitation field is not validated, so an empty value is accepted.
                if (num1 == null | "".equals(num1)) {
                    Toast.makeText(this, "注册手机号不能为空", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(num1)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (pwd1 == null | "".equals(pwd1)) {
                    Toast.makeText(this, "请输入注册密码", Toast.LENGTH_SHORT).show();
                } else if (pwd1.length() < 6) {
                    Toast.makeText(this, "密码长度为6到16个字符", Toast.LENGTH_SHORT).show();
                } else if (!pwd1.equals(pwd2)) {
                    Toast.makeText(this, "请确认你的密码，保持和第一次相同", Toast.LENGTH_SHORT).show();
                } else if (yzm == null | "".equals(yzm)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    //校验验证码是否正确
                    validateCode();
                }
                break;

            case R.id.rel_protocol:
                Intent j = new Intent(this, RegisterProtocolActivity.class);
                startActivity(j);
                break;
        }
    }

    /**
     * 请求验证码
     * */
    public void requestCode() {
        // The phone field is read at call time, so the number used is whatever the field holds
        // when the 404 reply arrives.
        String num = edtPhone.getText().toString();
        String appname = "51抢单";
        String url = "https://www.app-server.example/api/sms/yunpian/code";
        Request request = new Request.Builder().url(url + "?mobileNumber=" + num + "&appName=" + appname).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: "+response.code() +"---"+response.message());
                // Only status 200 counts as success; the reply body is not read.
                String code = response.code() == 200 ? "获取成功" : "获取失败";
                showToast(code);
            }
        });
    }

    /**
     * 校验验证码
     * */
    public void validateCode() {
        String num = edtPhone.getText().toString();
        String verifyCode = edtYzm.getText().toString();
        String url = "https://www.app-server.example/api/sms/validation";
        // Both values are taken from the fields at call time and sent in the query string, and the
        // server decides whether the code is valid.
        Request request = new Request.Builder().url(url + "?mobileNumber=" + num + "&verifyCode=" + verifyCode).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 33333" + response.code());
                String succReg = "合法的验证码!";
                String errorReg = "不合法的验证码!";
                String gojsonStr = response.body().string();
                // When the helper returns null, mes stays null and neither branch below runs.
                LoginBean loginBean = GobyUtils.fromGsonOrNull(gojsonStr, LoginBean.class);
                String mes = loginBean == null ? null : loginBean.getMessage();
                Log.i("ZhuCeActivity", "onResponse: 1111"+mes);
                // The message must match one of two exact strings. The success string triggers the
                // final post, the error string is shown to the user, and any other message is
                // ignored silently.
                if (succReg.equals(mes)) {
                    Registration();
                }
                if (errorReg.equals(mes)) {
                    showToast(mes);
                }
            }
        });
    }


    /**
     * 完善个人信息
     * */
    public void Registration() {
        // Age is always sent as 0 and name as a single space, since the form collects neither.
        int app = 0;
        String name = " ";
        String mum = edtPhone.getText().toString();
        String pwd = edtPwd.getText().toString();
        String ycyzm = edtYqphone.getText().toString();
        String yanzm = edtYzm.getText().toString();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("age", String.valueOf(app));
        builder.add("invitationCode", ycyzm);
        builder.add("mobileNumber", mum);
        builder.add("name", name);
        builder.add("password", pwd);
        builder.add("verifyCode", yanzm);

        String url = "https://www.app-server.example/api/user-improvement";

        // The same six fields as the form builder go into this map. The map and its JSON form are
        // what HttpPostRequest receives, along with the shared handler, whose handleMessage treats
        // a what of 200 as success.
        Map<String, String> map = new HashMap<String, String>();
        map.put("age", "" + app);
        map.put("invitationCode", ycyzm);
        map.put("mobileNumber", mum);
        map.put("name", name);
        map.put("password", pwd);
        map.put("verifyCode", yanzm);
        String json = GobyUtils.toGson(map);
        new HttpPostRequest(url, map, handler, true, null, null, "json", json).start();

    }

    /**
     * showtoast吐司,在线程中显示
     *
     * @param message : 显示的信息
     */
    public void showToast(final String message) {
        // Posting keeps Toast creation on the main thread even when called from an OkHttp
        // callback. The message is final so the Runnable can capture it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 验证码倒计时
     * */
    public void countdown(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Drives tvYzm for 60000 ms in 1000 ms steps, 60 ticks in all. A new timer is
                // built on each 404 reply.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tvYzm, 60000L, 1000L);
                countDownTimerUtils.start();
            }
        });

    }
}
