/*
 * Shows one loan order, passed in as JSON, and lets a logged-in user who has passed real-name
 * certification grab it for a number of grab coins. initViewLayout binds the views, parses the
 * order and fills in its fields. A tap on the grab button then goes through a chain of checks and
 * requests: login check, certification check, a confirm dialog, a balance query, then either an
 * insufficient-funds dialog or the bid request. After a successful bid the contact controls
 * appear, along with the options to report the follow-up as success or failure. The user id and
 * access token are kept in fields, read from shareDB and refreshed on every resume. Every request
 * sends them, and the coin cost in count is shared between the dialogs and the balance handler.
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
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.we.woyaoqiangdan.Entity.AccountBean;
import com.we.woyaoqiangdan.Entity.GrabsingleBean;
import com.we.woyaoqiangdan.Entity.ListdetailedBean;
import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.http.HttpPostRequest;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.utils.FreeDialog;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.GrabaffirmDialog;
import com.we.woyaoqiangdan.utils.LoginDialog;
import com.we.woyaoqiangdan.utils.SufficientDialog;
import com.we.woyaoqiangdan.utils.TelephoneDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener, so the grab button and the back image share one onClick
 * switch; every other listener is attached later as an anonymous class.
 */
public class ListDetailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * imCellphone and imCopy are made visible and given listeners only in mHandler, after a bid
     * succeeds.
     */
    private ImageView imDetailed, imCellphone, imCopy;
    private TextView tvKhming;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list_detailed;
    }

    /**
     * The order matters: views must be bound before Assignmentcontrol writes to them, and initDate
     * must parse the order before Assignmentcontrol reads it.
     */
    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initDate();
        Assignmentcontrol();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the id and token here means that a return from the login screen opened by
        // showLoginDialog takes effect without recreating the activity.
        getUserToken();
    }

    public void initDate() {
        // The caller passes the whole order as a JSON string under "result"; if the extra is
        // absent, Gson returns null for a null string and Assignmentcontrol leaves every field as
        // laid out.
        result = getIntent().getStringExtra("result");
        Gson gson = new Gson();
        listdetailedBean = gson.fromJson(result, ListdetailedBean.class);
        getUserToken();
    }

    private void getUserToken() {
        // An empty Id stands for "not logged in"; onClick tests exactly that with
        // TextUtils.isEmpty.
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }

    public void initView() {
        // lineGrade holds the follow-up controls; it is made visible after a successful bid and
        // hidden again once a failure report is accepted.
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
        // Only these two views get listeners at start-up; the contact icons and the three
        // follow-up buttons are wired in mHandler.
        imDetailed.setOnClickListener(this);
        btnClicklist.setOnClickListener(this);
    }

    public void Assignmentcontrol() {
        if (listdetailedBean != null) {
            tvKhming.setText(listdetailedBean.getUserName());
            tvDetailage.setText((listdetailedBean.getAge()) + "岁");
            // createTime is treated as epoch milliseconds, since getStrTime hands it straight to
            // Date.
            String timetext = getStrTime(listdetailedBean.getCreateTime());

            tvDate.setText(timetext);
            tvStytemgrade.setText(listdetailedBean.getLevel());
            // Amounts below 10000 are shown in yuan, larger ones in units of ten thousand; for
            // example 25000 divided by 10000.0 displays as 2.5万元.
            if (listdetailedBean.getRequireAmount() < 10000.0) {
                tvMount.setText((listdetailedBean.getRequireAmount()) + "元");
            } else {
                tvMount.setText((listdetailedBean.getRequireAmount()) / 10000.0 + "万元");
            }
            tvLlimited.setText(listdetailedBean.getPeriod());
            tvCity.setText(listdetailedBean.getCity());
            tvCensus.setText(listdetailedBean.getBornCity());
            tvMaray.setText(listdetailedBean.getNewMarriageInfo());
            tvCard.setText(listdetailedBean.getIdentificationNumber());
            tvNumber.setText(listdetailedBean.getMobileNumber());
            tvIncome.setText(GobyUtils.formatMoney(listdetailedBean.getMonthIncome()));
            tvSource.setText(listdetailedBean.getIncomeInfo());
            tvSocail.setText(listdetailedBean.getShebaoYears());
            tvPublicm.setText(listdetailedBean.getGongjijinYears());
            tvWork.setText(listdetailedBean.getCurrentCompanyWorkage());
            tvHome.setText(listdetailedBean.getNewHouseInfo());
            tvChechan.setText(listdetailedBean.getNewVehicleInfo());
            tvDebt.setText(GobyUtils.formatMoney(listdetailedBean.getDebtAmount()) + "元");
            tvGuaran.setText(listdetailedBean.getNewInsuranceInfo());
            tvXinyon.setText(listdetailedBean.getCreditInfo());
            tvComont.setText(listdetailedBean.getComment());
            int needTicketsNum;
            // A missing ticket count falls back to 6 coins; a non-numeric value would make
            // Integer.parseInt throw NumberFormatException.
            if (GobyUtils.isEmpty(listdetailedBean.getNeedTicketsNum())) {
                needTicketsNum = 6;
            } else {
                needTicketsNum = Integer.parseInt(listdetailedBean.getNeedTicketsNum());
            }
            double discount = listdetailedBean.getDiscount();
            // The cast truncates toward zero. With 6 tickets and a discount of 0.5 the cost is 3;
            // with a discount of 0.1 the product is 0.6, which becomes 0 and makes the order free.
            count = (int) (needTicketsNum * discount);
            // The button label has to agree with the cost that showGrabDialog later recomputes
            // from the same bean.
            if (count == 0) {
                btnClicklist.setText("点击免费抢单");
            } else {
                btnClicklist.setText("点击接单(消费" + count + "个抢单币)");
            }
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clicklist:
                // A user who is not logged in gets the login prompt; a logged-in user goes on to
                // the certification and cost checks.
                if (TextUtils.isEmpty(Id)) {
                    showLoginDialog();
                } else {
                    showGrabDialog();
                }
                break;
            case R.id.im_detailed:
                finish();
                break;
            default:
                break;
        }
    }

    private void showLoginDialog() {
        LoginDialog.Builder loginDialog = new LoginDialog.Builder(this);
        // The button labelled 登录 sits in the negative slot and opens DengLuActivity with a fade;
        // 取消 sits in the positive slot and only closes the dialog.
        loginDialog.setTitle("提示").setMessage("请登录后抢单")
                .setNegativeButton("登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ListDetailedActivity.this, DengLuActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        LoginDialog dialog = loginDialog.create();
        dialog.show();
    }

    public void showGrabDialog() {
        // Certification is read straight from shareDB on each tap, not cached in a field. A
        // missing value defaults to 0, so only a stored 1 lets the user continue.
        if (shareDB.getInt("certifiedStatus", 0) != 1) {
            LoginDialog.Builder loginDialog = new LoginDialog.Builder(this);
            loginDialog.setTitle("提示").setMessage("实名认证后才可以抢单")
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
        } else {
            int needTicketsNum;
            // The cost is worked out again with the same rule as in Assignmentcontrol, so count is
            // up to date just before the balance query reads it.
            if (GobyUtils.isEmpty(listdetailedBean.getNeedTicketsNum())) {
                needTicketsNum = 6;
            } else {
                needTicketsNum = Integer.parseInt(listdetailedBean.getNeedTicketsNum());
            }
            double discount = listdetailedBean.getDiscount();
            count = (int) (needTicketsNum * discount);
            // A cost of 0 gets the free-order wording and a positive cost gets the coin dialog; a
            // negative product, possible only with a negative discount, opens no dialog at all.
            if (count == 0) {
                FreeDialog.Builder freeDialog = new FreeDialog.Builder(this);
                freeDialog.setTitle("抢单确认").setMessage("当前为免费单子，不花费您的抢单币")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming does not bid directly: it starts the balance query,
                                // and the handler decides between notSufficient and Grabrequest.
                                Account();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                FreeDialog dialog = freeDialog.create();
                dialog.show();
            } else if (count > 0) {
                GrabaffirmDialog.Builder grabaffirmDialog = new GrabaffirmDialog.Builder(this);
                grabaffirmDialog.setTitle("抢单确认").setMessage(count + "个抢单币")
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Account();
                                dialog.dismiss();
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                GrabaffirmDialog dialog = grabaffirmDialog.create();
                dialog.show();
            }
        }
    }


    //查询账户余额
    public void Account() {
        // Queries the user's balance with the stored token; the response arrives in handler, not
        // in this method.
        String url = "https://www.service.example/api/user/account";
        String userId = Id;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        HttpGetRequest request = new HttpGetRequest(url, params, handler, false, accessToken, null);
        request.start();

    }

    /**
     * A Handler made with no arguments is bound to the looper of the thread that creates it, here
     * the main thread during activity construction, so it can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a what of 200 is acted on, with msg.obj read as the account JSON.
                case 200:
                    Gson gson = new Gson();
                    AccountBean accountBean = gson.fromJson(msg.obj.toString(), AccountBean.class);
                    // The cost is compared with the balance from the server: a cost of 3 against a
                    // balance of 2 shows notSufficient, while a free order (count 0) goes on
                    // whenever the balance is not negative.
                    if (count > accountBean.getBalanceAmount()) {
                        notSufficient();
                    } else {
                        Grabrequest();
                    }
                    break;
            }
        }
    };

    //不足
    public void notSufficient() {
        // builder.show returns the dialog it creates, which lets the two text views in the custom
        // layout close it; the confirm text also opens the coin purchase screen
        // GouMaiRuLaiBiActivity.
        final View view = LayoutInflater.from(this).inflate(R.layout.dlg_sufficient, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        TextView tvAbandon = (TextView) view.findViewById(R.id.tv_abandon);
        TextView tvEnsure = (TextView) view.findViewById(R.id.tv_ensure);
        tvAbandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListDetailedActivity.this, GouMaiRuLaiBiActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the bid as a POST carrying userId and loanId, plus the same map serialized by
     * GobyUtils.toGson; the result arrives in mHandler.
     */
    public void Grabrequest() {
        String userId = Id;
        // The loan id is the numeric id from the parsed order, converted to a string for the form
        // map.
        String loanId = String.valueOf(listdetailedBean.getId());
        String url = "https://www.service.example/api/loan/bid";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("loanId", loanId);
        HttpPostRequest httpRequest = new HttpPostRequest(
                url,
                params,
                mHandler,
                true,
                accessToken,
                null,
                "form",GobyUtils.toGson(params));
        httpRequest.start();


    }

    // 抢单成功
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    // The grab response supplies the phone number and ID number that are shown
                    // from here on, replacing the values filled in from the order JSON.
                    final GrabsingleBean grabsingleBean = gson.fromJson(msg.obj.toString(), GrabsingleBean.class);
                    // The bid has spent coins: tell the me tab to reload the balance.
                    EventMessage message = new EventMessage();
                    message.type = EventMessage.EventType.UPDATECOIN;
                    EventBus.getDefault().post(message);
                    final String mobileNumber = grabsingleBean.getMobileNumber();
                    final String identificationId = grabsingleBean.getIdentificationId();
                    // The call prompt pops up at once; the phone icon and the call button open it
                    // again later.
                    dialDialog(mobileNumber);
                    // Hiding the grab button keeps the same order from being bid on again from
                    // this screen, and the follow-up controls take its place.
                    btnClicklist.setVisibility(View.GONE);
                    lineGrade.setVisibility(View.VISIBLE);
                    imCellphone.setVisibility(View.VISIBLE);
                    imCopy.setVisibility(View.VISIBLE);
                    tvNumber.setText(mobileNumber);
                    tvCard.setText(identificationId);
                    // These listeners close over the mobileNumber from this response, so every
                    // later tap dials the number the bid returned.
                    imCellphone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialDialog(mobileNumber);
                        }
                    });
                    imCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the older android.text ClipboardManager. It copies
                            // tvNumber's current text, which is the mobileNumber set just above.
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(tvNumber.getText());
                            Toast.makeText(ListDetailedActivity.this, "已复制手机号", Toast.LENGTH_SHORT).show();
                        }
                    });
                    btnMakingcall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialDialog(mobileNumber);
                        }
                    });
                    btnFailure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Documentaryfailure();
                        }
                    });
                    btnSuccess.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ListDetailedActivity.this, DocumentarySuccessActivity.class);
                            // The success screen gets the loan id as a String extra under
                            // "loanId".
                            intent.putExtra("loanId", String.valueOf(listdetailedBean.getId()));
                            startActivity(intent);
                        }
                    });

                    break;
            }
        }
    };

    //抢成单功拨打电话提示框
    public void dialDialog(final String mobileNumber) {
        TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(this);
        // The number is shown as the dialog message; 取消 is in the negative slot and 立即拨打 in the
        // positive one.
        telphoneDialog.setTitle("恭喜您抢单成功").setMessage(mobileNumber)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("立即拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // From Android M on, CALL_PHONE is a runtime permission. Without it the request is
                // made with code 1 and the dialog stays open, so the call happens only on a later
                // tap, after the user grants it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(ListDetailedActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ListDetailedActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // ACTION_CALL places the call directly, without the dialer's confirmation
                    // step, which is why CALL_PHONE is checked first.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:/" + mobileNumber));
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        TelephoneDialog dialog = telphoneDialog.create();
        dialog.show();
    }

    //接单失败提示框
    public void Documentaryfailure() {
        SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(this);
        // The warning says the action cannot be undone, so the failure report goes out only from
        // this dialog's 跟单失败 button.
        sufficientDialog.setTitle("提示").setMessage("一旦操作不可撤销")
                .setNegativeButton("跟单失败", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, then a PUT with loanId and userId goes out as a
                        // JSON body; the result arrives in failHandler.
                        dialog.dismiss();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("loanId", String.valueOf(listdetailedBean.getId()));
                        params.put("userId", Id);
                        new HttpPutRequest("https://www.service.example/api/loan/bid/fail", params, failHandler, true,
                                accessToken, null, "json", GobyUtils.toGson(params)).start();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();
    }

    // 跟单失败提交结果
    Handler failHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A 200 confirms the report and hides the follow-up controls; a 500 asks the user to
            // contact support; any other code is ignored.
            switch (msg.what) {
                case 200:
                    Toast.makeText(ListDetailedActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    lineGrade.setVisibility(View.GONE);
                    break;
                case 500:
                    Toast.makeText(ListDetailedActivity.this, "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    ///时间戳转成时间格式

    public static String getStrTime(long timeStamp) {

        // A new SimpleDateFormat is made on each call because the class is not thread-safe and
        // this static method keeps no shared instance. It formats in the device's default time
        // zone, so 0 shows as 1970-01-01 00:00:00 only in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }


    private Button btnFailure, btnClicklist, btnMakingcall, btnSuccess;
    private TextView tvChechan, tvDebt, tvDate, tvDetailage, tvStytemgrade, tvMount, tvLlimited, tvCity, tvCensus, tvMaray;
    private TextView tvCard, tvNumber, tvIncome, tvSource, tvSocail, tvPublicm, tvWork, tvHome, tvGuaran, tvXinyon, tvComont;
    /**
     * lineGrade is the container for the call, success and failure controls that the two result
     * handlers show and hide.
     */
    private LinearLayout lineGrade;
    /**
     * Parsed once in initDate and then read by the display code, the cost rule, the bid and the
     * success and failure actions.
     */
    private ListdetailedBean listdetailedBean;
    /**
     * result keeps the raw JSON extra; accessToken is reloaded from shareDB on each resume and
     * sent with every request.
     */
    String result, accessToken;
    /**
     * Empty when no user is logged in; it is sent as userId in the balance, bid and failure
     * requests.
     */
    String Id;
    /**
     * Coin cost of the current order. It is written by Assignmentcontrol and showGrabDialog and read
     * when the balance response arrives.
     */
    int count;
}
