/*
 * Shows one bid's borrower details and lets the user call the borrower, copy the phone number, or
 * settle the bid as failed or successful. initViewLayout runs initView, initDate and
 * Assignmentcontrol in that order, because binding needs both the looked-up views and the bean
 * parsed from the JSON in the "result" extra. Settling hides the action row lineGrade. A failure
 * goes through a confirm dialog and a PUT request whose reply lands in mHandler. A success is
 * handed to DocumentarySuccessActivity, whose 3001 result comes back through onActivityResult. The
 * bean, Id and accessToken are shared state read by the click handlers.
 */
package com.we.woyaoqiangdan.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.we.woyaoqiangdan.Entity.MyListDetailedBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.SufficientDialog;
import com.we.woyaoqiangdan.utils.TelephoneDialog;
import com.we.woyaoqiangdan.widget.autofittextview.AutofitTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyDetailedActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imDetailed;
    private TextView tvKhming;
    private TextView tvDetailage;
    private TextView tvDate;
    private TextView tvStytemgrade;
    private TextView tvMount;
    private TextView tvLlimited;
    private AutofitTextView tvCity;
    private TextView tvCensus;
    private TextView tvMaray;
    private TextView tvCard;
    private TextView tvNumber;
    private ImageView imCellphone;
    private ImageView imCopy;
    private TextView tvIncome;
    private TextView tvSource;
    private TextView tvSocail;
    private TextView tvPublicm;
    private TextView tvWork;
    private TextView tvHome;
    private TextView tvChechan;
    private TextView tvDebt;
    private TextView tvGuaran;
    private AutofitTextView tvXinyon;
    private TextView tvComont;
    private LinearLayout lineGrade;
    private TextView btnMakingcall;
    private TextView btnFailure;
    private TextView btnSuccess;
    private MyListDetailedBean myListDetailedBean; //返回的标数据
    String result;
    /**
     * Id and accessToken are read once in initDate, with empty-string defaults; doFailLoan sends
     * Id as userId and passes accessToken along with the fail request.
     */
    String Id;
    String accessToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_detailed;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initDate();
        Assignmentcontrol();
    }

    /**
     * Parses the detail JSON handed over by the caller; if the extra is missing, the bean can end
     * up null, which Assignmentcontrol and the phone-number lookup in onClick both allow for.
     */
    public void initDate() {
        result = getIntent().getStringExtra("result");
        Gson gson = new Gson();
        myListDetailedBean = gson.fromJson(result, MyListDetailedBean.class);
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }

    /**
     * Binds every view and routes six clickable ones to this activity's onClick; must run before
     * Assignmentcontrol, which writes into these views.
     */
    public void initView() {
        imDetailed = (ImageView) findViewById(R.id.im_detailedm);  //返回
        tvKhming = (TextView) findViewById(R.id.tv_khming); //标名字
        tvDetailage = (TextView) findViewById(R.id.tv_detailage); //详情年龄
        tvDate = (TextView) findViewById(R.id.tv_date);//投标时间
        tvStytemgrade = (TextView) findViewById(R.id.tv_stytemgrade);//标系统等级
        tvMount = (TextView) findViewById(R.id.tv_mount);//标额度
        tvLlimited = (TextView) findViewById(R.id.tv_llimited);//借款期限
        tvCity = (AutofitTextView) findViewById(R.id.tv_city);//居住城市
        tvCensus = (TextView) findViewById(R.id.tv_census);//户籍城市
        tvMaray = (TextView) findViewById(R.id.tv_maray);//婚姻分分类
        tvCard = (TextView) findViewById(R.id.tv_card);//身份证号
        tvNumber = (TextView) findViewById(R.id.tv_number);//手机号码
        imCellphone = (ImageView) findViewById(R.id.im_cellphone);//拨打电话
        imCopy = (ImageView) findViewById(R.id.im_copy);//复制
        tvIncome = (TextView) findViewById(R.id.tv_income);//收入情况
        tvSource = (TextView) findViewById(R.id.tv_source);//收入来源
        tvSocail = (TextView) findViewById(R.id.tv_socail);//社保情况
        tvPublicm = (TextView) findViewById(R.id.tv_publicm);//公积金情况
        tvWork = (TextView) findViewById(R.id.tv_work);//工作年限
        tvHome = (TextView) findViewById(R.id.tv_home);//房产情况
        tvChechan = (TextView) findViewById(R.id.tv_chechan);//车产情况
        tvDebt = (TextView) findViewById(R.id.tv_debt); //个人债务
        tvGuaran = (TextView) findViewById(R.id.tv_guaran); //寿险保单
        tvXinyon = (AutofitTextView) findViewById(R.id.tv_xinyon); // 信用卡情况
        tvComont = (TextView) findViewById(R.id.tv_comont);//备注
        lineGrade = (LinearLayout) findViewById(R.id.line_grades);//布局的显示与隐藏
        btnMakingcall = (TextView) findViewById(R.id.btn_makingcallm);
        btnFailure = (TextView) findViewById(R.id.btn_failurem); //失败
        btnSuccess = (TextView) findViewById(R.id.btn_successm);//成功
        imDetailed.setOnClickListener(this);
        imCellphone.setOnClickListener(this);
        imCopy.setOnClickListener(this);
        btnMakingcall.setOnClickListener(this);
        btnFailure.setOnClickListener(this);
        btnSuccess.setOnClickListener(this);
    }

    /**
     * Copies bean fields into the views: the required amount, income and debt go through
     * GobyUtils.formatMoney, income and debt also get a 元 suffix, and createTime is a millisecond
     * timestamp turned into text by getStrTime.
     */
    public void Assignmentcontrol() {

        if (myListDetailedBean != null) {
            tvKhming.setText(myListDetailedBean.getUserName()); //标名字
            tvDetailage.setText(myListDetailedBean.getAge() + "岁");
            String timetext = getStrTime(myListDetailedBean.getCreateTime()); //时间戳转日期
            tvDate.setText(timetext);
            tvStytemgrade.setText(myListDetailedBean.getLevel());//系统等级
            tvMount.setText(GobyUtils.formatMoney(myListDetailedBean.getRequireAmount()));//标额度
            tvLlimited.setText(myListDetailedBean.getPeriod());//借款期限
            tvCity.setText(myListDetailedBean.getCity()); //居住城市
            tvCensus.setText(myListDetailedBean.getBornCity()); //户籍城市
            tvMaray.setText(myListDetailedBean.getNewMarriageInfo());//分类
            tvCard.setText(myListDetailedBean.getIdentificationNumber()); //身份证号
            tvNumber.setText(myListDetailedBean.getMobileNumber());//手机号
            tvIncome.setText(GobyUtils.formatMoney(myListDetailedBean.getMonthIncome()) + "元");//收入情况
            tvSource.setText(myListDetailedBean.getIncomeInfo()); //收入来源
            tvSocail.setText(myListDetailedBean.getShebaoYears()); //社保情况
            tvPublicm.setText(myListDetailedBean.getGongjijinYears()); //公积金
            tvWork.setText(myListDetailedBean.getCurrentCompanyWorkage()); //工作年限
            tvHome.setText(myListDetailedBean.getNewHouseInfo());//房产情况
            tvChechan.setText(myListDetailedBean.getNewVehicleInfo()); //车产情况
            tvDebt.setText(GobyUtils.formatMoney(myListDetailedBean.getDebtAmount()) + "元"); //个人债务
            tvGuaran.setText(myListDetailedBean.getNewInsuranceInfo()); //寿险保单
            tvXinyon.setText(myListDetailedBean.getCreditInfo()); //信用卡情况
            tvComont.setText(myListDetailedBean.getComment());//备注
        }
        // A bid already settled as SUCCESS or FAIL, or no bid at all, hides the action row so it
        // cannot be settled twice.
        if (myListDetailedBean == null
                || ("SUCCESS".equals(myListDetailedBean.getStatus()) | "FAIL".equals(myListDetailedBean.getStatus()))) {
            lineGrade.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads the phone number up front so both call entries share it; a null bean yields null,
        // which is passed on to dialDialog as is.
        String MobileNumber = myListDetailedBean == null ? null : myListDetailedBean.getMobileNumber();
        switch (view.getId()) {
            //拨打电话
            case R.id.im_cellphone:
                dialDialog(MobileNumber);
                break;
            //复制
            case R.id.im_copy:
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text tvNumber currently shows rather than reading the bean, so the
                // clipboard gets exactly what the user sees.
                cm.setText(tvNumber.getText());
                Toast.makeText(this, "已复制手机号", Toast.LENGTH_LONG).show();
                break;
            // 返回
            case R.id.im_detailedm:
                finish();
                break;
            //拨打电话
            case R.id.btn_makingcallm:
                dialDialog(MobileNumber);
                break;
            //失败
            case R.id.btn_failurem:
                doFail();
                break;
            //成功
            case R.id.btn_successm:
                Intent intent = new Intent(this, DocumentarySuccessActivity.class);
                // The bid id goes as a string extra named loanId; request code 1003 pairs with the
                // check in onActivityResult.
                intent.putExtra("loanId", String.valueOf(myListDetailedBean.getId()));
                startActivityForResult(intent, 1003);
                break;
        }
    }

    // 拨打电话
    public void dialDialog(final String MobileNumber) {

        // Builds a two-button dialog showing the number; cancel only dismisses it, while dial
        // places an ACTION_CALL intent.
        TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(this);
        telphoneDialog.setTitle("提示")
                .setMessage(MobileNumber)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })

                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On API 23 and later without CALL_PHONE granted, only the permission
                        // request (code 1) is made: nothing is dialled and the dialog stays open,
                        // so the user presses dial again after granting.
                        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(MyDetailedActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MyDetailedActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    1);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:/" + MobileNumber));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }
                });

        TelephoneDialog dialog = telphoneDialog.create();
        dialog.show();
    }

    // 跟单失败确认对话框
    public void doFail() {
        // The irreversible choice sits on the negative button labelled 跟单失败 and the positive
        // button is cancel; only the former goes on to doFailLoan, after closing the dialog.
        SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(this);
        sufficientDialog.setTitle("提示")
                .setMessage("一旦操作不可撤销")
                .setNegativeButton("跟单失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doFailLoan();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();
    }

    //   跟单失败
    private void doFailLoan() {
        // Sends loanId and userId both as the params map and as its JSON text from
        // GobyUtils.toGson, together with accessToken; the reply is delivered to mHandler rather
        // than returned.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId", String.valueOf(myListDetailedBean.getId()));
        params.put("userId", Id);
        HttpPutRequest httpPutRequest = new HttpPutRequest("https://www.lender.example/api/loan/bid/fail", params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params));
        httpPutRequest.start();
    }

    /**
     * Created as a field while the activity is built, so it handles replies on that thread. A what
     * of 200 means the fail was accepted and hides the action row so it cannot be pressed again;
     * 500 only shows an error toast; any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(MyDetailedActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    lineGrade.setVisibility(View.GONE);
                    break;
                case 500:
                    Toast.makeText(MyDetailedActivity.this, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    //将毫秒数换算成 年月日 格式时间
    public static String getStrTime(long timeStamp) {
        // Formats in the device's default locale and time zone; for example, 86400000 ms gives
        // 1970-01-02 00:00:00 when that zone is UTC. A new formatter per call keeps the
        // non-thread-safe SimpleDateFormat from being shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3001 for request 1003, the success flow, hides the action row; any
        // other result leaves it visible.
        if (resultCode == 3001 && requestCode == 1003) {
            lineGrade.setVisibility(View.GONE);
        }
    }
}
