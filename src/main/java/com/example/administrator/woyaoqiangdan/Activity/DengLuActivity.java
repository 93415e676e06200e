/*
 * Login screen that checks the typed phone number and password, then sends them as an HTTP Basic
 * authorization header through HttpGetRequest, with handler passed along. handleMessage treats a
 * message whose what is 200 as success: it parses the reply into LoginResponse, stores the user
 * data in two preference stores, broadcasts "com.goby.login", and opens MainActivity before
 * finishing. Any other what only shows a failure toast. The other clickable views open
 * MainActivity, registration or password recovery.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.MainActivity;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.modle.LoginResponse;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;
import com.example.administrator.woyaoqiangdan.utils.RegexUtil;
import com.example.administrator.woyaoqiangdan.utils.SharedPreferencesTools;

import java.util.HashMap;

public class DengLuActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imDback;
    private TextView tvZhuce;
    private EditText edtShuphone;
    private EditText edtMima;
    private TextView tvWjmm;
    private Button btnDenglu;
    /**
     * Value of the "Jumplogo" extra of the launching intent, filled in by initData.
     */
    String Jumplogo;
    /**
     * Created with no Looper argument, so handleMessage runs on the thread that builds the
     * activity, the main thread, where toasts and starting activities are allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // msg.obj is turned into text and parsed into LoginResponse; every value
                    // stored below comes from its getData() part.
                    LoginResponse loginResponse = GobyUtils.fromGson(msg.obj.toString(), LoginResponse.class);
                    // The whole data part is written back out as text under "USER_LOGIN_MODEL"
                    // through SharedPreferencesTools, apart from the three single fields saved
                    // into the "data" file next.
                    SharedPreferencesTools.getInstance(DengLuActivity.this).saveStringValueForShared("USER_LOGIN_MODEL", GobyUtils.toGson(loginResponse.getData()));
                    Log.i("DengLuActivity", "handleMessage: 111111++++");
                    String accessToken = loginResponse.getData().getAccessToken();
                    String mobileNumber=loginResponse.getData().getMobileNumber();
                    String id=loginResponse.getData().getId();
                    // The MainActivity shown below reads "Id" and "mobileNumber" from a "data"
                    // file under these same key names, and treats an empty "Id" as not logged in.
                    SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("Id", id);
                    editor.putString("accessToken", accessToken);
                    editor.putString("mobileNumber",mobileNumber);
                    // commit() writes synchronously, so the values are on disk before the
                    // broadcast goes out and MainActivity starts.
                    editor.commit();
                    //登录成功广播
                    Intent loginNotificationIntent = new Intent();
                    // The broadcast carries no extras; a receiver of "com.goby.login" has to read
                    // the stored values itself.
                    loginNotificationIntent.setAction("com.goby.login");
                    sendBroadcast(loginNotificationIntent);

                    Toast.makeText(DengLuActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(DengLuActivity.this, MainActivity.class);
                    intent.putExtra("Jumplogo","0");
                    startActivity(intent);
                    // Finishing removes the login screen, so Back from MainActivity does not
                    // return to it.
                    finish();
                    break;
                default:
                    // Any what other than 200 ends here; msg.obj is not read, so the user sees
                    // only a generic failure.
                    Toast.makeText(DengLuActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deng_lu);

        // initData only reads the intent, so it can run before initView finds the views.
        initData();
        initView();
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        imDback = (ImageView) findViewById(R.id.im_dback);
        tvZhuce = (TextView) findViewById(R.id.tv_zhuce);
        edtShuphone = (EditText) findViewById(R.id.edt_shuphone);
        edtMima = (EditText) findViewById(R.id.edt_mima);
        tvWjmm = (TextView) findViewById(R.id.tv_wjmm);
        btnDenglu = (Button) findViewById(R.id.btn_denglu);
        imDback.setOnClickListener(this);
        tvZhuce.setOnClickListener(this);
        tvWjmm.setOnClickListener(this);
        btnDenglu.setOnClickListener(this);
    }

    public void initData() {
        Jumplogo=getIntent().getStringExtra("Jumplogo");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Starts a new MainActivity with Jumplogo "0" but does not finish this screen.
            case R.id.im_dback:
                intent=new Intent(DengLuActivity.this,MainActivity.class);
                intent.putExtra("Jumplogo","0");
                startActivity(intent);
                break;
            case R.id.tv_zhuce://注册
                intent = new Intent(DengLuActivity.this, ZhuCeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_wjmm://忘记密码
                intent = new Intent(DengLuActivity.this, WangJiMiMaActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_denglu://登录
                // Checks run in order: empty phone, phone format from RegexUtil.isPhoneNum, empty
                // password. Only the first failing check shows a toast, and login() runs only when
                // all pass. Example: an empty phone shows "请输入手机号" even when the password is empty
                // too.
                String phoneSum = edtShuphone.getText().toString();
                String mima = edtMima.getText().toString();
                if (phoneSum == null | "".equals(phoneSum)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!RegexUtil.isPhoneNum(phoneSum)) {
                    Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else if (mima == null | "".equals(mima)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }


    public void login() {
        // Reads both fields again instead of receiving them from onClick, which has already
        // validated them.
        String phoneSum = edtShuphone.getText().toString();
        String mima = edtMima.getText().toString();
        String url = "https://www.service.example/api/user/new-login";
        String username = phoneSum;
        String pwd = mima;
        // Joined as "phone:password"; for phone 13800000000 and password abc the string is
        // "13800000000:abc", whose bytes are Base64-encoded after "Basic ".
        String str = username + ":" + pwd;
        // NO_WRAP keeps the encoded value on one line, as a header value must be.
        HttpGetRequest request = new HttpGetRequest(url, new HashMap<String, String>(), handler, true, "Basic " + Base64.encodeToString(str.getBytes(), Base64.NO_WRAP), null);
        // Each tap that passes validation builds and starts a new request.
        request.start();
    }
}
