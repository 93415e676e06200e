/*
 * Collects and submits the details of a successful loan for the loan id passed in as "loanId". The
 * amount is typed in. The term is picked from the R.array.list strings, and the date comes from a
 * date picker capped at today. One evidence image is picked through MultiImageSelectorActivity and
 * kept as a Base64 string, and there is a free-text comment. doSuccess packs these values into a
 * map, serializes it to JSON and starts a PUT-style request with the stored access token. mHandler
 * reports the outcome: on 200 it returns result code 3001 to the caller and finishes.
 */
package com.we.woyaoqiangdan.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.we.woyaoqiangdan.PhotoCropper.library.CropHelper;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.mypicker.DataPickerDialog;
import com.we.woyaoqiangdan.mypicker.DatePickerDialog;
import com.we.woyaoqiangdan.mypicker.DateUtil;
import com.we.woyaoqiangdan.utils.GobyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 成功放款；
 */

public class DocumentarySuccessActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "QualificationActivity";
    private ImageView imSuccess;
    private EditText edtAmount;
    private RelativeLayout relAmount;
    private TextView tvAmount;
    private RelativeLayout relDate;
    private TextView tvData;
    private ImageView imEvidence;
    private EditText edtPinjia;
    private Button btnClicklist;
    private Dialog dateDialog;
    private Dialog timeDialog;
    /**
     * Filled from R.array.list in initViewLayout; it is the data shown by the term picker.
     */
    private List<String> list = new ArrayList<>();
    private Dialog chooseDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_documentary_success;
    }
    /**
     * Sent as "loanId" in the submit body; it is null if the caller did not supply the extra.
     */
    private String loanId;
    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        loanId=getIntent().getStringExtra("loanId");
        initView();
        // Copies the resource array into the list; the list is only read when rel_amount is
        // clicked.
        String[] arrays=getResources().getStringArray(R.array.list);
        for (String str:arrays){
            list.add(str);
        }
    }

    public void initView() {
        imSuccess = ((ImageView) findViewById(R.id.im_success));
        edtAmount = ((EditText) findViewById(R.id.edt_amount));
        // Puts the cursor after any text already in the field.
        edtAmount.setSelection(edtAmount.getText().length());
        relAmount = (RelativeLayout) findViewById(R.id.rel_amount);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        relDate = (RelativeLayout) findViewById(R.id.rel_date);
        tvData = (TextView) findViewById(R.id.tv_data);
        imEvidence = (ImageView) findViewById(R.id.im_evidence);
        imEvidence.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // From Android M on, the storage permission must be granted at runtime. If it is
                // missing, it is requested with code 102 and this tap returns without opening the
                // picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 检查权限
                    int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasWriteContactsPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(DocumentarySuccessActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                        return;
                    }
                }
                // Opens the selector in single mode, limited to one image, with a camera option.
                // Request code 100 is the one onActivityResult checks.
                Intent intent = new Intent(DocumentarySuccessActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // Set maximum selectable image count
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                // Select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);

                startActivityForResult(intent, 100);
            }
        });
        edtPinjia = ((EditText) findViewById(R.id.edt_pinjia));
        btnClicklist = ((Button) findViewById(R.id.btn_clicklist));

        imSuccess.setOnClickListener(this);
        relAmount.setOnClickListener(this);
        relDate.setOnClickListener(this);
        btnClicklist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_success:
                finish();
                break;
            case R.id.rel_amount:
                zidingyi(v);
                break;
            case R.id.rel_date:
                date(v);
                break;
            case R.id.btn_clicklist:
                doSuccess();
                break;
        }
    }


    /**
     * Handles the submit result. 200 shows success, sets result 3001 and finishes; 500 shows a
     * failure toast asking the user to contact support. Any other code is ignored, so the screen
     * stays open with no message.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 200:
                    Toast.makeText(DocumentarySuccessActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    setResult(3001);
                    finish();
                    break;
                case 500:
                    Toast.makeText(DocumentarySuccessActivity.this, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 提交成功；
     */
    private void doSuccess() {
        // Both values are written by the login screen; they default to "" when no login has been
        // stored.
        String Id=shareDB.getString("Id","");
        String accessToken=shareDB.getString("accessToken","");
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId",loanId);
        params.put("userId",Id);
        params.put("loanAmount",edtAmount.getText().toString());
        // The term comes from the picker text and loanTime from the date text, in "yyyy-MM-dd"
        // form. If the user never chose them, whatever text the views already hold is sent.
        params.put("term",tvAmount.getText().toString());
        params.put("loanTime",tvData.getText().toString());
        // Stays null until an image has been picked, so the key is then sent with a null value.
        params.put("base64CertifiyImage",imEvidenceImgBase64Str);
        params.put("comment",edtPinjia.getText().toString());

        // The same params map goes in both as the map and as its JSON serialization, together with
        // the format "json" and the access token.
        HttpPutRequest request=new HttpPutRequest("https://www.backend-host.example/api/loan/bid/success",params, mHandler, true,accessToken,null,"json",GobyUtils.toGson(params));
        request.start();
    }
    /**
     * Set only in onActivityResult from the chosen image.
     */
    private String imEvidenceImgBase64Str;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 is handled. A cancel keeps the previous
        // preview and Base64 string.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            System.out.println("###############" + path.get(0));

            GobyUtils.displayImage("file://" + path.get(0), imEvidence);
            Bitmap scaleBitmap02 = GobyUtils.middleImageBitmap(path.get(0));
            imEvidenceImgBase64Str=GobyUtils.bitmapToBase64(scaleBitmap02);

        }
    }

    @Override
    protected void onDestroy() {
        // Clears the CropHelper cache before the activity is torn down.
        CropHelper.clearCacheDir();
        super.onDestroy();

    }

    /**
     * date holds [year, month 1-12, day]. Each initial selection is passed as that value minus
     * one, and the upper limit is today's year, month and day.
     */
    private void showDateDialog(List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] dateArr) {
                // Pads month and day below 10 with a zero, so month 3 and day 12 become "-03-12".
                tvData.setText(dateArr[0] + "-" + (dateArr[1] > 9 ? dateArr[1] : ("0" + dateArr[1])) + "-" + (dateArr[2] > 9 ? dateArr[2] : ("0" + dateArr[2])));
            }

            @Override
            public void onCancel() {

            }
        })
                .setSelectYear(date.get(0) - 1)
                .setSelectMonth(date.get(1) - 1)
                .setSelectDay(date.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * Overwritten on every call to date().
     */
    int year;
    int month;
    int day;

    public void date(View view) {
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);           //获取年月日
        month = ca.get(Calendar.MONTH);       //获取月份，0表示1月份
        day = ca.get(Calendar.DAY_OF_MONTH);    //获取当前天数
        // Calendar.MONTH is zero-based, hence the +1. The string is not padded; for example, month
        // index 2 and day 5 give "year-3-5", which DateUtil.getDateForString turns into the list.
        List<Integer> defau = DateUtil.getDateForString(year + "-" + (month + 1) + "-" + day);
        showDateDialog(defau);
    }

    /**
     * 选择金额
     *
     * @param date
     */
    private void showChooseDialog(List<String> date) {
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        // Preselects the second entry (index 1) of the list and uses "取消" as the title. The chosen
        // item's text goes into tvAmount, which is sent as "term".
        chooseDialog = builder.setData(date)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String item, int position) {
                        tvAmount.setText(item);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        chooseDialog.show();
    }

    /**
     * Opens the term picker over the list built from R.array.list.
     */
    public void zidingyi(View view) {
        showChooseDialog(list);
    }
}
