/*
 * Displays one loan applicant's record, parsed from a JSON string in the launching Intent, and
 * lets a certified user take that order for a computed number of order coins. onCreate binds the
 * views, loads the record plus the stored user Id and access token, then fills the views. Tapping
 * the take button opens a confirmation dialog. Confirming sends a balance GET whose reply reaches
 * handler, which either offers a top-up or sends the bid POST whose reply reaches mHandler. A
 * successful bid reveals the contact details and the call, copy, success and failure controls,
 * while the count field ties the shown price, the dialog and the balance check together.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.Entity.AccountBean;
import com.example.administrator.woyaoqiangdan.Entity.GrabsingleBean;
import com.example.administrator.woyaoqiangdan.Entity.ListdetailedBean;
import com.example.administrator.woyaoqiangdan.MainActivity;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.http.HttpPostRequest;
import com.example.administrator.woyaoqiangdan.utils.FreeDialog;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;
import com.example.administrator.woyaoqiangdan.utils.GrabaffirmDialog;
import com.example.administrator.woyaoqiangdan.utils.LoginDialog;
import com.example.administrator.woyaoqiangdan.utils.SufficientDialog;
import com.example.administrator.woyaoqiangdan.utils.TelephoneDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener only for the back image and the take button; the controls revealed after
 * a bid get their own anonymous listeners in mHandler.
 */
