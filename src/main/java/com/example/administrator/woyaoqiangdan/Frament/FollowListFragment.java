/*
 * Shows the signed-in user's in-process loan bids in a pull-to-refresh list that pages in more
 * rows as the user scrolls, and lets each row be called, marked failed or marked successful.
 * getData always reloads page 0, and its handler replaces the list. onLoad advances page, and
 * loadMoreData's handler appends to the same list, which backs the single adapter. Both requests
 * use Id and accessToken read by initData, so initData has to run before any request. Row actions
 * feed back into getData: a 200 from the fail request, a 3001 result from the success screen, and
 * every onResume reload the first page.
 */
package com.example.administrator.woyaoqiangdan.Frament;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.woyaoqiangdan.Activity.DocumentarySuccessActivity;
import com.example.administrator.woyaoqiangdan.Activity.MyDetailedActivity;
import com.example.administrator.woyaoqiangdan.Entity.MyListsBean;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.http.HttpPutRequest;
import com.example.administrator.woyaoqiangdan.utils.CommonAdapter;
import com.example.administrator.woyaoqiangdan.utils.GobyUtils;
import com.example.administrator.woyaoqiangdan.utils.RefreshListView;
import com.example.administrator.woyaoqiangdan.utils.SufficientDialog;
import com.example.administrator.woyaoqiangdan.utils.TelephoneDialog;
import com.example.administrator.woyaoqiangdan.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FollowListFragment extends Fragment implements RefreshListView.OnRefreshLoadChangeListener{
    /**
     * Created by whichever list handler answers first; later responses only notify it, since it
     * wraps mylistsBean itself.
     */
    MylistsAdapter mylistsAdapter;
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    /**
     * Last page parsed from the server; used only to refill mylistsBean and, in mhandler, to count
     * that page.
     */
    List<MyListsBean> mylistsBeans;
    /**
     * Backing list shared with mylistsAdapter; it is only changed in place with clear and addAll,
     * so the adapter keeps seeing the same instance.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();
    String Id;
    String accessToken;
    /**
     * Zero-based page index sent to the server. getData and pull-to-refresh reset it to 0, and
     * onLoad increments it before loadMoreData, so after three load-mores the request carries
     * page=3&size=10.
     */
    int page = 0;
    int size =10;
    /**
     * Number of items in the last load-more page; 0 switches the list footer to its no-data state.
     */
    int codeDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follow_list_fragment,container,false);
        // initView must come before initEven, which configures the ptrFrame found there. initData
        // only fills Id and accessToken, which the first request, made from onResume after this
        // method returns, needs.
        initView(view);
        initData();
        initEven();
        return view;
    }

    public void initView(View view){
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        uploadLv.setOnRefreshUploadChangeListener(this);
    }

    public void initData(){
        // Missing keys give an empty string, so requests then go out with an empty userId and
        // token instead of failing here.
        SharedPreferences pref = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Id = pref.getString("Id", "");
        accessToken = pref.getString("accessToken", "");
    }
    //剔除不跟数据
    private void doFailLoan(int id){
        // The same two fields go both into params and, serialized by GobyUtils.toGson, into the
        // JSON body; the outcome arrives in mHandler.
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId", String.valueOf(id));
        params.put("userId", Id);
        new HttpPutRequest("https://www.lendhub.example/api/loan/bid/fail", params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params)).start();
    }
    /**
     * Handles only the fail-marking request. 200 shows a success toast and reloads page 0 so the
     * row shows its new status, 500 shows a failure toast, and any other code is ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                    getData();
                    break;
                case 500:
                    Toast.makeText(getActivity(), "提交失败，请联系客服", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    public void initEven(){
        // Lets the header show the last update time, keyed to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // The header must be pulled to 1.2 times its height to trigger a refresh. With
        // pull-to-refresh off, the refresh starts on release rather than as soon as that distance
        // is reached, and the header stays visible while refreshing.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list cannot scroll further up, that is, when it
                // shows its top row.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 1.5 s delay page 0 is requested again. The header is closed right after
                // getData is called, and the rows change later, when handler receives the
                // response.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        getData();
                        ptrFrame.refreshComplete();
                        uploadLv.completeLoad();
                    }
                },1500);
            }
        });
        // Every callback here is empty, so this listener adds no behaviour.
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
     * Response handler for getData. On 200 the JSON array in msg.obj replaces mylistsBean
     * entirely, so any pages appended by load-more are dropped; other codes leave the list as it
     * is.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>(){}.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    if(mylistsAdapter==null){
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean,R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    }else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    public void getData(){
        // Always fetches the first page and resets page, so the next onLoad asks for page 1.
        page = 0;
        String userId = Id;
        String url = "https://www.lendhub.example/api/loan/bids";
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("status","INPROCESSING");
        params.put("page",""+page);
        params.put("size",""+size);
        new HttpGetRequest(url,params,handler,false,accessToken,null).start();
    }
    //加载数据
    Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>(){}.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    codeDate = mylistsBeans.size();
                    // Appends instead of replacing, so rows from earlier pages stay, and codeDate
                    // records how many came back.
                    mylistsBean.addAll(mylistsBeans);
                    if(mylistsAdapter==null){
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean,R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    }else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    // A non-empty page ends the footer's loading state. An empty one, for example
                    // page 3 returning [], switches it to no-data; page is not rolled back, so a
                    // further onLoad would ask for page 4.
                    if (codeDate > 0) {
                        uploadLv.completeLoad();
                    } else if (codeDate == 0) {
                        uploadLv.nodata();
                    }
                    break;
            }
        }
    };
    /**
     * Sends the same request as getData but keeps the current page value and routes the reply to
     * mhandler, which appends.
     */
    public void loadMoreData(){
        String userId = Id;
        String url = "https://www.lendhub.example/api/loan/bids";
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("status","INPROCESSING");
        params.put("page",""+page);
        params.put("size",""+size);
        new HttpGetRequest(url,params,mhandler,false,accessToken,null).start();
    }

    @Override
    public void onLoad() {
        // Called by the RefreshListView when the user reaches the end of the list; after 1.5 s
        // page is incremented and that page is requested.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                page++;
                loadMoreData();
            }
        }, 1500);
    }
    /**
     * Binds a MyListsBean to a grabsingle_item row: borrower details, an optional promo image and,
     * depending on status, either a result label or the call, fail and success buttons.
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean>{
        public MylistsAdapter(Context context, List<MyListsBean> lists, int layoutId) {
            super(context, lists, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, int position) {
            // Tapping anywhere on the row fetches that loan's details by id and opens
            // MyDetailedActivity.
            LinearLayout linItem = (LinearLayout) viewHolder.getViewById(R.id.lin_gbitem);
            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });
            TextView tvName = (TextView) viewHolder.getViewById(R.id.tv_gbname);
            tvName.setText(myListsBean.getUserName());

            TextView tvAge = (TextView) viewHolder.getViewById(R.id.tv_gbage);
            tvAge.setText(myListsBean.getAge()+"岁");

            TextView tvCity = (TextView) viewHolder.getViewById(R.id.tv_gbaddress);
            tvCity.setText(myListsBean.getCity());

            TextView tvTime = (TextView) viewHolder.getViewById(R.id.tv_gbtime);
            // createTime is passed to getStrTime as milliseconds since the epoch.
            String timetext = getStrTime(myListsBean.getCreateTime());
            tvTime.setText(timetext);

            TextView tvHouse = (TextView) viewHolder.getViewById(R.id.tv_gbhouse);
            // The location flag chooses the prefix; for example, true with houseInfo X shows
            // 本地房产-X, and false shows 外地房产-X.
            if (myListsBean.isLocalHouse()){
                tvHouse.setText("本地房产-"+myListsBean.getHouseInfo());
            }else {
                tvHouse.setText("外地房产-"+myListsBean.getHouseInfo());
            }

            TextView tvGuarantee = (TextView) viewHolder.getViewById(R.id.tv_gbguarantee);
            if(myListsBean.isHasInsurance()){
                tvGuarantee.setText("有");
            }else {
                tvGuarantee.setText("无");
            }

            TextView tvVehicle = (TextView) viewHolder.getViewById(R.id.tv_gbvehicle);
            if(myListsBean.isLocalVehicle()){
                tvVehicle.setText("本地牌照-"+myListsBean.getVehicleInfo());
            }else {
                tvVehicle.setText("外地牌照-"+myListsBean.getVehicleInfo());
            }

            TextView tvCredit = (TextView) viewHolder.getViewById(R.id.tv_gbxyzt);
            tvCredit.setText(myListsBean.getCreditInfo());

            TextView tvHope = (TextView) viewHolder.getViewById(R.id.tv_gbhope);
            tvHope.setText(""+myListsBean.getRequireAmount());

            TextView tvLimit = (TextView) viewHolder.getViewById(R.id.tv_gblimit);
            tvLimit.setText(myListsBean.getPeriod());

            TextView tvGrade = (TextView) viewHolder.getViewById(R.id.tv_gbgrade);
            tvGrade.setText(myListsBean.getLevel());

            ImageView imDiscounts = (ImageView) viewHolder.getViewById(R.id.im_dicounts);
            // With the non-short-circuit |, getIcon() is called twice. "".equals(null) is simply
            // false, so a null icon still takes the GONE branch. A non-empty path is appended to
            // the image host and loaded by Picasso.
            if(myListsBean.getIcon()==null|"".equals(myListsBean.getIcon())){
                imDiscounts.setVisibility(View.GONE);
            }else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);
                Picasso.with(getActivity())
                        .load("http://www.imagecdn.example"+myListsBean.getIcon())
                        .into(imDiscounts);
            }
            LinearLayout linXz = (LinearLayout) viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = (TextView) viewHolder.getViewById(R.id.tv_condition);
            // Defaults are restored on every bind before the status check, so a reused row view
            // that last showed SUCCESS or FAIL gets its buttons back for an in-process item.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            // SUCCESS and FAIL are shown as a green or gray label. Any other status, such as
            // INPROCESSING, shows the three action buttons instead.
            if("SUCCESS".equals(myListsBean.getStatus())){
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.green));
                tvCondition.setText("跟单成功");
            }else if("FAIL".equals(myListsBean.getStatus())){
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.gray));
                tvCondition.setText("跟单失败");
            }else {
                Button btnMakingcall = (Button) viewHolder.getViewById(R.id.btn_makingcall);
                btnMakingcall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String MobileNumber = myListsBean.getMobileNumber();
                        dialDialog(MobileNumber);
                    }
                });
                Button btnFailure = (Button) viewHolder.getViewById(R.id.btn_failure);
                btnFailure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        failLoan(myListsBean.getId());
                    }
                });
                Button btnSuccess = (Button) viewHolder.getViewById(R.id.btn_success);
                btnSuccess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(),DocumentarySuccessActivity.class);
                        intent.putExtra("loanId",String.valueOf(myListsBean.getId()));
                        // Request code 1002 is matched in onActivityResult, which reloads the list
                        // when this screen returns result code 3001.
                        startActivityForResult(intent,1002);
                    }
                });
            }
        }
    }
    //网络获取单子详情
    public  void GrabListdetailed(int id ){
        String userId =Id;
        long loanId = id;
        String url = "https://www.lendhub.example/api/loan";
        // The URL is base/loanId?userId=Id; for example, id 42 gives .../api/loan/42 with the
        // stored Id as userId. No access token is sent with this call.
        Request request = new Request.Builder().url(url + "/"+loanId+"?userId="+userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged, so the row tap then has no visible effect.
                Log.i("TAG","onFailure: 失败原因: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed either way. A
                // non-200 code or a fragment no longer attached to its activity ends the callback
                // without navigation, since getActivity() would then return null.
                String result = response.body().string();
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(),MyDetailedActivity.class);
                // The raw JSON text is passed unparsed as the result extra.
                intent.putExtra("result",result);
                startActivity(intent);
            }
        });
    }
    //拨打电话
    public void dialDialog(final String MobileNumber){
        // Shows the number in a confirm dialog; only the 拨打 button places a call.
        TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(getActivity());
        telphoneDialog.setTitle("提示").setMessage(MobileNumber)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                ).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 先判断是否有权限。
                if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限，申请权限。
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // Reached on API levels below 23 or once CALL_PHONE is granted. Otherwise the
                    // permission is requested with code 1 and the dialog stays open, so the user
                    // has to tap 拨打 again. ACTION_CALL dials directly, without the dialer asking
                    // for confirmation.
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
    //点击跟单失败弹出对话框
    public void failLoan(final int id){
        SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(getActivity());
        // The negative button carries the 跟单失败 action and the positive one cancels. The dialog is
        // dismissed before doFailLoan sends the request.
        sufficientDialog.setTitle("提示").setMessage("一旦操作不可撤销").setNegativeButton("跟单失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                doFailLoan(id);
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
    // 时间戳转日期
    public static String getStrTime(long timeStamp) {
        // Formats in the device's default time zone; for example, 0 gives 1970-01-01 00:00 at
        // UTC+0 and 1970-01-01 08:00 at UTC+8. A new SimpleDateFormat is made on each call, so no
        // formatter instance is shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the success screen (request 1002) returning 3001 triggers a reload; other results,
        // including a plain back press, leave the list unchanged.
        if(resultCode==3001){
            if(requestCode == 1002){
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView on first show and again on every return to this fragment, so it
        // is both the initial load and a reload of page 0 each time.
        getData();
    }
}
