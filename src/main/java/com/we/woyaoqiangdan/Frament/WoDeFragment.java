/*
 * Shows the signed-in user's profile screen: the masked phone number, the coin balance and the
 * certification status, plus rows that open other screens and a logout prompt. validateLogin
 * copies the user id, access token and phone number from shareDB into fields. Each fetch then
 * starts an HttpGetRequest with those values and hands the reply to mHandler (balance) or
 * certifiedHandler (certification). Fetches run on an entering animation, on onResume, on
 * pull-to-refresh and on LOGIN or UPDATECOIN events. isGetData stops the entering animation and
 * onResume from both fetching in the same visible cycle. The inflated view is built once and
 * reused across onCreateView calls.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.we.woyaoqiangdan.Activity.GouMaiRuLaiBiActivity;
import com.we.woyaoqiangdan.Activity.GuanYuWoMenActivity;
import com.we.woyaoqiangdan.Activity.RenZhengMessageActivitye;
import com.we.woyaoqiangdan.Activity.InvitationActivity;
import com.we.woyaoqiangdan.Activity.WebViewActivity;
import com.we.woyaoqiangdan.Activity.WoDeRuLaiBiActivity;
import com.we.woyaoqiangdan.Activity.XiuGaiMiMaActivity;
import com.we.woyaoqiangdan.Activity.YiJianFanKuiActivity;
import com.we.woyaoqiangdan.Entity.AccountBean;
import com.we.woyaoqiangdan.Entity.CertifiedBean;
import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.MainActivity;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.utils.CustomDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的信息
 *
 */

public class WoDeFragment extends BaseFragment implements View.OnClickListener {
    private TextView renzhengText;
    private PtrClassicFrameLayout ptrFrame;
    private RelativeLayout relRenzheng, relWdrulaibi, relYaoqing, relFankui, relXiugai, relGuanyuwomen, relGmrulaibi;
    private TextView tvLogout, tvMoneycount, tvMyphone;
    /**
     * User id from shareDB, sent as the userId parameter of both requests; empty when logged out.
     */
    private String Id;
    /**
     * Holds the raw stored number until initEvent overwrites it with the masked form.
     */
    private String mobileNumber;
    private String accessToken;
    /**
     * Balance truncated to int; 0 until the first successful reply, then passed as a string to the
     * coin screens.
     */
    int Account;
    /**
     * Cached root view; once set, onCreateView skips inflation and setup.
     */
    private View view;
    /**
     * Last parsed certification reply; forwarded to the certification screen only when non-null.
     */
    private CertifiedBean certifiedBean;

    /**
     * Assigned by the generated ViewBinder, not by initView.
     */
    @BindView(R.id.rel_quest)
    RelativeLayout mRlQuest;

    @OnClick(R.id.rel_quest)
    public void nactiveActionQuest() {
        goToWebViewActivity(1);
    }

    @OnClick(R.id.rel_rule)
    public void nactiveActionRule() {
        goToWebViewActivity(2);
    }

