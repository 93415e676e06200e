/*
 * Shows the signed-in user's account page: a masked phone number, the balance, the certification
 * status, a set of rows that open other screens, and a logout dialog. validateLogin reads Id,
 * accessToken and mobileNumber from the "data" SharedPreferences and opens the login screen when
 * Id is empty. The balance and certification status come from HttpGetRequest calls whose replies
 * arrive on two Handlers. Those Handlers parse the JSON with Gson and update the views. The
 * isGetData flag lets onCreateAnimation or onResume start these requests, and onPause clears it so
 * the next return fetches again; pull-to-refresh reloads only the balance.
 */
package com.example.administrator.woyaoqiangdan.Frament;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.woyaoqiangdan.Activity.DengLuActivity;
import com.example.administrator.woyaoqiangdan.Activity.GouMaiRuLaiBiActivity;
import com.example.administrator.woyaoqiangdan.Activity.GuanYuWoMenActivity;
import com.example.administrator.woyaoqiangdan.Activity.RenZhengMessageActivitye;
import com.example.administrator.woyaoqiangdan.Activity.SinglePageActivity;
import com.example.administrator.woyaoqiangdan.Activity.WoDeRuLaiBiActivity;
import com.example.administrator.woyaoqiangdan.Activity.XiuGaiMiMaActivity;
import com.example.administrator.woyaoqiangdan.Activity.YiJianFanKuiActivity;
import com.example.administrator.woyaoqiangdan.Entity.AccountBean;
import com.example.administrator.woyaoqiangdan.Entity.CertifiedBean;
import com.example.administrator.woyaoqiangdan.MainActivity;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.utils.CustomDialog;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;

