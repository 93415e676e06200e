/*
 * Screen where a user reports a completed loan for the loan id passed in the launching Intent. It
 * collects an amount, a term picked from a string-array list, a date from a date picker capped at
 * today, one proof image and a comment. Submitting reads the user id and access token from the
 * "data" preferences and sends everything through HttpPutRequest. The reply arrives in mHandler:
 * code 200 toasts, returns result code 3001 and closes the screen, while 500 only toasts. The
 * image is stored as a base64 string when the gallery picker returns, so it must be chosen before
 * submitting for the request to include it.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.PhotoCropper.library.CropHelper;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpPutRequest;
import com.example.administrator.woyaoqiangdan.mypicker.DataPickerDialog;
import com.example.administrator.woyaoqiangdan.mypicker.DatePickerDialog;
import com.example.administrator.woyaoqiangdan.mypicker.DateUtil;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class DocumentarySuccessActivity extends AppCompatActivity  implements View.OnClickListener{
    public static final String TAG = "QualificationActivity";
    private Button btnClicklist;
    private ImageView imSuccess;
    private EditText edtAmount;
    private RelativeLayout relAmount;
    private TextView tvAmount;
    private RelativeLayout relDate;
    private TextView tvData;
    private ImageView imEvidence;
    private EditText edtPinjia;
    private Dialog timeDialog;
    private Dialog chooseDialog;
    /**
     * Term options shown by the choose dialog, filled in onCreate from R.array.list.
     */
    private List<String> list = new ArrayList<>();

    private Dialog dateDialog;//日期选择对话框
    private String loanId;
    /**
     * Stays null until onActivityResult handles a picked image; doSuccess sends whatever value it
     * holds at that moment.
     */
    private String imEvidenceImgBase64Str;//证明图片的base64编码字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentary_success);
        // Null if the caller did not put a "loanId" extra, and then sent as null in the request.
        loanId = getIntent().getStringExtra("loanId");
        initView();
        String[] data = getResources().getStringArray(R.array.list);
        for (String s : data) {
            list.add(s);
        }
    }

    public void initView(){
        imSuccess = (ImageView) findViewById(R.id.im_success);
        edtAmount = (EditText) findViewById(R.id.edt_amount);
        // Moves the cursor to the end of any text the layout prefills.
        edtAmount.setSelection(edtAmount.getText().length());
        relAmount = (RelativeLayout) findViewById(R.id.rel_amount);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        relDate = (RelativeLayout) findViewById(R.id.rel_date);
        tvData = (TextView) findViewById(R.id.tv_data);
        imEvidence = (ImageView) findViewById(R.id.im_evidence);
        imEvidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检测是否有写的权限
                if (Build.VERSION.SDK_INT >= 23
                        && checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(DocumentarySuccessActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    // 从相册选取证明图片
                    Intent intent = new Intent(DocumentarySuccessActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    // 最大图片选择数量
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                    // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                    // Request code 100 is the one onActivityResult checks for.
                    startActivityForResult(intent, 100);
                }
            }
        });
        edtPinjia = (EditText) findViewById(R.id.edt_pinjia);
        btnClicklist = (Button) findViewById(R.id.btn_clicklist);
        imSuccess.setOnClickListener(this);
        relAmount.setOnClickListener(this);
        relDate.setOnClickListener(this);
        btnClicklist.setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.im_success:
                finish();
                break;
            case R.id.rel_amount:
                zidingyi(view);
                break;
            case R.id.rel_date:
                date(view);
                break;
            case R.id.btn_clicklist:
                doSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current text of the views with no checks, so empty fields are
     * sent as empty strings.
     */
    private void doSuccess() {
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // Falls back to the given default when login data is missing from preferences.
        final String Id = pref.getString("Id", "");
        String accessToken = pref.getString("accessToken", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId", loanId);//立项号
        params.put("userId", Id);//用户ID
        params.put("loanAmount", edtAmount.getText().toString());//放款金额
        params.put("term", tvAmount.getText().toString());//期限
        params.put("loanTime", tvData.getText().toString());//放款时间
        params.put("base64CertifiyImage", imEvidenceImgBase64Str);//证明图片
        params.put("comment", edtPinjia.getText().toString());//评价
        // The params go in both as a map and as a Gson JSON string; the outcome is posted as a
        // Message to mHandler.
        final HttpPutRequest httpJsonRequest = new HttpPutRequest("https://www.loanapp.example/api/loan/bid/success",
                params, mHandler, true, accessToken,null,"json", GobyUtils.toGson(params));
        httpJsonRequest.start();
    }

    /**
     * Created as a field, so it is bound to the looper of the thread that builds the activity, and
     * handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 200 and 500 fall through with no feedback.
            switch (msg.what){
                case 200:
                    // 提交成功
                    Toast.makeText(DocumentarySuccessActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    // 以 ResultCode = 3001 返回上一页面
                    DocumentarySuccessActivity.this.setResult(3001);
                    DocumentarySuccessActivity.this.finish();
                    break;
                case 500:
                    Toast.makeText(DocumentarySuccessActivity.this, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave the previous image and base64 string in
        // place.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> imageLists = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            System.out.println("###############" + imageLists.get(0));
            // Only the first path is used, matching the single-select limit of 1; picking again
            // replaces both the preview and the encoded string.
            GobyUtils.displayImage("file://" + imageLists.get(0), imEvidence);
            //压缩证明图片（防止内存溢出）
            Bitmap frontBitmap = GobyUtils.middleImageBitmap(imageLists.get(0));
            imEvidenceImgBase64Str = GobyUtils.bitmapToBase64(frontBitmap);
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the cropper's cache directory before the activity is torn down.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }

    /**
     * 显示放款日期选择对话框
     */
    private void showDateDialog(List<Integer> date){
        // Expects date as year, month (1-based), day; month and day are passed minus one as
        // zero-based indexes, and the max values limit selection to today.
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int[] dates) {
                // Pads month and day below 10 with a zero, so year Y, month 3, day 7 becomes
                // "Y-03-07" and month 11 stays "11".
                tvData.setText(dates[0] +"-"+ (dates[1] > 9? dates[1] : "0"+dates[1])+"-"+(dates[2] > 9? dates[2] : "0"+dates[2]));
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(date.get(0)-1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Filled only by date(); month holds Calendar's zero-based value.
     */
    int year;
    int month;
    int day;
    public void date(View v){
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DATE);
        // Adds 1 to Calendar's zero-based month and builds an unpadded string, e.g. month index 2,
        // day 5 gives "Y-3-5", which DateUtil turns into the list showDateDialog reads.
        showDateDialog(DateUtil.getDateForString(year+"-"+(month+1)+"-"+day));
    }

    private void showChooseDialog(List<String> mlist){

        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // Preselects the second entry of mlist; the chosen value goes into tvAmount, which
        // doSuccess sends as the term.
        chooseDialog = builder.setData(mlist).setSelection(1).setTitle("取消" ).setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
            @Override
            public void onDataSelected(String itemValue, int position) {
                tvAmount.setText(itemValue);

            }

            @Override
            public void onCancel() {

            }
        }).create();
        chooseDialog.show();
    }
    /**
     * Opens the term picker over the list loaded in onCreate.
     */
    public void zidingyi(View v){
        showChooseDialog(list);
    }
}
