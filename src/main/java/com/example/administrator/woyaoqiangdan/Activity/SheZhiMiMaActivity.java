/*
 * Lets the user set a new password for the mobile number passed in the Intent extra
 * "mobileNumber". The confirm button validates both fields, then setPassword posts a form with the
 * number and the new password through OkHttp asynchronously. OkHttp runs its callback on a
 * background thread, so results reach the screen through showToast, which posts to the Handler
 * created with the activity. A 200 response also opens DengLuActivity.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SheZhiMiMaActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imShezhimima;
    private EditText edtSzmima;
    private EditText edtQuemima;
    private Button btnQueren;
    String verifyCode;
    String mobileNumber;
    /**
     * Created during construction on the main thread, so the Runnables posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_she_zhi_mi_ma);
        initView();

    }

    public void initView() {
        //获取到传递过来的手机号码
        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("mobileNumber");
        Log.i("SheZhiMiMaActivity", "initView: 5555555555--" + mobileNumber);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_shezhimima:
                finish();
                break;
            case R.id.btn_queren:
                String newPassword = edtSzmima.getText().toString();
                String renewPassword = edtQuemima.getText().toString();
                // Checks run in order: non-empty, length at least 6, length at most 16, confirm
                // non-empty, then equality. For example "abc12" (5 characters) fails the second
                // check, and a 16-character password passes both length checks.
                if(newPassword ==null | "".equals(newPassword)){
                    Toast.makeText(SheZhiMiMaActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(newPassword.length()<6){
                    Toast.makeText(SheZhiMiMaActivity.this, "密码长度为6到16个字符", Toast.LENGTH_SHORT).show();
                }else if(newPassword.length()>16){
                    Toast.makeText(SheZhiMiMaActivity.this, "密码长度为不能多于16个字符", Toast.LENGTH_SHORT).show();
                }else if(renewPassword ==null | "".equals(renewPassword)){
                    Toast.makeText(SheZhiMiMaActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                }else if(!newPassword.equals(renewPassword)){
                    Toast.makeText(SheZhiMiMaActivity.this, "请确认你的密码，保持和第一次相同", Toast.LENGTH_SHORT).show();
                }else{
                    //设置密码
                setPassword();
                }
                break;
        }
    }

    //设置密码
    public void setPassword(){
        // Reads the field again instead of receiving the value from onClick.
        String newPassword = edtSzmima.getText().toString();
        String url = "https://www.api-server.example/api/user/password";
        //设置一个body请求体-放要写的
        FormBody.Builder formBodyBuild = new FormBody.Builder();
        formBodyBuild.add("mobileNumber", mobileNumber);
        formBodyBuild.add("newPassword", newPassword);
        //创建一个请求对象
        Request request = new Request.Builder()
                .url(url)//添加url进去
                .post(formBodyBuild.build())//设置请求对象
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        Call call = okHttpClient.newCall(request);
        //加入队列，异步操作
        call.enqueue(new okhttp3.Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {

            }

            //请求成功回调方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("ZhuCeActivity", "onResponse: 222222" + response.code() + "888" + response.message());
                String message = "";
                // Only 200 counts as success; any other status shows the failure toast. This
                // activity is not finished when the login screen opens.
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
     * Posting to the main-thread Handler lets callers on any thread, such as the OkHttp callback,
     * show a Toast.
     */
    public  void showToast(final String message){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
