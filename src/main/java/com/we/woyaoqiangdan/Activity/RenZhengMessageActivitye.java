/*
 * Collects and submits a user's identity certification: real name, ID number, company, city and
 * three images (ID front, ID back and name card). At startup it uses a CertifiedBean passed in the
 * intent, or fetches the saved record by user id with a GET request and fills the form when the
 * reply arrives. Taps on the image and city rows open child screens for a result, and returned
 * images marked as local are scaled and Base64-encoded for upload. The submit button validates the
 * fields in order, then sends a PUT when the previous record was rejected (status -1) and a POST
 * otherwise. Status 0 or 1 locks the form, so taps only show a toast.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.we.woyaoqiangdan.Entity.CertifiedBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.SelectCity.SelectCityActivity;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.http.HttpPostRequest;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RegexUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证信息
 */
public class RenZhengMessageActivitye extends BaseActivity implements View.OnClickListener {
    private ImageView imBackms, im_rz;
    private EditText edtRealname, edtIdnumber, edtCompanyname;
    private RelativeLayout relCertificate, relQualification, relCity;
    private TextView whether, tvXcurrentcity, nameCardUploadText, idUploadText;
    private Button btnClicklist;
    /**
     * Loaded from shareDB by getValue; both are sent with the GET and with the submit request.
     */
    String accessToken;
    String Id;
    /**
     * Nothing in this class assigns it, so it keeps the int default 0, and the city result check
     * compares resultCode against 0.
     */
    int RESULT_OKS;
    private CertifiedBean certifiedBean;

    /**
     * The three Base64 fields are set only in onActivityResult when the returned image is local;
     * otherwise they stay null and go into the submit params as null.
     */
    private String base64IdFrontImg;
    private String base64IdBackImg;
    private String base64NamecardImg;
    private View loadingBar;

    //正面照
    String idFrontImg;
    /**
     * Each isLoca flag records whether the matching path points to a newly picked local image; it
     * is passed to the child screens and decides whether the image gets encoded.
     */
    private boolean isLocaFrontImg = false;
    //反面照
    String idBackImg;
    private boolean isLocaBackImg = false;
    //名片照
    String nameCardImg;
    private boolean isLocaNameImg = false;

    //用于区分请求码
    public static final int MYREQUESECODE = 1;
    public static final int MYREQUESECODC = 2;
    int MYREQUESECODF = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ren_zheng_message_activitye;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        // Null when the caller passes no bean, which triggers the network fetch below.
        certifiedBean = (CertifiedBean) getIntent().getSerializableExtra("certifiedBean");
        // Must run before getRenzhengXinxi, because that request reads Id and accessToken.
        getValue();
        // Views must exist before setDefaultValue or the fetch handler writes to them.
        initView();
        if (certifiedBean == null) {
            getRenzhengXinxi();
        } else {
            setDefaultValue();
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

        // Both labels start as "未上传", which onClick checks to block submission; "已上传" (set from a
        // saved record) or "已保存" (set after a child screen returns) both pass that check.
        idUploadText = findViewById(R.id.tv_put);
        idUploadText.setText("未上传");
        nameCardUploadText = findViewById(R.id.tv_put1);
        nameCardUploadText.setText("未上传");
        // idUploadText has no case in the switch, so its taps only ever reach the status toasts.
        idUploadText.setOnClickListener(this);
        btnClicklist.setOnClickListener(this);
        relCertificate.setOnClickListener(this);
        relQualification.setOnClickListener(this);
        relCity.setOnClickListener(this);

    }

