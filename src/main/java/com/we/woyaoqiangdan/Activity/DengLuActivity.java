/*
 * Runs the login screen. It prefills the last stored phone number and checks the phone and
 * password when the login button is clicked. It then starts a request whose authorization value is
 * "Basic " plus the Base64 of "phone:password", and gives the request the handler. On a 200 result
 * the handler stores the user data, id, token and phone in shareDB, sends the "com.goby.login"
 * broadcast, posts an EventBus message and finishes; any other result only shows a failure toast.
 * Which message is posted, and whether MainActivity is reopened, depends on the "fromTag" extra.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.MainActivity;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.modle.LoginResponse;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RegexUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录；
 */
public class DengLuActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvZhuce;
    private EditText edtShuphone;
    private EditText edtMima;
    private TextView tvWjmm;
    private Button btnDenglu;
    /**
     * Read from the "Jumplogo" intent extra in initData.
     */
    String Jumplogo;
    private ImageView imDback;
    /**
     * Holds the "fromTag" extra; the value "MainActivity" makes a successful login reopen
     * MainActivity and post LOGIN instead of REFRESH.
     */
    private String fromTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deng_lu;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initData();
        initView();

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the success branch of the handler reads this.
        fromTag=getIntent().getStringExtra("fromTag");
    }

    public void initView() {
        imDback= (ImageView) findViewById(R.id.im_dback);
        tvZhuce = ((TextView) findViewById(R.id.tv_zhuce));
        edtShuphone = ((EditText) findViewById(R.id.edt_shuphone));
        edtMima = ((EditText) findViewById(R.id.edt_mima));
        tvWjmm = (TextView) findViewById(R.id.tv_wjmm);
        btnDenglu = ((Button) findViewById(R.id.btn_denglu));
        // The "mobileNumber" key is written by the handler after each successful login, so the
        // last account's number is prefilled. The cursor is moved to the end of the text.
        String phone = shareDB.getString("mobileNumber", "");
        if (!TextUtils.isEmpty(phone)) {
            edtShuphone.setText(phone);
            edtShuphone.setSelection(phone.length());
        }

        imDback.setOnClickListener(this);
        tvZhuce.setOnClickListener(this);
        tvWjmm.setOnClickListener(this);
        btnDenglu.setOnClickListener(this);
    }

    public void initData() {
        Jumplogo = getIntent().getStringExtra("Jumplogo");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_dback:
                back();
                break;
            case R.id.tv_zhuce:        //注册；
                Intent intent = new Intent(DengLuActivity.this, ZhuCeActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_wjmm:     //忘记密码；
                Intent intent3 = new Intent(DengLuActivity.this, WangJiMiMaActivity.class);
                startActivity(intent3);
                break;
            case R.id.btn_denglu:  //确认登录；
                String mobileNumber = edtShuphone.getText().toString();
                String password = edtMima.getText().toString();
                // Checks run in order and only the first failure shows a toast. For example, an
                // empty phone gives "请输入手机号" even when the password is also empty. The
                // non-short-circuit `|` evaluates both sides, which is harmless here because
                // "".equals(null) is false.
                if (mobileNumber == null | "".equals(mobileNumber)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(mobileNumber)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (password == null | "".equals(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }

    /**
     * Receives the result of the request started in login(). A what of 200 counts as success and
     * msg.obj carries the JSON body; every other value is treated as a failed login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:                                   //登录成功；
                    String result = msg.obj.toString();
                    LoginResponse response = GobyUtils.fromGson(result, LoginResponse.class);
                    // The whole data object is kept as JSON under "USER_LOGIN_MODEL", in addition
                    // to the single keys below.
                    shareDB.saveStringValueForShared("USER_LOGIN_MODEL", GobyUtils.toGson(response.getData()));
                    Log.i("DengLuActivity", "handleMessage: 111111++++");
                    String accessToken = response.getData().getAccessToken();
                    String mobileNumber = response.getData().getMobileNumber();
                    String id = response.getData().getId();
                    // "Id" and "accessToken" are the keys DocumentarySuccessActivity reads to
                    // build its submit request, so renaming them breaks that screen.
                    shareDB.setString("Id", id);
                    shareDB.setString("accessToken", accessToken);
                    shareDB.setString("mobileNumber", mobileNumber);
                    // Broadcast with action "com.goby.login" so that any registered receiver can
                    // react to the login.
                    Intent broadCast = new Intent();
                    broadCast.setAction("com.goby.login");
                    sendBroadcast(broadCast);
                    shortToast("登录成功");
                    EventMessage message = new EventMessage();

                    // fromTag is null-checked first because the extra may be absent. When it is
                    // "MainActivity", MainActivity is started with Jumplogo "0"; otherwise only a
                    // REFRESH event goes out.
                    if (fromTag!=null && fromTag.equals("MainActivity")){
                        message.type = EventMessage.EventType.LOGIN;
                        Intent intent=new Intent(DengLuActivity.this,MainActivity.class);
                        intent.putExtra("Jumplogo","0");
                        startActivity(intent);
                    }else {
                        message.type = EventMessage.EventType.REFRESH;
                    }
                    EventBus.getDefault().post(message);

                    // Finishes after the event is posted, whichever branch ran.
                    finish();
                    break;
                default:
                    Toast.makeText(DengLuActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void login() {
        String mobileNumber = edtShuphone.getText().toString();
        String password = edtMima.getText().toString();
        String url = "https://www.backend-host.example/api/user/new-login";
        Map<String, String> params = new HashMap<String, String>();
        // For example, phone "13800000000" and password "abc" become "13800000000:abc". Its bytes,
        // in the platform default charset, are Base64-encoded. NO_WRAP keeps the header value on
        // one line, since a line break would split the header. The params map is sent empty.
        String rawVal = mobileNumber + ":" + password;                              //拼接好的账号密码用Base64编码；
        HttpGetRequest request = new HttpGetRequest(url, params, handler, true, "Basic " + Base64.encodeToString(rawVal.getBytes(), Base64.NO_WRAP), null);
        request.start();
    }

    /**
     * Closes the screen with a fade in/out transition instead of the default animation.
     */
    private void back() {
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