public class ListDetailedActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvKhming;
    private TextView tvDetailage;
    private ImageView imDetailed;
    private TextView tvDate;
    private TextView tvStytemgrade;
    private TextView tvMount;
    private TextView tvLlimited;
    private TextView tvCity;
    private TextView tvCensus;
    private TextView tvMaray;
    private TextView tvCard;
    private TextView tvNumber;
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
    private Button btnClicklist;
    private TextView tvComont;
    private ImageView imCellphone;
    private ImageView imCopy;
    private Button btnMakingcall;
    private Button btnFailure;
    private Button btnSuccess;
    /**
     * Raw JSON from the Intent extra "result", parsed once into listdetailedBean.
     */
    String result;
    /**
     * Stays null when Gson is given no JSON, in which case Assignmentcontrol leaves every view
     * untouched.
     */
    private ListdetailedBean listdetailedBean;
    /**
     * Row made visible by mHandler once a bid succeeds.
     */
    private LinearLayout lineGrade;
    /**
     * User id read from the "data" preferences and sent as userId in both the balance request and
     * the bid request.
     */
    String Id;
    /**
     * Token read from the same preferences and handed to both request objects.
     */
    String accessToken;
    /**
     * Coins this order costs: the ticket number times the discount, truncated; written by
     * Assignmentcontrol and showGrabDialog and compared with the balance in handler.
     */
    int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detailed);
        // initView and initDate must both run before Assignmentcontrol, which reads the bound
        // views and the parsed bean.
        initView();
        initDate();
      //获得数据并赋值给控件
        Assignmentcontrol();
    }

    /**
     * 初始化数据
     */
    public void initDate(){
        // Null if the launcher put no "result" extra.
        result = getIntent().getStringExtra("result");
        Gson gson=new Gson();
         listdetailedBean = gson.fromJson(result,ListdetailedBean.class);
        //提取存在data文件里的Id和accessToken
        SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE);
        // Both values fall back to an empty string when nothing was stored under the key.
        Id = pref.getString("Id","");
        accessToken = pref.getString("accessToken","");
    }
    /**
     * 初始化控件
     */
    public void initView(){
        lineGrade = (LinearLayout) findViewById(R.id.line_grade);
        imDetailed = (ImageView) findViewById(R.id.im_detailed);
        tvKhming = (TextView) findViewById(R.id.tv_khming);
        tvDetailage = (TextView) findViewById(R.id.tv_detailage);
        tvDate = (TextView) findViewById(R.id.tv_date);

        tvStytemgrade = (TextView) findViewById(R.id.tv_stytemgrade);
        tvMount = (TextView) findViewById(R.id.tv_mount);
        tvLlimited = (TextView) findViewById(R.id.tv_llimited);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvCensus = (TextView) findViewById(R.id.tv_census);
        tvMaray = (TextView) findViewById(R.id.tv_maray);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        tvSource = (TextView) findViewById(R.id.tv_source);
        tvSocail = (TextView) findViewById(R.id.tv_socail);
        tvPublicm = (TextView) findViewById(R.id.tv_publicm);
        tvWork = (TextView) findViewById(R.id.tv_work);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvChechan = (TextView) findViewById(R.id.tv_chechan);
        tvDebt = (TextView) findViewById(R.id.tv_debt);
        tvGuaran = (TextView) findViewById(R.id.tv_guaran);
        tvXinyon = (TextView) findViewById(R.id.tv_xinyon);
        btnClicklist = (Button) findViewById(R.id.btn_clicklist);
        tvComont = (TextView) findViewById(R.id.tv_comont);
        imCellphone = (ImageView) findViewById(R.id.im_cellphone);
        imCopy = (ImageView) findViewById(R.id.im_copy);
        btnMakingcall = (Button) findViewById(R.id.btn_makingcall);
        btnFailure = (Button) findViewById(R.id.btn_failure);
        btnSuccess = (Button) findViewById(R.id.btn_success);
        // Only these two views are routed to onClick; the rest stay inert until mHandler wires
        // them.
        imDetailed.setOnClickListener(this);
        btnClicklist.setOnClickListener(this);
    }

    /**
     * 赋值控件
     */
    public void Assignmentcontrol(){
        if (listdetailedBean!= null){
            tvKhming.setText(listdetailedBean.getUserName());
            // The age is concatenated with the years suffix.
            tvDetailage.setText(listdetailedBean.getAge()+"岁");
              //转换时间
             String timetext = getStrTime(listdetailedBean.getCreateTime());
            tvDate.setText(timetext);
            tvStytemgrade.setText(listdetailedBean.getLevel());
            // Amounts below ten thousand show in yuan; from ten thousand up they are divided by
            // 10000 and shown in units of ten thousand, e.g. 25000 becomes "2.5万元".
            if (listdetailedBean.getRequireAmount()<10000.0){
                tvMount.setText(listdetailedBean.getRequireAmount()+"元");
            }else {
                tvMount.setText(listdetailedBean.getRequireAmount()/10000.0+"万元");
            }

            tvLlimited.setText(listdetailedBean.getPeriod());
            tvCity.setText(listdetailedBean.getCity());
            tvCensus.setText(listdetailedBean.getBornCity());
            // The married flag picks one of two fixed labels.
            if (listdetailedBean.isMarried()){
                tvMaray.setText("已婚");
            }else{
                tvMaray.setText("未婚");
            }
            tvCard.setText(listdetailedBean.getIdentificationNumber());
            tvNumber.setText(listdetailedBean.getMobileNumber());
            // Concatenating with an empty string turns the numeric value into text for setText.
            tvIncome.setText(""+listdetailedBean.getMonthIncome());
            tvSource.setText(listdetailedBean.getIncomeInfo());
            tvSocail.setText(listdetailedBean.getShebaoYears());
            tvPublicm.setText(listdetailedBean.getGongjijinYears());
            tvWork.setText(listdetailedBean.getCurrentCompanyWorkage());
            // The four branches cover every pairing of local versus non-local property and
            // mortgage accepted or refused, appending the matching label to the house info.
            if (listdetailedBean.isLocalHouse()&&listdetailedBean.isHouseAllowMortgage()){
                tvHome.setText(listdetailedBean.getHouseInfo()+"（本地房产）可接受抵押");
            }else if (listdetailedBean.isLocalHouse()&&!listdetailedBean.isHouseAllowMortgage()){
                tvHome.setText(listdetailedBean.getHouseInfo()+"（本地房产）不接受抵押");
            }else if (!listdetailedBean.isLocalHouse()&&listdetailedBean.isHouseAllowMortgage()){
                tvHome.setText(listdetailedBean.getHouseInfo()+"（外地房产）可接受抵押");
            }else {
                tvHome.setText(listdetailedBean.getHouseInfo()+"（外地房产）不接受抵押");
            }
            // Same four-way choice for the vehicle, using local or non-local plates and whether
            // mortgage is accepted.
            if (listdetailedBean.isLocalVehicle()&&listdetailedBean.isVehicleAllowMortgage()){
                tvChechan.setText(listdetailedBean.getVehicleInfo()+"（本地牌照）可接受抵押");
            }else if (listdetailedBean.isLocalVehicle()&&!listdetailedBean.isVehicleAllowMortgage()){
                tvChechan.setText(listdetailedBean.getVehicleInfo()+"（本地牌照）不接受抵押");
            }else if (!listdetailedBean.isLocalVehicle()&&listdetailedBean.isVehicleAllowMortgage()){
                tvChechan.setText(listdetailedBean.getVehicleInfo()+"（外地牌照）可接受抵押");
            }else {
                tvChechan.setText(listdetailedBean.getVehicleInfo()+"（外地牌照）不接受抵押");
            }
            tvDebt.setText(""+listdetailedBean.getDebtAmount());
            // The insurance flag becomes a yes or no label.
            if (listdetailedBean.isHasInsurance()){
                tvGuaran.setText("有");
            }else {
                tvGuaran.setText("无");
            }
            tvXinyon.setText(listdetailedBean.getCreditInfo());
            tvComont.setText(listdetailedBean.getComment());
            int needTicketsNum;
            // An empty ticket count defaults to 6; otherwise the string is parsed, and a
            // non-numeric value makes Integer.parseInt throw NumberFormatException.
            if (GobyUtils.isEmpty(listdetailedBean.getNeedTicketsNum())){
                needTicketsNum = 6;
            }else {
                needTicketsNum= Integer.parseInt(listdetailedBean.getNeedTicketsNum());
            }
            double discount = listdetailedBean.getDiscount();
            // The cast truncates toward zero: 6 tickets at discount 0.5 give 3 coins, while
            // discount 0.1 gives 0.6 and therefore 0, which labels the order as free.
            count = (int) (needTicketsNum*discount);
            if (count == 0){
                btnClicklist.setText("点击免费抢单");
            }else {
                btnClicklist.setText("点击接单(消费"+count+"个抢单币)");
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Dispatches on view id; any other id is ignored.
        switch (view.getId()) {
            //点击拿单按钮
            case R.id.btn_clicklist:
                showGrabDialog();
                break;
          //点击左上角回退按钮
            case R.id.im_detailed:
                // Closing the activity returns to the screen beneath it in the back stack.
                ListDetailedActivity.this.finish();
                break;
            default:
                break;

        }
    }
   //根据认证状态和所需抢单币弹出不同的dialog
    public void showGrabDialog(){
        // Any status other than 1 blocks taking and offers the certification screen; only status 1
        // reaches the price logic.
        if (MainActivity.certifiedStatus!=1){
            LoginDialog.Builder loginDialog = new LoginDialog.Builder(ListDetailedActivity.this);
            loginDialog.setTitle("提示")
                    .setMessage("实名认证后才可以抢单")
                    .setNegativeButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ListDetailedActivity.this, RenZhengMessageActivitye.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setPositiveButton("以后", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            LoginDialog dialog = loginDialog.create();
            dialog.show();
        }else {
            // Recomputes count by the same rule as Assignmentcontrol, so the dialog text and the
            // later balance check agree with the shown price.
            int needTicketsNum;
            if (GobyUtils.isEmpty(listdetailedBean.getNeedTicketsNum())){
                needTicketsNum = 6;
            }else {
                needTicketsNum = Integer.parseInt(listdetailedBean.getNeedTicketsNum());
            }
            double discount = listdetailedBean.getDiscount();
            count = (int) (needTicketsNum*discount);
            // A count of 0 shows the free dialog and a positive count shows the priced one; a
            // negative product, from a negative discount, matches neither branch and shows
            // nothing.
            if (count==0){
                FreeDialog.Builder freeDialog = new FreeDialog.Builder(ListDetailedActivity.this);
                freeDialog.setTitle("抢单确认")
                        .setMessage("当前为免费单子，不花费您的抢单币")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            // Confirming only starts the balance check; the bid itself is sent
                            // later, from handler, once enough coins are confirmed.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是点击确定按钮调用的方法
                                //查询账户余额
                                Account();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这是点击取消按钮调用的方法
                        dialog.dismiss();

                    }
                });
                FreeDialog dialog = freeDialog.create();
                dialog.show();
            }else if (count>0){
                GrabaffirmDialog.Builder grabaffirmDialog = new GrabaffirmDialog.Builder(ListDetailedActivity.this);
                grabaffirmDialog.setTitle("抢单确认")
                        .setMessage(count+"个抢单币")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            // Same confirmation path as the free dialog; the coin count shown here
                            // is the value handler compares with the balance.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是点击确定按钮调用的方法
                                //查询账户余额
                                Account();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这是点击取消按钮调用的方法
                        dialog.dismiss();

                    }
                });
                GrabaffirmDialog dialog = grabaffirmDialog.create();
                dialog.show();
            }

        }

    }
   /**
    *
    * 访问账户接口，根据userId获取抢单币余额信息
    * */

    public void Account(){
        final String path = "https://api.lending.example/api/user/account";
        final String userId = Id;
        HashMap<String,String>params=new HashMap<String,String>();
        params.put("userId",userId);
        // The reply is delivered to handler rather than mHandler, which routes it to the balance
        // check instead of the bid result.
        HttpGetRequest request=new HttpGetRequest(path, params,handler,false,accessToken,null);
        request.start();
    }
    //当自己的抢单币余额不足的时候弹出的dialog创建

    public void notSufficient(){
        //加载dialog的布局
        final View view = LayoutInflater.from(this).inflate(R.layout.dlg_sufficient,null);
        //构建一个Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //给dialog设置布局
        builder.setView(view);

        //show()是AlertDialog的一个方法，它创建AlertDialog对象，并把它显示出来。
        final AlertDialog dialog = builder.show();
        // 找到父布局查找textviewid
        TextView tvAbandon = (TextView) view.findViewById(R.id.tv_abandon);
        // Both text buttons belong to the inflated layout, so they are looked up on that view
        // rather than on the activity.
        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        // 取消按钮的点击事件的监听
        tvAbandon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });



        // 确定按钮的点击事件的监听
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到充值界面为充值抢单币
                Intent intent = new Intent(ListDetailedActivity.this,GouMaiRuLaiBiActivity.class);
                // Opens the coin purchase screen, then closes the prompt.
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }
    //抢单得请求
    public void Grabrequest(){

        final String userId = Id;
        // The order's id is turned into the loanId string sent with the bid.
        final String loanId = String.valueOf(listdetailedBean.getId());
        String path = "https://api.lending.example/api/loan/bid";

        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("loanId",loanId);
        // The same two fields are passed both as the form map and as JSON built by
        // GobyUtils.toGson; the reply goes to mHandler.
        HttpPostRequest request = new HttpPostRequest(path,params,mHandler,true,accessToken,null,"form", GobyUtils.toGson(params));
        request.start();

    }

    //抢单返回时的监听类
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 200 is acted on; any other code leaves the screen unchanged.
            switch (msg.what){
                case 200:
                    Gson gson=new Gson();
                    // The message object's text is parsed as the bid result holding the contact
                    // number and identity id.
                    final GrabsingleBean grabsingleBean = gson.fromJson(msg.obj.toString(),GrabsingleBean.class);

                    final String mobileNumber = grabsingleBean.getMobileNumber();
                    String identificationId = grabsingleBean.getIdentificationId();
                    //弹出拨号的dialog
                    dialDialog(mobileNumber);
                    // Hiding the take button removes this screen's path back into showGrabDialog,
                    // and the grade row and icons become visible.
                    btnClicklist.setVisibility(View.GONE);
                    lineGrade.setVisibility(View.VISIBLE);
                    imCellphone.setVisibility(View.VISIBLE);
                    imCopy.setVisibility(View.VISIBLE);
                    // The returned number and identity id replace the values filled in from the
                    // list record.
                    tvNumber.setText(mobileNumber);
                    tvCard.setText(identificationId);
                    // Each listener captures mobileNumber, so every call control dials the number
                    // from this reply.
                    imCellphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialDialog(mobileNumber);

                        }
                    });
                    //复制手机号码的点击事件
                    imCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //复制手机号码
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将文本内容放到系统剪贴板里。
                            cm.setText(tvNumber.getText());
                            // The copy listener puts the current text of tvNumber, which was just
                            // set to the returned number, on the clipboard.
                            Toast.makeText(ListDetailedActivity.this,"已复制手机号",Toast.LENGTH_SHORT).show();
                        }
                    });
                    btnMakingcall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialDialog(mobileNumber);

                        }
                    });
                    btnFailure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Documentaryfailure();

                        }
                    });
                    btnSuccess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The success button opens DocumentarySuccessActivity with no extras.
                            Intent intent = new Intent(ListDetailedActivity.this,DocumentarySuccessActivity.class);
                            startActivity(intent);

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is acted on; its text is parsed as the account balance.
            switch (msg.what){
                //余额不足时提示充值，否则发起抢单请求
                case 200:
                    Gson gson=new Gson();
                    AccountBean accountBean = gson.fromJson(msg.obj.toString(),AccountBean.class);
                    // The cost must not exceed the balance: with count 3, a balance of 2 opens the
                    // top-up prompt, while 3 or more sends the bid.
                    if (count>accountBean.getBalanceAmount()){
                        notSufficient();
                    }else {
                        Grabrequest();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //抢单成功时弹出的dialog
    public void dialDialog(final String mobileNumber){
        TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(ListDetailedActivity.this);
        telphoneDialog.setTitle("恭喜您抢单成功")
                .setMessage(mobileNumber)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这是点击取消按钮调用的方法
                        dialog.dismiss();
                    }
                }).setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这是点击拨打按钮调用的方法
                //动态申请android6.0跟以上权限
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(ListDetailedActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ListDetailedActivity.this,new String[]{Manifest.permission.CALL_PHONE},1);
                }else{
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:/"+mobileNumber);
                    intent.setData(data);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        TelephoneDialog dialog = telphoneDialog.create();
        dialog.show();
    }
    //进件失败的dialog
    public void Documentaryfailure(){
        //进件失败点击事件
        SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(ListDetailedActivity.this);
        // Shown from the failure button that mHandler reveals after a successful bid, warning that
        // the step cannot be undone.
        sufficientDialog.setTitle("提示")
                .setMessage("一旦操作不可撤销")
                .setNegativeButton("跟单失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //这是点击确定按钮调用的方法
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //这是点击取消按钮调用的方法
                dialog.dismiss();

            }
        });
        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();
    }
    //时间戳转日期字符串
    public static String getStrTime(long timeStamp){
        // A new formatter on each call uses the device's default locale and time zone; for
        // example, timestamp 0 gives "1970-01-01 00:00" under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }

}
