/*
 * Shows and submits the user's identity certification: real name, ID number, company, city, the
 * front and back images of an ID card and a name-card image. onCreate loads the user id and token
 * from SharedPreferences. It then either uses a CertifiedBean passed in through the Intent or
 * fetches one with a GET, and in that case certifiedHandler builds the views once the response
 * arrives. The bean's status decides whether the fields are locked, which message shows and
 * whether clicks do anything: 1 is passed, 0 is under review and -1 is failed. The picker screens
 * return image strings to onActivityResult, which turns each into a Bitmap and Base64-encodes it.
 * Submit sends the form by POST, or by PUT when resubmitting after a failure.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.Entity.CertifiedBean;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.SelectCity.SelectCityActivity;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.http.HttpPostRequest;
import com.example.administrator.woyaoqiangdan.http.HttpPutRequest;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;
import com.example.administrator.woyaoqiangdan.utils.RegexUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RenZhengMessageActivitye extends AppCompatActivity implements View.OnClickListener {
    private EditText edtRealname;
    private EditText edtIdnumber;
    private EditText edtCompanyname;
    private Button btnClicklist;
    private TextView idUploadText;
    private TextView nameCardUploadText;
    private TextView whether;
    private RelativeLayout relQualification;
    private RelativeLayout relCertificate;
    private View loadingBar;
    private TextView tvXcurrentcity;
    /**
     * Filled by getValue, with an empty string when the preference is missing; used as userId in
     * both the GET and the submit.
     */
    String Id;
    /**
     * Start from the bean's values, are passed to the picker screens, and are replaced by whatever
     * those screens return.
     */
    String idFrontImg, idBackImg, nameCardImg;
    /**
     * Request codes: 1 for the ID-card screen, 2 for the qualification screen and 3 for the city
     * selector.
     */
    public static final int MYREQUESECODE = 1;
    public static final int MYREQUESECODC = 2;
    int RESULT_OKS;
    int MYREQUESECODF = 3;
    private ImageView imBackms;
    private ImageView im_rz;
    private RelativeLayout relCity;
    /**
     * Set only in onActivityResult and sent by Submit; each stays null until its picker returns
     * RESULT_OK.
     */
    private String base64NamecardImg;
    private String base64IdFrontImg;
    private String base64IdBackImg;
    /**
     * Null when the Intent carried none and either the GET has not answered yet or it answered
     * "null".
     */
    private CertifiedBean certifiedBean;
    String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_zheng_message_activitye);

        // getValue must run before getRenzhengXinxi, because the request reads Id and accessToken.
        certifiedBean = (CertifiedBean) getIntent().getSerializableExtra("certifiedBean");
        getValue();
        // Without a bean, no view field is assigned until certifiedHandler calls initView after
        // the GET response.
        if (certifiedBean == null) {
            getRenzhengXinxi();
        } else {
            initView();
        }
    }

    public void initView() {
        loadingBar = findViewById(R.id.loading);
        imBackms = (ImageView) findViewById(R.id.im_backms);
        imBackms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        im_rz = (ImageView) findViewById(R.id.im_rz);

        edtRealname = (EditText) findViewById(R.id.edt_realname);
        edtIdnumber = (EditText) findViewById(R.id.edt_idnumber);
        edtCompanyname = (EditText) findViewById(R.id.edt_companyname);
        btnClicklist = (Button) findViewById(R.id.btn_clicklist);
        relCertificate = (RelativeLayout) findViewById(R.id.rel_certificate);
        relQualification = (RelativeLayout) findViewById(R.id.rel_qualification);
        tvXcurrentcity = (TextView) findViewById(R.id.tv_xcurrentcity);
        whether = (TextView) findViewById(R.id.whether);
        relCity = (RelativeLayout) findViewById(R.id.rel_city);

        //证件信息与证书需要上传文件，记录文件上传
        idUploadText = (TextView) findViewById(R.id.tv_put);
        // onClick's validation compares against exactly this text, so any other label, "已上传" from
        // the bean or "已保存" after a picker, counts as present.
        idUploadText.setText("未上传");
        nameCardUploadText = (TextView) findViewById(R.id.tv_put1);
        nameCardUploadText.setText("未上传");

        if (certifiedBean != null) {
            edtRealname.setText(certifiedBean.getRealName());
            edtIdnumber.setText(certifiedBean.getCertificationId());
            edtCompanyname.setText(certifiedBean.getCompanyInfo());
            tvXcurrentcity.setText(certifiedBean.getCity());
            idBackImg = certifiedBean.getIdBackImg();
            idFrontImg = certifiedBean.getIdFrontImg();
            nameCardImg = certifiedBean.getNameCardImg();
            idUploadText.setText("已上传");
            nameCardUploadText.setText("已上传");
            // Status 0 or 1 makes the three text fields non-focusable so they can't be edited; -1
            // leaves them editable for resubmission.
            if (certifiedBean.getStatus() == 0 || certifiedBean.getStatus() == 1) {
                edtRealname.setFocusable(false);
                edtIdnumber.setFocusable(false);
                edtCompanyname.setFocusable(false);
            }
            if (certifiedBean.getStatus() == 1) {
                whether.setText("已认证通过！");
            } else if (certifiedBean.getStatus() == -1) {
                whether.setText("认证失败，请重新提交认证信息");
            } else if (certifiedBean.getStatus() == 0) {
                whether.setText("信息审核中，请耐心等待！");
            }
        }

        // These four views share onClick and its status gate; the back arrow has its own listener,
        // so it works whatever the status.
        btnClicklist.setOnClickListener(this);
        relCertificate.setOnClickListener(this);
        relQualification.setOnClickListener(this);
        relCity.setOnClickListener(this);

    }

    public void getValue() {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        Id = pref.getString("Id", "");
        accessToken = pref.getString("accessToken", "");
    }

    @Override
    public void onClick(View view) {
        // Status 1 or 0 blocks every shared click, including the city and image pickers; only a
        // null bean or status -1 reaches the switch.
        if (certifiedBean != null && certifiedBean.getStatus() == 1) {
            Toast.makeText(RenZhengMessageActivitye.this, "您已通过认证！", Toast.LENGTH_SHORT).show();
        } else if (certifiedBean != null && certifiedBean.getStatus() == 0) {
            Toast.makeText(RenZhengMessageActivitye.this, "已提交认证，请耐心等待结果！", Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.btn_clicklist:
                    String realName = edtRealname.getText().toString();
                    String certificationId = edtIdnumber.getText().toString();
                    String companyName = edtCompanyname.getText().toString();
                    String currentCity = tvXcurrentcity.getText().toString();
                    // Checks run in order and the first failure shows its toast; for example, a
                    // valid name and ID with an empty company stops at the company message and
                    // never reaches the image checks.
                    if (realName == null | "".equals(realName)) {
                        Toast.makeText(RenZhengMessageActivitye.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (certificationId == null | "".equals(certificationId)) {
                        Toast.makeText(RenZhengMessageActivitye.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!RegexUtil.isCertificationId(certificationId)) {
                        Toast.makeText(RenZhengMessageActivitye.this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                    } else if (companyName == null | "".equals(companyName)) {
                        Toast.makeText(RenZhengMessageActivitye.this, "请输入所在公司名称", Toast.LENGTH_SHORT).show();
                    } else if (currentCity == null | "".equals(currentCity)) {
                        Toast.makeText(RenZhengMessageActivitye.this, "请输入所在城市", Toast.LENGTH_SHORT).show();
                    } else if ("未上传".equals(idUploadText.getText().toString())) {
                        Toast.makeText(RenZhengMessageActivitye.this, "请上传证件信息", Toast.LENGTH_SHORT).show();
                    } else if ("未上传".equals(nameCardUploadText.getText().toString())) {
                        Toast.makeText(RenZhengMessageActivitye.this, "请上传资质信息", Toast.LENGTH_SHORT).show();
                    } else {
                        //提交保存
                        Submit();
                    }
                    break;
                case R.id.rel_certificate:
                    //证件信息
                    Intent intentF = new Intent(RenZhengMessageActivitye.this, CertificateActivity.class);
                    // Passes the current images so the screen can show them; they are null when
                    // there was no bean and nothing has been picked yet.
                    intentF.putExtra("frontImg", idFrontImg);
                    intentF.putExtra("backImg", idBackImg);
                    startActivityForResult(intentF, MYREQUESECODE);
                    break;

                case R.id.rel_city:
                    Intent intent1 = new Intent(RenZhengMessageActivitye.this, SelectCityActivity.class);
                    // Passes the displayed city so the selector receives the current value.
                    intent1.putExtra("address", tvXcurrentcity.getText().toString());
                    startActivityForResult(intent1, MYREQUESECODF);
                    break;
                case R.id.rel_qualification:
                    //资质信息
                    Intent intentC = new Intent(RenZhengMessageActivitye.this, QualificationActivity.class);
                    intentC.putExtra("CardImg", nameCardImg);
                    startActivityForResult(intentC, MYREQUESECODC);
                    break;
            }
        }
    }

    public void Submit() {
        String certificationId = edtIdnumber.getText().toString();
        String city = tvXcurrentcity.getText().toString();
        String companyInfo = edtCompanyname.getText().toString();
        String realName = edtRealname.getText().toString();
        String userId = Id;
        String url = "https://www.api-server.example/api/certification";
        Map<String, String> params = new HashMap<String, String>();
        params.put("certificationId", certificationId);
        params.put("city", city);
        params.put("companyInfo", companyInfo);
        params.put("realName", realName);
        params.put("userId", userId);
        // These are null unless the pickers returned in this session, even when the bean supplied
        // images and the labels read "已上传".
        params.put("idBackImg", base64IdBackImg);
        params.put("idFrontImg", base64IdFrontImg);
        params.put("nameCardImg", base64NamecardImg);
        // Shown here and hidden by mHandler on whatever message comes back.
        loadingBar.setVisibility(View.VISIBLE);
        // A failed record (-1) is resubmitted with PUT; otherwise POST is used. Both get the
        // params map and its JSON form from GobyUtils.toGson.
        if (certifiedBean != null && certifiedBean.getStatus() == -1) {
            new HttpPutRequest(url, params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params)).start();
        } else {
            new HttpPostRequest(url, params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params)).start();
        }

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden first on every message, so codes other than 200 and 500 still clear the
            // loading bar.
            if (loadingBar.isShown()) {
                loadingBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // 200 closes the screen after the toast; 500 keeps it open so the user can try
                // again.
                case 200:
                    Toast.makeText(RenZhengMessageActivitye.this, "认证信息已提交，请耐心等待！", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 500:
                    Toast.makeText(RenZhengMessageActivitye.this, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; request 2 is the qualification screen, which returns
        // "nameCardImg".
        if (resultCode == -1 && requestCode == 2) {//如果返回码是可以用的

            nameCardImg = data.getStringExtra("nameCardImg");
            Bitmap bitmap = GobyUtils.middleImageBitmap(nameCardImg);
            base64NamecardImg = GobyUtils.bitmapToBase64(bitmap);
            nameCardUploadText.setText("已保存");
        }
        // The ID-card screen returns both sides; both are encoded before the label changes.
        if (resultCode == -1 && requestCode == 1) {
            idFrontImg = data.getStringExtra("idFrontImg");
            Bitmap frontBitmap = GobyUtils.middleImageBitmap(idFrontImg);

            base64IdFrontImg = GobyUtils.bitmapToBase64(frontBitmap);
            idBackImg = data.getStringExtra("idBackImg");
            Bitmap backBitmap = GobyUtils.middleImageBitmap(idBackImg);
            base64IdBackImg = GobyUtils.bitmapToBase64(backBitmap);
            idUploadText.setText("已保存");
        }
        // A city result must carry data; its "address" replaces the displayed city.
        if (resultCode == RESULT_OKS && requestCode == MYREQUESECODF && data != null) {
            String address = data.getStringExtra("address");
            tvXcurrentcity.setText(address);
        }
    }
    //获取认证信息
    Handler certifiedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // A response of "null" means there is no record, so the bean stays null and
                    // the form opens empty and editable.
                    if (msg.obj.toString() == null || "null".equals(msg.obj.toString())) {
                        certifiedBean = null;
                    } else {
                        Gson gson = new Gson();
                        certifiedBean = gson.fromJson(msg.obj.toString(), CertifiedBean.class);
                    }
                    break;

            }
            // Runs after any message, so the form is built even when the fetch fails; the bean
            // then stays null.
            initView();

        }

    };

    private void getRenzhengXinxi() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Id must already be loaded; onCreate calls getValue before this.
        params.put("userId", Id);
        new HttpGetRequest("https://www.api-server.example/api/certification", params, certifiedHandler, false, accessToken, null).start();
    }
}
