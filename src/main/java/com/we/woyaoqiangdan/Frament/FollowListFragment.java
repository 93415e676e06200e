/*
 * Requests the signed-in user's loan bids with status INPROCESSING and shows them in a list with
 * pull-to-refresh and load-more. From a row the user can call the borrower, mark the bid failed or
 * record it as successful. Requests send the stored Id and accessToken, and their replies arrive
 * as Messages on three Handlers. handler replaces the rows, mhandler appends a page, and mHandler
 * reacts to a fail submission by reloading. handler and mhandler both write into mylistsBean,
 * which backs the single adapter created on the first reply. The page field is reset to 0 by each
 * full reload and advanced by onLoad before each load-more request.
 */
package com.we.woyaoqiangdan.Frament;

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
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.we.woyaoqiangdan.Activity.DocumentarySuccessActivity;
import com.we.woyaoqiangdan.Activity.MyDetailedActivity;
import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RefreshListView;
import com.we.woyaoqiangdan.utils.SufficientDialog;
import com.we.woyaoqiangdan.utils.TelephoneDialog;
import com.we.woyaoqiangdan.utils.ViewHolder;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives onLoad from the RefreshListView when the user scrolls for more rows, through the
 * listener set in initView.
 */
public class FollowListFragment extends BaseFragment implements RefreshListView.OnRefreshLoadChangeListener{
    private View view;
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    /**
     * Created lazily by the first 200 reply in handler or mhandler; while it is null those
     * handlers call setAdapter instead of notifyDataSetChanged.
     */
    MylistsAdapter mylistsAdapter;
    /**
     * Holds only the page most recently parsed by handler or mhandler; the rows on screen live in
     * mylistsBean.
     */
    List<MyListsBean> mylistsBeans;
    /**
     * Number of rows in the last load-more page; zero tells the list there is nothing more to
     * load.
     */
    int codeDate ;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing the same instance.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();
    /**
     * Read by initData; every request in this class sends Id as userId, so it must be loaded
     * before any request starts.
     */
    String Id;
    String accessToken;

