/*
 * Shows one loan record that arrives as a JSON string in the "result" extra and lets the user call
 * or copy the applicant's number, mark the record as failed, or open the success flow. onCreate
 * must run initView first, so the views exist. initDate then parses the JSON into
 * myListDetailedBean and reads the user Id and accessToken from the "data" preferences.
 * Assignmentcontrol runs last and fills the views from that bean. The failure path confirms in a
 * SufficientDialog and then sends a PUT request whose outcome comes back to mHandler. The rating
 * area lineGrade is hidden in three cases: the record already has status SUCCESS or FAIL, the fail
 * request answers 200, or the success screen returns result code 3001.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.Entity.MyListDetailedBean;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpPutRequest;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;
import com.example.administrator.woyaoqiangdan.utils.SufficientDialog;
import com.example.administrator.woyaoqiangdan.utils.TelephoneDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyDetailedActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView imDetailed;
    private TextView tvKhming;
    private TextView tvDetailage;
    private TextView tvDate;
    private TextView tvStytemgrade;
    private TextView tvMount;
    private TextView tvLlimited;
    private TextView tvCity;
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
    private TextView tvXinyon;
    private TextView tvComont;
    private Button btnMakingcall;
    private Button btnFailure;
    private Button btnSuccess;
    private LinearLayout lineGrade;
    /**
     * Raw JSON text of the record, kept as received from the intent extra "result".
     */
    String result;
    private MyListDetailedBean myListDetailedBean;
    /**
     * User id read from the "data" preferences, or an empty string when absent; sent as userId in
     * the fail request.
     */
    String Id;
    /**
     * Token read from the same preferences, or an empty string when absent; handed to
     * HttpPutRequest with the fail request.
     */
    String accessToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detailed);
        // Views are found before Assignmentcontrol writes to them, and initDate must run before it
        // too, or the bean would still be null and nothing would be shown.
        initView();
        initDate();
        Assignmentcontrol();

    }
    public void initDate()
    {

        result=getIntent().getStringExtra("result");
        Gson gson=new Gson();
        // Gson returns null for a null string, so a missing "result" extra leaves the bean null
        // and Assignmentcontrol then fills nothing.
        myListDetailedBean=gson.fromJson(result,MyListDetailedBean.class);
        SharedPreferences pref=getSharedPreferences("data",MODE_PRIVATE);
        Id = pref.getString("Id","");
        accessToken = pref.getString("accessToken","");

    }

    /**
     * 初始化查找控件
     */
    public void initView()
    {
        imDetailed=(ImageView)findViewById(R.id.im_detailedm);
        tvKhming=(TextView)findViewById(R.id.tv_khming);
        tvDetailage=(TextView) findViewById(R.id.tv_detailage);
        tvDate=(TextView) findViewById(R.id.tv_date);
        tvStytemgrade=(TextView) findViewById(R.id.tv_stytemgrade);
        tvMount=(TextView)findViewById(R.id.tv_mount);
        tvLlimited=(TextView)findViewById(R.id.tv_llimited);
        tvCity=(TextView) findViewById(R.id.tv_city);
        tvCensus=(TextView) findViewById(R.id.tv_census);
        tvMaray=(TextView) findViewById(R.id.tv_maray);
        tvCard=(TextView) findViewById(R.id.tv_card);
        tvNumber=(TextView) findViewById(R.id.tv_number);
        imCellphone=(ImageView) findViewById(R.id.im_cellphone);
        imCopy=(ImageView) findViewById(R.id.im_copy);
        //收入信息
        tvIncome=(TextView) findViewById(R.id.tv_income);
        tvSource=(TextView) findViewById(R.id.tv_source);
        tvSocail=(TextView) findViewById(R.id.tv_socail);
        tvPublicm=(TextView) findViewById(R.id.tv_publicm);
        tvWork=(TextView) findViewById(R.id.tv_work);
        //资产信息
        tvHome=(TextView) findViewById(R.id.tv_home);
        tvChechan=(TextView) findViewById(R.id.tv_chechan);
        tvDebt=(TextView) findViewById(R.id.tv_debt);
        tvGuaran=(TextView) findViewById(R.id.tv_guaran);
        //征信
        tvXinyon=(TextView) findViewById(R.id.tv_xinyon);
        //备注
        tvComont=(TextView) findViewById(R.id.tv_comont);
        //评级
        lineGrade=(LinearLayout)findViewById(R.id.line_grades);
        //按钮
        btnMakingcall=(Button) findViewById(R.id.btn_makingcallm);
        btnFailure=(Button) findViewById(R.id.btn_failurem);
        btnSuccess=(Button)findViewById(R.id.btn_successm);

        imDetailed.setOnClickListener(this);
        imCellphone.setOnClickListener(this);
        imCopy.setOnClickListener(this);
        btnMakingcall.setOnClickListener(this);
        btnFailure.setOnClickListener(this);
        btnSuccess.setOnClickListener(this);

    }
    /**
     * Copies each bean field into its view, turning flags and amounts into display text; when the
     * bean is null the views keep their layout defaults.
     */
    public void Assignmentcontrol()
    {
        //赋值
        if (myListDetailedBean!=null)
        {tvKhming.setText(myListDetailedBean.getUserName());
        tvDetailage.setText(myListDetailedBean.getAge()+"岁");
        //时间转化
        String timetext=getStrTime(myListDetailedBean.getCreateTime());
        tvDate.setText(timetext);
        tvStytemgrade.setText(myListDetailedBean.getLevel());
        // Amounts under 10000 are shown as they are, for example 8000 gives "8000元"; from 10000 up
        // the amount is divided by 10000 and suffixed with 万元.
        if (myListDetailedBean.getRequireAmount()<10000)
        {tvMount.setText(myListDetailedBean.getRequireAmount()+"元");}
        else {tvMount.setText((myListDetailedBean.getRequireAmount()/10000)+"万元");}
        tvLlimited.setText(myListDetailedBean.getPeriod());
        tvCity.setText(myListDetailedBean.getCity());
        tvCensus.setText(myListDetailedBean.getBornCity());
        if (myListDetailedBean.isMarried())
        {tvMaray.setText("已婚");}
        else {tvMaray.setText("未婚");}
        tvCard.setText(myListDetailedBean.getIdentificationNumber());
        tvNumber.setText(myListDetailedBean.getMobileNumber());
        // Appending an empty string turns the numeric value into text, so setText gets a string
        // rather than a number.
        tvIncome.setText(myListDetailedBean.getMonthIncome()+"");
        tvSource.setText(myListDetailedBean.getIncomeInfo());
        tvSocail.setText(myListDetailedBean.getShebaoYears());
        tvPublicm.setText(myListDetailedBean.getGongjijinYears());
        tvWork.setText(myListDetailedBean.getCurrentCompanyWorkage());
        // The house line takes the 本地/外地 choice from isLocalHouse, the vehicle line from
        // isLocalVehicle.
        if (myListDetailedBean.isLocalHouse()&&myListDetailedBean.isHouseAllowMortgage())
        {tvHome.setText(myListDetailedBean.getHouseInfo()+"（本地房产）"+"可接受抵押");}
        else if (myListDetailedBean.isLocalHouse()&&!myListDetailedBean.isHouseAllowMortgage())
        {tvHome.setText(myListDetailedBean.getHouseInfo()+"（本地房产）"+"不接受抵押");}
        else if (!myListDetailedBean.isLocalHouse()&&myListDetailedBean.isHouseAllowMortgage())
        {tvHome.setText(myListDetailedBean.getHouseInfo()+"（外地房产）"+"可接受抵押");}
        else {tvHome.setText(myListDetailedBean.getHouseInfo()+"（外地房产）"+"不接受抵押");}

        // Each of the four local/mortgage combinations picks one suffix; for example a non-local
        // vehicle that allows mortgage gets "（外地牌照）可接受抵押".
        if (myListDetailedBean.isLocalVehicle()&&myListDetailedBean.isVehicleAllowMortgage())
        {tvChechan.setText(myListDetailedBean.getVehicleInfo()+"（本地牌照）"+"可接受抵押");}
        else if (myListDetailedBean.isLocalVehicle()&&!myListDetailedBean.isVehicleAllowMortgage())
        {tvChechan.setText(myListDetailedBean.getVehicleInfo()+"（本地牌照）"+"不接受抵押");}
        else if (!myListDetailedBean.isLocalVehicle()&&myListDetailedBean.isVehicleAllowMortgage())
        {tvChechan.setText(myListDetailedBean.getVehicleInfo()+"（外地牌照）"+"可接受抵押");}
        else {tvChechan.setText(myListDetailedBean.getVehicleInfo()+"（外地牌照）"+"不接受抵押");}

        tvDebt.setText(myListDetailedBean.getDebtAmount()+"");
        // The insurance flag is shown as 有 when true and 无 when false.
        if (myListDetailedBean.isHasInsurance()){tvGuaran.setText("有");}
        else {tvGuaran.setText("无");}
        tvXinyon.setText(myListDetailedBean.getCreditInfo());
        tvComont.setText(myListDetailedBean.getComment());
      }
        //隐藏
        if (myListDetailedBean != null && ("SUCCESS".equals(myListDetailedBean.getStatus())|"FAIL".equals(myListDetailedBean.getStatus()))) {
            // The status check sits outside the null branch, so it repeats the null test; either
            // SUCCESS or FAIL hides the rating area as soon as the screen opens.
            lineGrade.setVisibility(View.GONE);
        }

    }

    /**
     * 按钮监听事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The number is read before the switch, so every click, including the back image, needs a
        // non-null bean.
        String MobileNumber=myListDetailedBean.getMobileNumber();

        switch (view.getId()) {
            case R.id.im_cellphone:
                //打电话
                    dialDialog(MobileNumber);
                break;
            case R.id.im_copy:
                //复制手机号
                ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvNumber.getText());
                // Copies the text currently in tvNumber, which Assignmentcontrol set to the same
                // mobile number, using the older android.text ClipboardManager API.
                Toast.makeText(this,"已复制手机号",Toast.LENGTH_LONG).show();;
                break;
            case R.id.im_detailedm:
                //返回页面
                finish();
                break;
            case R.id.btn_makingcallm:
                //拨打
                dialDialog(MobileNumber);

                break;
            case R.id.btn_failurem:
                //跟单失败
                doFail();
                break;
            case R.id.btn_successm:
                //跟单成功
                Intent intent = new Intent(MyDetailedActivity.this, DocumentarySuccessActivity.class);
                // The record id goes as a string under "loanId"; request code 1003 is the one
                // onActivityResult checks together with result code 3001.
                intent.putExtra("loanId",String.valueOf(myListDetailedBean.getId()));
                startActivityForResult(intent, 1003);
                break;
            default:
                break;
        }
    }
    /**
     * 拨打电话
     */
    public void dialDialog(final String MobileNumber){
        // Builds a confirmation dialog with the number as its message; 取消 only dismisses it, and
        // 拨打 places the call directly with ACTION_CALL rather than opening the dialer.
        TelephoneDialog.Builder telphoneDialog=new TelephoneDialog.Builder(this);
        telphoneDialog.setTitle("提示")
                .setMessage(MobileNumber)
                .setNegativeButton("取消",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {


                        // From API 23 on, CALL_PHONE must be granted at runtime. If it is missing,
                        // the permission is requested with code 1, no call is placed, and the
                        // dialog stays open, so the user must press 拨打 again after granting.
                        if (Build.VERSION.SDK_INT>=23)//版本比较
                        {
                            int checkCallPhonePermission=ActivityCompat.checkSelfPermission(MyDetailedActivity.this,Manifest.permission.CALL_PHONE);
                            if (checkCallPhonePermission!= PackageManager.PERMISSION_GRANTED)
                            {
                                ActivityCompat.requestPermissions(MyDetailedActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);

                            }
                            else {//已经申请拨打电话权限
                                //拨打电话
                                Intent intent=new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:/"+MobileNumber));
                                startActivity(intent);
                                dialog.dismiss();

                            }
                        }
                        else {//直接拨打电话
                            // Below API 23 the permission is granted at install time, so the call
                            // starts straight away.
                            Intent intent=new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:/"+MobileNumber));
                            startActivity(intent);
                            dialog.dismiss();


                        }}
                });

        TelephoneDialog dialog = telphoneDialog.create();
        dialog.show();


    }
    /**
     * 跟单失败
     */
    public void doFail(){
        // Asks for confirmation before marking the record failed; here the negative button,
        // labelled 跟单失败, carries out the action and the positive button 取消 only closes the dialog.
        SufficientDialog.Builder sufficientDialog=new SufficientDialog.Builder(this);
        sufficientDialog.setTitle("提示")
                .setMessage("一旦操作不可撤销")
                .setNegativeButton("跟单失败",new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doFailLoan();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    } });
        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();

    }
    /*
   *跟单失败
   * */
    private void doFailLoan() {
        // The same two parameters, loanId and userId, are passed both as a map and as a JSON body
        // built by GobyUtils.toGson.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId",String.valueOf(myListDetailedBean.getId()));
        params.put("userId",Id);
        // The request runs after start() and reports back through mHandler, which acts on what
        // codes 200 and 500 only.
        new HttpPutRequest("https://www.loanapp.example/api/loan/bid/fail",params,mHandler,true,accessToken,null,"json",GobyUtils.toGson(params)).start();

    }
    /**
     * Created during construction on the main thread, so the no-argument Handler is bound to the
     * main Looper and handleMessage can show toasts and change views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                   //完成显示
                    Toast.makeText(MyDetailedActivity.this,"提交成功", Toast.LENGTH_SHORT).show();
                    // Hiding the rating area after a successful fail request matches the hiding
                    // done on load for records with status FAIL.
                    lineGrade.setVisibility(View.GONE);
                    break;
                case 500:
                    Toast.makeText(MyDetailedActivity.this,"提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 时间戳转时间
     * @param timeStamp
     * @return
     */
    public static String getStrTime(long timeStamp) {
        // HH is the 24-hour clock. Formatting uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The value is read as milliseconds since the epoch; for example 86400000 formats as
        // "1970-01-02 00:00" when the default zone is UTC.
        return sdf.format(new Date(timeStamp));
    }

    /**
     * 其他页面跳转回来后的数据处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair of request 1003 (the success screen) and result 3001 hides the rating
        // area; any other result leaves it visible.
        super.onActivityResult(requestCode, resultCode, data);
        //跟单成功页面返回后隐藏评级区域
        if (resultCode == 3001  && requestCode == 1003) {

            lineGrade.setVisibility(View.GONE);

        }

    }

}