public class WoDeFragment extends Fragment implements View.OnClickListener{
    private PtrClassicFrameLayout ptrFrame;
    private RelativeLayout relRenzheng,relWdrulaibi,relGmrulaibi,relYaoqing,relXiugai,relFankui,relGuanyuwomen;
    private TextView tvLogout,tvMyphone,tvMoneycount,renzhengText;
    /**
     * Filled by validateLogin from SharedPreferences, so each holds an empty string when its key
     * is missing.
     */
    String Id, accessToken, mobileNumber;
    /**
     * Whole-number balance shown in tvMoneycount and passed as a string to two of the screens; it
     * stays 0 until the first balance reply arrives.
     */
    int Account;
    /**
     * Last parsed certification result; it stays null until a reply with a non-"null" body is
     * parsed, and only then is it forwarded to the certification screen.
     */
    private CertifiedBean certifiedBean;
    //账户收入
    Handler mHandler = new Handler() {
        // Only what 200 updates the balance; any other code leaves the text as it was.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    AccountBean accountBean = gson.fromJson(msg.obj.toString(), AccountBean.class);
                    // If the amount has a fractional part, the cast drops it, so 12.9 would be
                    // shown and passed on as 12.
                    Account = (int) accountBean.getBalanceAmount();
                    tvMoneycount.setText(Account+"");
                    break;
                default:
                    break;
            }
        }
    };
    Handler certifiedHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // getResources needs an attached fragment, so a reply that arrives after detach is
            // dropped here before any colour lookup.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 200:
                    // A body that is literally the text "null" is skipped, which leaves the label
                    // and MainActivity.certifiedStatus unchanged.
                    if (msg.obj.toString()!=null&&!"null".equals(msg.obj.toString())){
                        Gson gson = new Gson();
                        certifiedBean = gson.fromJson(msg.obj.toString(), CertifiedBean.class);
                        // Gson returns null for empty input, so this shows "not certified" and
                        // breaks before certifiedStatus is written.
                        if (certifiedBean==null){
                            renzhengText.setText("未认证");
                            renzhengText.setTextColor(getResources().getColor(R.color.yellow));
                            break;
                        }else if (certifiedBean.getStatus()==1){
                            renzhengText.setText("已认证");
                            renzhengText.setTextColor(getResources().getColor(R.color.mainColor));
                        }else if(certifiedBean.getStatus()==0){
                            renzhengText.setText("认证中");
                            renzhengText.setTextColor(getResources().getColor(R.color.yellow));
                        }else {
                            renzhengText.setText("认证失败");
                            renzhengText.setTextColor(getResources().getColor(R.color.colorAccent));
                        }
                        // Static field written only when a bean was parsed, so other code can read
                        // the latest status without this fragment.
                        MainActivity.certifiedStatus = certifiedBean.getStatus();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wode_fragment,container,false);
        initView(view);
        validateLogin();
        initEvent();
        load();
        return view;
    }

    /**
     * Uses the Id and accessToken from the most recent validateLogin; the reply is delivered to
     * mHandler, which updates the balance.
     */
    public void initData(){
//获取账户收入
        String url = "https://www.loanapp.example/api/user/account";
        String  userId = Id;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        new HttpGetRequest(url, params, mHandler, false, accessToken, null).start();
    }

    /**
     * All eight clickable views share this fragment's onClick, which tells them apart by view id.
     */
    public void initView(View view){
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

    public void initEvent(){
        // An empty number, as after logout, leaves the placeholder text in place.
        if (!mobileNumber.equals("")) {
            // Keeps the first three and last four digits, so 13812345678 becomes 138****5678; a
            // number shorter than 11 characters makes substring throw.
            mobileNumber =mobileNumber.substring(0, 3) + "****" + mobileNumber.substring(7, 11);
            tvMyphone.setText(mobileNumber);
        }
    }

    public void load(){
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // The header must be pulled to 1.2 times its height before releasing it starts a refresh.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // false means the refresh starts on release rather than as soon as the pull passes the
        // threshold.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 1500 ms delay this starts the balance request and closes the header at
                // once; the new balance is shown later, when mHandler gets the reply.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       // 引发刷新的地方
                            initData();
                        ptrFrame.refreshComplete();
                    }
                }, 1500);
            }
        });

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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,PtrIndicator ptrIndicator) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case opens one screen, except logout, which shows a confirmation dialog first.
        switch (view.getId()){
            case R.id.tv_logout:
                PopDialog(view);
                break;
            case R.id.rel_renzheng:
                Intent renzhengIntent = new Intent(getActivity(), RenZhengMessageActivitye.class);
                // The bean is attached only after a certification reply has been parsed, so the
                // receiving screen may get no extra.
                if (certifiedBean!=null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("certifiedBean",certifiedBean);
                    renzhengIntent.putExtras(bundle);
                }
                startActivity(renzhengIntent);
                break;
            case R.id.rel_wdrulaibi:
                Intent wdrulaibiIntent = new Intent(getActivity(), WoDeRuLaiBiActivity.class);
                // Sent as a string, for example "0" before the balance has loaded.
                wdrulaibiIntent.putExtra("Account",Account+"");
                startActivity(wdrulaibiIntent);
                break;
            case R.id.rel_gmrulaibi:
                Intent gmrulaibiIntent = new Intent(getActivity(), GouMaiRuLaiBiActivity.class);
                gmrulaibiIntent.putExtra("Account",Account+"");
                startActivity(gmrulaibiIntent);
                break;
            case R.id.rel_yaoqing:
                Intent yaoqingIntent = new Intent(getActivity(), SinglePageActivity.class);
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
                Intent guanyuIntent = new Intent(getActivity(), GuanYuWoMenActivity.class);
                startActivity(guanyuIntent);
                break;
        }
    }
    /**
     * True once this visible period has started its data requests; onPause and a repeated entering
     * animation reset it.
     */
    private boolean isGetData = false;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An entering transition with no fetch yet re-reads the login data and requests both the
        // certification status and the balance, then sets the flag so onResume does not repeat
        // them.
        if (enter && !isGetData) {
            validateLogin();
            isGetData = true;
            HashMap<String,String> params = new HashMap<>();
            params.put("userId",Id);
            new HttpGetRequest("https://www.loanapp.example/api/certification", params, certifiedHandler, false,accessToken,null).start();//获取是否认证
            initData();
        } else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returns with no fragment animation, such as coming back from another activity,
        // because onPause cleared the flag.
        if (!isGetData){
            validateLogin();
            HashMap<String,String> params = new HashMap<>();
            params.put("userId",Id);
            new HttpGetRequest("https://www.loanapp.example/api/certification", params, certifiedHandler, false,accessToken,null).start();//获取是否认证
            initData();
            isGetData = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here makes the next onResume or entering animation fetch fresh data.
        isGetData = false;
    }

    private void validateLogin() {
        // The same "data" file that the logout dialog clears, so after logout all three values
        // read back as empty.
        SharedPreferences pref = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Id = pref.getString("Id", "");
        accessToken = pref.getString("accessToken","");
        mobileNumber = pref.getString("mobileNumber","");

        // The login screen is opened with Jumplogo "2", but this method still returns normally, so
        // callers go on to send requests with the empty Id.
        if (Id == null | "".equals(Id)){
            Intent intent = new Intent(getActivity(), DengLuActivity.class);
            intent.putExtra("Jumplogo","2");
            startActivity(intent);
        }
    }

    /**
     * The negative button carries the logout action and the positive button only dismisses, so the
     * button roles are the reverse of their labels' usual meaning.
     */
    public void PopDialog(View view){
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setTitle("提示").setMessage("是否注销当前账号？").setNegativeButton(
                "注销",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Removes every key in "data", not just the credentials; commit writes
                        // synchronously, so the next read already sees the empty values.
                        editor.clear();
                        editor.commit();
                        // Opens MainActivity with Jumplogo "0" after the stored login is gone.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("Jumplogo","0");
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setPositiveButton(
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog dialog = customBuilder.create();
        dialog.show();
    }
}