    /**
     * Copies a saved record into the form and shows its review status. It does nothing while
     * certifiedBean is null.
     */
    private void setDefaultValue() {
        if (certifiedBean != null) {
            edtRealname.setText(certifiedBean.getRealName());
            edtIdnumber.setText(certifiedBean.getCertificationId());
            edtCompanyname.setText(certifiedBean.getCompanyInfo());
            tvXcurrentcity.setText(certifiedBean.getCity());
            // Only the image references are kept, for the child screens to display; the Base64
            // fields stay unset, so unchanged images are submitted as null.
            idBackImg = certifiedBean.getIdBackImg();
            idFrontImg = certifiedBean.getIdFrontImg();
            nameCardImg = certifiedBean.getNameCardImg();
            idUploadText.setText("已上传");
            nameCardUploadText.setText("已上传");
            // Pending (0) or approved (1) records become read-only; a rejected record (-1) stays
            // editable so it can be resubmitted.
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
    }

    private void getValue() {
        // Both default to an empty string when nothing is stored.
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }


    @Override
    public void onClick(View view) {
        // This status guard runs before the switch, so while a record is approved or pending, no
        // row or button does its normal action.
        if (certifiedBean != null && certifiedBean.getStatus() == 1) {
            Toast.makeText(this, "您已通过认证！", Toast.LENGTH_SHORT).show();
        } else if (certifiedBean != null && certifiedBean.getStatus() == 0) {
            Toast.makeText(this, "已提交认证，请耐心等待结果！", Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.rel_certificate:
                    //身份证认证

                    Intent certiIntent = new Intent(this, CertificateActivity.class);
                    // Passes the current image references and their local flags, so
                    // CertificateActivity can show what is already chosen.
                    certiIntent.putExtra("frontImg", idFrontImg);
                    certiIntent.putExtra("backImg", idBackImg);
                    certiIntent.putExtra("isLocaBackImg", isLocaBackImg);
                    certiIntent.putExtra("isLocaFrontImg", isLocaFrontImg);

                    startActivityForResult(certiIntent, MYREQUESECODE);
                    break;
                case R.id.rel_qualification:
                    //名片照上传
                    Intent qualificationIntent = new Intent(this, QualificationActivity.class);
                    qualificationIntent.putExtra("CardImg", nameCardImg);
                    qualificationIntent.putExtra("isLocaNameImg", isLocaNameImg);
                    startActivityForResult(qualificationIntent, MYREQUESECODC);
                    break;
                case R.id.rel_city:

                    Intent intent = new Intent(this, SelectCityActivity.class);
                    // The city shown now is passed as the starting selection.
                    intent.putExtra("address", tvXcurrentcity.getText().toString());
                    startActivityForResult(intent, MYREQUESECODF);
                    break;
                case R.id.btn_clicklist:

                    String realName = edtRealname.getText().toString();
                    String certificationId = edtIdnumber.getText().toString();
                    String companyName = edtCompanyname.getText().toString();
                    String currentCity = tvXcurrentcity.getText().toString();

                    // Checks stop at the first failure, which shows one toast: empty name, empty
                    // ID, ID rejected by RegexUtil, empty company, empty city, then the two upload
                    // labels.
                    if (realName == null | "".equals(realName)) {
                        Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (certificationId == null | "".equals(certificationId)) {
                        Toast.makeText(this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    } else if (!RegexUtil.isCertificationId(certificationId)) {
                        Toast.makeText(this, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                    } else if (companyName == null | "".equals(companyName)) {
                        Toast.makeText(this, "请输入所在公司名称", Toast.LENGTH_SHORT).show();
                    } else if (currentCity == null | "".equals(currentCity)) {
                        Toast.makeText(this, "请输入所在城市", Toast.LENGTH_SHORT).show();
                    } else if ("未上传".equals(idUploadText.getText().toString())) {
                        Toast.makeText(this, "请上传证件信息", Toast.LENGTH_SHORT).show();
                    } else if ("未上传".equals(nameCardUploadText.getText().toString())) {
                        Toast.makeText(this, "请上传资质信息", Toast.LENGTH_SHORT).show();
                    } else {
                        Submit();
                    }

                    break;
            }
        }
    }


    public void Submit() {

        //发起认证请求
        String certificationIdx = edtIdnumber.getText().toString();
        String cityx = tvXcurrentcity.getText().toString();
        String companyInfox = edtCompanyname.getText().toString();
        String realNamex = edtRealname.getText().toString();
        String userIdx = Id;
        // The same map is sent as params and also serialized to JSON by GobyUtils.toGson as the
        // JSON body.
        String url = "https://www.shop.example/api/certification";
        Map<String, String> params = new HashMap<>();
        params.put("certificationId", certificationIdx);
        params.put("city", cityx);
        params.put("companyInfo", companyInfox);
        params.put("realName", realNamex);
        params.put("userId", userIdx);
        params.put("idBackImg", base64IdBackImg);
        params.put("idFrontImg", base64IdFrontImg);
        params.put("nameCardImg", base64NamecardImg);
        // Hidden again in mHandler once any reply arrives.
        loadingBar.setVisibility(View.VISIBLE);

        // A rejected record already exists, so it is updated with PUT; with no record (null bean)
        // a new one is created with POST.
        if (certifiedBean != null && certifiedBean.getStatus() == -1) {
            HttpPutRequest httpPutRequest = new HttpPutRequest(url, params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params));
            httpPutRequest.start();
        } else {
            HttpPostRequest httpPostRequest = new HttpPostRequest(url, params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params));
            httpPostRequest.start();
        }

    }

    /**
     * 访问网络
     */
    Handler mHandler = new Handler() {
        // Receives the status code from the PUT/POST request in msg.what. A 200 shows a
        // confirmation and closes the screen, a 500 shows a failure toast, and any other code only
        // hides the loading bar.
        @Override
        public void handleMessage(Message msg) {
            // The loading bar is hidden first, for every outcome.
            if (loadingBar.isShown()) {
                loadingBar.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
            switch (msg.what) {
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
        //第二个图片返回

        if (resultCode == RESULT_OK && requestCode == MYREQUESECODC) {
            // Name-card result. If the child returns isLocaNameImg false, only the path is updated
            // and base64NamecardImg keeps whatever value it had before.
            nameCardImg = data.getStringExtra("nameCardImg");
            isLocaNameImg = data.getBooleanExtra("isLocaNameImg", false);
            if (isLocaNameImg) {
                Bitmap b = GobyUtils.middleImageBitmap(nameCardImg);
                base64NamecardImg = GobyUtils.bitmapToBase64(b);
            }

            nameCardUploadText.setText("已保存");

        }
        //第一个反回
        if (resultCode == RESULT_OK && requestCode == MYREQUESECODE) {
            // Front and back are encoded independently. For example, a newly picked front with an
            // unchanged back encodes only the front.
            isLocaFrontImg = data.getBooleanExtra("isLocaFrontImg", false);
            isLocaBackImg = data.getBooleanExtra("isLocaBackImg", false);
            idFrontImg = data.getStringExtra("idFrontImg");
            if (isLocaFrontImg) {
                Bitmap bx = GobyUtils.middleImageBitmap(idFrontImg);
                base64IdFrontImg = GobyUtils.bitmapToBase64(bx);
            }

            idBackImg = data.getStringExtra("idBackImg");
            if (isLocaBackImg) {
                Bitmap bk = GobyUtils.middleImageBitmap(idBackImg);
                base64IdBackImg = GobyUtils.bitmapToBase64(bk);
            }
            idUploadText.setText("已保存");

        }
        //第三个返回
        if (resultCode == RESULT_OKS && requestCode == MYREQUESECODF && data != null) {
            // The city result is applied only when resultCode equals RESULT_OKS and data is
            // non-null; the chosen address replaces the city label.
            String result = data.getStringExtra("address");
            tvXcurrentcity.setText(result);
        }

    }

    /*
    * 获得认证信息
    * */
    private void getRenzhengXinxi() {
        // Looks up the saved record by userId; the reply is handled by certifiedHandler.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Id);
        HttpGetRequest httpGetRequest = new HttpGetRequest("https://www.shop.example/api/certification", params, certifiedHandler, false, accessToken, null);
        httpGetRequest.start();
    }

    Handler certifiedHandler = new Handler() {
        // On 200, a body of the literal text "null" means no record exists, so certifiedBean stays
        // null and setDefaultValue leaves the form blank. Any other body is parsed by Gson into a
        // CertifiedBean. Codes other than 200 are ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (msg.obj.toString() == null || "null".equals(msg.obj.toString())) {
                        certifiedBean = null;
                    } else {
                        Gson gson = new Gson();
                        certifiedBean = gson.fromJson(msg.obj.toString(), CertifiedBean.class);
                    }
                    setDefaultValue();
                    break;
            }
        }
    };
}