    /**
     * Page index sent with each bids request. getData sends 0 and onLoad increments it first, so
     * with size 10 the second load-more asks for page 2.
     */
    int page = 0;
    int size = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept across view re-creations, so EventBus registration and the
        // first load happen once per fragment instance; registering the same subscriber twice
        // would make EventBus throw.
        if (view == null) {
            view = inflater.inflate(R.layout.follow_list_fragment, container, false);

            //注册EventBus
            EventBus.getDefault().register(this);
            initView(view);
            //获取数据
            initData();
            //事件处理
            initEven();

        }
        // A reused view may still be attached to the container from the previous onCreateView;
        // detaching it avoids the "child already has a parent" error when the framework adds it
        // again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one register in onCreateView; it lives in onDestroy because the
        // registration, like the cached view, outlives view re-creation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread. A login reloads the
     * list because Id and accessToken may have only just been stored.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        //登录成功需要更新界面
        if (message.type == EventMessage.EventType.LOGIN || message.type == EventMessage.EventType.REFRESH) {
            initData();
        }
    }

    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        uploadLv.setOnRefreshUploadChangeListener(this);
    }

    //加载数据
    private void initData() {
        // Both values are reread on every call so a fresh login is picked up; if either is empty
        // no request is sent and the list stays as it is.
        Id = (String) shareDB.getString("Id", "");
        accessToken = (String) shareDB.getString("accessToken", "");
        if (!TextUtils.isEmpty(Id) && !TextUtils.isEmpty(accessToken))
            getData();

    }

    /**
     * Marks the bid failed through a PUT whose JSON body holds loanId and userId; mHandler gets
     * the reply and on 200 reloads so the row shows its new status.
     */
    private void doFailLoan(int id) {

        Map<String, String> params = new HashMap<>();
        params.put("loanId", String.valueOf(id));
        params.put("userId", Id);

        new HttpPutRequest("https://www.lending-api.example/api/loan/bid/fail", params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params)).start();

    }

    //事件处理
    public void initEven() {

        // A pull of 1.2 times the header height arms the refresh, and it starts on release because
        // pull-to-refresh is off. The header stays visible while refreshing.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 1500 ms the list goes back to page 0 and reloads. refreshComplete runs
                // right after getData starts the request, so the header closes without waiting for
                // the reply; completeLoad also ends any pending load-more.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        //实现下拉刷新响应事件
                        getData();
                        ptrFrame.refreshComplete();
                        uploadLv.completeLoad();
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });

    }

    /**
     * Receives getData replies; built with the fragment's fields, so it runs on that thread's
     * looper. On 200, msg.obj is parsed as a JSON array of MyListsBean that replaces every row
     * shown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // An empty array in the reply empties the display.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);

                    if(mylistsAdapter ==null){
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean,R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);

                    }else{
                        mylistsAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }
    };


    /**
     * Receives the doFailLoan reply: 200 shows a success toast and reloads from page 0, 500 shows
     * a failure toast, any other code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:

                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                    //更新listview数据
                    getData();
                    break;
                case 500:
                    Toast.makeText(getActivity(), "提交失败，请联系客服", Toast.LENGTH_SHORT).show();

                    break;

            }
        }
    };

    /**
     * Full reload: page always goes back to 0, so the next onLoad asks for page 1; the reply goes
     * to handler, which replaces the rows.
     */
    public void getData() {
        page = 0;
        String userId = Id;
        String url = "https://www.lending-api.example/api/loan/bids";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", "INPROCESSING");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, handler, false, accessToken, null).start();
    }

    /**
     * Sends the current page unchanged and routes the reply to mhandler, which appends; calling
     * this without first advancing page appends the same rows again.
     */
    public void loadMoreData() {

        String userId = Id;
        String url = "https://www.lending-api.example/api/loan/bids";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", "INPROCESSING");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, mhandler, false, accessToken, null).start();
    }

    @Override
    public void onLoad() {
        // A new Handler on the calling thread delays the request by 1500 ms. page is advanced
        // inside the runnable just before loadMoreData, e.g. 0 becomes 1 on the first load-more.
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
     * Receives loadMoreData replies and appends the parsed page to the rows already shown.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);

                    // Only this page's size drives the footer: 4 new rows lead to completeLoad, 0
                    // rows to nodata.
                    codeDate = mylistsBeans.size();

                    mylistsBean.addAll(mylistsBeans);

                    if(mylistsAdapter ==null){
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean,R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);

                    }else{
                        mylistsAdapter.notifyDataSetChanged();
                    }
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
     * Fetches one loan's details with its own OkHttp GET on loan/{id}?userId=..., with no token
     * header. The callback runs on an OkHttp worker thread. On 200, with the fragment still
     * attached, the raw body goes to MyDetailedActivity as the "result" extra.
     */
    public void GrabListdetailed(int id) {


        final long loanId = id;
        final String userId = Id;
        final String url = "https://www.lending-api.example/api/loan";
        Request request = new Request.Builder()
                .url(url + "/" + loanId + "?userId=" + userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                // isAdded stops getActivity from being used after the fragment has been detached
                // during the request.
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyDetailedActivity.class);
                intent.putExtra("result", result);
                startActivity(intent);
            }
        });

    }

    /**
     * Shows the number in a confirm dialog and places the call directly with ACTION_CALL when the
     * user taps dial.
     */
    public void dialDialog(String MobileNumber) {
        final String Mobile = MobileNumber;
        final TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(getActivity());
        telphoneDialog.setTitle("提示")
                .setMessage(MobileNumber)
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("拨打",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //调取系统拨打电话功能
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) !=
                                            PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:/" + Mobile));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                } else {

                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:/" + Mobile));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }

                            }
                        });
        TelephoneDialog dialog = telphoneDialog.create();
        dialog.show();
    }

    /**
     * Warns that the action cannot be undone. Here the negative button submits the fail through
     * doFailLoan and the positive button cancels; the dialog is dismissed before the request
     * starts.
     */
    public void failLoan(final int id) {
        final SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(getActivity());
        sufficientDialog.setTitle("提示")
                .setMessage("一旦操作不可撤销")
                .setNegativeButton("跟单失败",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doFailLoan(id);
                            }
                        })
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();
    }

    /**
     * Formats epoch milliseconds in the device's default time zone; e.g. 86400000 gives 1970-01-02
     * 00:00:00 on a UTC device.
     */
    public static String getStrTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    /**
     * Binds one MyListsBean to a grabsingle_item row. Rows are recycled through ViewHolder, so
     * every view whose state varies is set again on each call.
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean> {


        public MylistsAdapter(Context context, List<MyListsBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, int position) {

// 点击跳转
            LinearLayout linItem = viewHolder.getViewById(R.id.lin_gbitem);
            // Tapping anywhere on the row loads the loan details through GrabListdetailed.
            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });
            //姓名
            TextView tvName = viewHolder.getViewById(R.id.tv_gbname);
            tvName.setText(myListsBean.getUserName());
            //年龄
            TextView tvAge = viewHolder.getViewById(R.id.tv_gbage);
            tvAge.setText(myListsBean.getAge() + "岁");
            //地址
            TextView tvCity = viewHolder.getViewById(R.id.tv_gbaddress);
            tvCity.setText(myListsBean.getCity());
            //时间戳
            TextView tvTime = viewHolder.getViewById(R.id.tv_gbtime);
            // createTime is treated as epoch milliseconds.
            String timetext =  getStrTime(myListsBean.getCreateTime());
            tvTime.setText(timetext);

            //房产
            TextView tvHouse = viewHolder.getViewById(R.id.tv_gbhouse);
            tvHouse.setText(myListsBean.getNewHouseInfo());
            //社保
            TextView tvGuarantee = viewHolder.getViewById(R.id.tv_gbguarantee);
            tvGuarantee.setText(myListsBean.getNewInsuranceInfo());
            //汽车
            TextView tvVehicle = viewHolder.getViewById(R.id.tv_gbvehicle);
            tvVehicle.setText(myListsBean.getNewVehicleInfo());
            //信用状态
            TextView tvCredit = viewHolder.getViewById(R.id.tv_gbxyzt);
            tvCredit.setText(myListsBean.getCreditInfo());
            //期望
            TextView tvHope = viewHolder.getViewById(R.id.tv_gbhope);
            tvHope.setText(GobyUtils.formatMoney(myListsBean.getRequireAmount()) + "元");
            //期限
            TextView tvLimit = viewHolder.getViewById(R.id.tv_gblimit);
            tvLimit.setText(myListsBean.getPeriod());

            //等级

            TextView tvGrade = viewHolder.getViewById(R.id.tv_gbgrade);
            tvGrade.setText(myListsBean.getLevel());

            //八折
            ImageView imDiscounts = viewHolder.getViewById(R.id.im_dicounts);

            //图片
            if (myListsBean.getIcon() == null | "".equals(myListsBean.getIcon())) {
                // A null or empty icon path hides the badge; otherwise the path is appended to the
                // image host and loaded by Picasso. GONE matters here because a recycled row may
                // still hold the previous item's image.
                imDiscounts.setVisibility(View.GONE);
            } else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);
                Picasso.with(getActivity()).load("http://www.image-host.example" + myListsBean.getIcon()).into(imDiscounts);
            }
            LinearLayout linXz = viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = viewHolder.getViewById(R.id.tv_condition);
            // Defaults for a recycled row: action buttons shown, status label hidden and gray; the
            // status checks below override them.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            //SUCCESS跟单成功
            if ("SUCCESS".equals(myListsBean.getStatus())) {
                // A finished bid (SUCCESS or FAIL) shows only its status label and hides the
                // action buttons, so no button listeners are set for it.
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.green));
                tvCondition.setText("跟单成功");
                //FAIL跟单失败
            } else if ("FAIL".equals(myListsBean.getStatus())) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.gray));
                tvCondition.setText("跟单失败");

            } else {

                //拨打电话
                TextView btnMakingcall = viewHolder.getViewById(R.id.btn_makingcall);
                // Bids in any other status get the call, fail and success actions.
                btnMakingcall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String MobileNumber = myListsBean.getMobileNumber();
                        dialDialog(MobileNumber);
                    }
                });
                //跟单失败
                TextView btnFailure = viewHolder.getViewById(R.id.btn_failure);
                btnFailure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        failLoan(myListsBean.getId());
                    }
                });
                //跟单成功
                TextView btnSuccess = viewHolder.getViewById(R.id.btn_success);
                btnSuccess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the success form for this loan with request code 1002;
                        // onActivityResult reloads the list when the form returns result code
                        // 3001.
                        Intent intent = new Intent(getActivity(), DocumentarySuccessActivity.class);
                        intent.putExtra("loanId", String.valueOf(myListsBean.getId()));
                        startActivityForResult(intent, 1002);

                    }
                });

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 1002 and 3001 triggers a full reload; any other result, a cancel included,
        // leaves the list unchanged.
        if (resultCode == 3001 && requestCode == 1002)
            getData();
    }
}