    /**
     * Position 2, sent by the rule row, opens the rule page in WebViewActivity. Every other value,
     * such as 1 from the question row, opens the common-questions page.
     */
    private void goToWebViewActivity(int position) {
        Intent intent = new Intent();
        if (position == 2) {
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://www.app-server.example/qiangdan/rule.html");
            intent.putExtra("title", "退单规则");
        } else {
            intent.setClass(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://www.app-server.example/qiangdan/questions.html");
            intent.putExtra("title", "常见问题");
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup runs only for the first inflation, so the EventBus registration and listeners are
        // not repeated when the fragment's view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.wode_fragment, container, false);
            ButterKnife.bind(this, view);
            // Paired with the unregister in onDestroy.
            EventBus.getDefault().register(this);
            initView(view);
            // Must run before initEvent, which reads mobileNumber.
            validateLogin();
            initEvent();
            load();
        }

        // A reused view may still be attached to its previous container; a view with a parent
        // cannot be added to another.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the account balance for the current Id and token; the reply reaches mHandler. An
     * empty Id is still sent as is.
     */
    public void initData() {

        String url = "https://www.app-server.example/api/user/account";
        String userId = Id;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        new HttpGetRequest(url,params,mHandler,false,accessToken,null).start();
    }

    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        tvLogout = (TextView) view.findViewById(R.id.tv_logout);
        tvMyphone = (TextView) view.findViewById(R.id.tv_myphone);
        tvMoneycount = (TextView) view.findViewById(R.id.tv_moneycount);
        renzhengText = (TextView) view.findViewById(R.id.renzhengText);
        relRenzheng = (RelativeLayout) view.findViewById(R.id.rel_renzheng);
        relWdrulaibi = (RelativeLayout) view.findViewById(R.id.rel_wdrulaibi);
        relGmrulaibi = (RelativeLayout) view.findViewById(R.id.rel_gmrulaibi);
        relYaoqing = (RelativeLayout) view.findViewById(R.id.rel_yaoqing);
        relXiugai = (RelativeLayout) view.findViewById(R.id.rel_xiugai);
        relFankui = (RelativeLayout) view.findViewById(R.id.rel_fankui);
        relGuanyuwomen = (RelativeLayout) view.findViewById(R.id.rel_guanyuwomen);


        relRenzheng.setOnClickListener(this);
        relWdrulaibi.setOnClickListener(this);
        relGmrulaibi.setOnClickListener(this);
        relYaoqing.setOnClickListener(this);
        relXiugai.setOnClickListener(this);
        relFankui.setOnClickListener(this);
        relGuanyuwomen.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

    }

    /**
     * Requires at least 11 characters when non-empty; a shorter value throws
     * StringIndexOutOfBoundsException. Example: 13812345678 becomes 138****5678.
     */
    public void initEvent() {
        // 手机号中间四位打码显示
        if (!mobileNumber.equals("")){
            mobileNumber=mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(7, 11);
            tvMyphone.setText(mobileNumber);
        }


    }

    public void load() {
        // 刷新逻辑
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // The user must pull 1.2 times the header height before release triggers a refresh.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts on release rather than as soon as the pull distance is
        // reached.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is only allowed when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a 1500 ms delay the balance request is started and the header is closed
                // right away, without waiting for the reply.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        initData();
                        ptrFrame.refreshComplete();
                    }
                }, 1500);
            }
        });

        // All callbacks are empty; the classic header provides its own UI.
        ptrFrame.addPtrUIHandler(new PtrUIHandler() {

            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });

    }

    /**
     * Only what == 200 is handled; other codes leave the balance unchanged. The cast drops the
     * fraction, so a balance of 25.8 shows as 25. The null check covers replies that arrive before
     * initView has run.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    AccountBean accountBean = gson.fromJson(msg.obj.toString(), AccountBean.class);
                    Account = (int) accountBean.getBalanceAmount();
                    if(tvMoneycount!=null){
                        tvMoneycount.setText(Account + "");
                    }
                break;
            }
        }

    };

    /**
     * Updates the certification label from the reply and stores the status for later reads.
     */
    Handler certifiedHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // getResources needs the fragment attached, so replies that arrive after it is
            // detached are dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    // A literal "null" body is skipped, which leaves the label and the stored
                    // status untouched.
                    if(msg.obj.toString()!= null && !"null".equals(msg.obj.toString())) {
                        Gson  gson = new Gson();
                        certifiedBean = gson.fromJson(msg.obj.toString(), CertifiedBean.class);
                        // A body Gson maps to null, such as an empty one, shows the not-certified
                        // label, and break skips saving a status.
                        if (certifiedBean == null) {
                            renzhengText.setText("未认证");
                            renzhengText.setTextColor(getResources().getColor(R.color.yellow));
                            break;
                        } else {
                            // Status 1 is certified (main color), 0 is in progress (yellow), and
                            // any other value is failed (accent color).
                            if (certifiedBean.getStatus() == 1) {
                                renzhengText.setText("已认证");
                                renzhengText.setTextColor(getResources().getColor(R.color.mainColor));
                            } else if (certifiedBean.getStatus() == 0) {
                                renzhengText.setText("认证中");
                                renzhengText.setTextColor(getResources().getColor(R.color.yellow));
                            } else {
                                renzhengText.setText("认证失败");
                                renzhengText.setTextColor(getResources().getColor(R.color.colorAccent));
                            }
                        }
                        // Saved so other screens can read the latest status from shareDB.
                        shareDB.setInt("certifiedStatus", certifiedBean.getStatus());
                    }

                    break;
            }
        }

    };

    @Override
    public void onClick(View view) {
        // Each row opens its screen; tv_logout asks for confirmation first.
        switch (view.getId()) {

            case R.id.rel_renzheng:
                Intent renzhengIntent = new Intent(getActivity(), RenZhengMessageActivitye.class);
                // Without a loaded bean the certification screen opens with no extras.
                if(certifiedBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("certifiedBean", certifiedBean);
                    renzhengIntent.putExtras(bundle);
                }
                startActivity(renzhengIntent);
                break;
            case R.id.rel_wdrulaibi:
                Intent wodeIntent = new Intent(getActivity(), WoDeRuLaiBiActivity.class);
                // The balance is passed as a string, and is "0" before any balance reply.
                wodeIntent.putExtra("Account", Account + "");
                startActivity(wodeIntent);
                break;
            case R.id.rel_gmrulaibi:
                Intent goumaiIntent = new Intent(getActivity(), GouMaiRuLaiBiActivity.class);
                goumaiIntent.putExtra("Account", Account + "");
                startActivity(goumaiIntent);
                break;
            case R.id.rel_yaoqing:
                Intent yaoqingIntent = new Intent(getActivity(),InvitationActivity.class);
                startActivity(yaoqingIntent);
                break;
            case R.id.rel_xiugai:
                Intent xiugaiIntent = new Intent(getActivity(), XiuGaiMiMaActivity.class);
                startActivity(xiugaiIntent);
                break;
            case R.id.rel_fankui:
                Intent fankuiIntent = new Intent(getActivity(), YiJianFanKuiActivity.class);
                startActivity(fankuiIntent);
                break;
            case R.id.rel_guanyuwomen:
                Intent guanyuwomenIntent = new Intent(getActivity(), GuanYuWoMenActivity.class);
                startActivity(guanyuwomenIntent);
                break;
            case R.id.tv_logout:
                PopDialog(view);
                break;
        }
    }

    public void PopDialog(View v) {

        // The negative button performs the logout and the positive button only closes the dialog.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setTitle("提示").setMessage("是否注销当前账号？").setNegativeButton("注销",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Clearing the stored id and token makes later validateLogin calls read
                        // empty credentials.
                        shareDB.setString("Id", "");
                        shareDB.setString("accessToken", "");
                        EventMessage message = new EventMessage();
                        message.type = EventMessage.EventType.LOGOUT;
                        EventBus.getDefault().post(message);
                        // Relies on MainActivity.instance having been set before the dialog is
                        // confirmed.
                        MainActivity.instance.selectIndex();
                        dialog.dismiss();
                    }
                }).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }

    /**
     * True once data has been requested for the current visible cycle; reset by onPause and by
     * exit animations.
     */
    private boolean isGetData = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // An entering animation reloads credentials and fetches both the certification status and
        // the balance, then sets the flag so the following onResume skips its fetch.
        if (enter && !isGetData) {
            validateLogin();
            isGetData = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", Id);
            new HttpGetRequest("https://www.app-server.example/api/certification", params, certifiedHandler, false, accessToken, null).start();
            initData();
        } else {
            // Any exit animation clears the flag so the next entry fetches again.
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only if the entering animation has not already done so in this cycle.
        if (!isGetData) {
            validateLogin();
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", Id);
            new HttpGetRequest("https://www.app-server.example/api/certification", params, certifiedHandler, false, accessToken, null).start();
            initData();
            isGetData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next resume or entry fetch fresh data.
        isGetData = false;
    }

    /**
     * Missing keys yield empty strings, which initEvent treats as having no number to show.
     */
    private void validateLogin() {
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
        mobileNumber = shareDB.getString("mobileNumber", "");

    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Only the balance is refetched here; the certification status waits for the next entry or
        // resume.
        if (event.type == EventMessage.EventType.UPDATECOIN || event.type == EventMessage.EventType.LOGIN) {
            validateLogin();
            initData();
        }
    }
}
