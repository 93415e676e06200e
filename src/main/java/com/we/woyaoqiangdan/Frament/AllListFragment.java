/*
 * Shows a paged list of loan orders fetched for the stored user, with pull-down refresh and
 * load-more paging, and lets the user view an order's details, call its applicant, mark it failed
 * or open a success screen. Every list request carries the user id and access token read from
 * shared preferences. The first page goes to handler, which replaces the list contents, and later
 * pages go to mhandler, which appends to them. The fragment reloads the first page after a
 * pull-down, after a LOGIN or REFRESH event, after a fail submission succeeds and after the
 * success screen returns result 3001.
 */
package com.we.woyaoqiangdan.Frament;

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
import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.Activity.DocumentarySuccessActivity;
import com.we.woyaoqiangdan.Activity.MyDetailedActivity;
import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.EventMessage;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.http.HttpPutRequest;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.FreeDialog;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The adapter shows mylistsBean, and page counts from 0 for the first page, with each load-more
 * adding 1 before it asks the server.
 */
public class AllListFragment extends BaseFragment implements RefreshListView.OnRefreshLoadChangeListener {
    private View view;

    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    /**
     * Both are empty strings when nothing is stored, because initData reads them with "" as the
     * default.
     */
    String Id, accessToken;
    /**
     * size is the number of rows asked for per request; page is reset to 0 by getData and raised
     * only by onLoad.
     */
    int size = 10, page = 0;
    /**
     * Number of rows in the latest load-more response, used to choose between completeLoad and
     * nodata.
     */
    int codeDate;
    /**
     * Built once on first use and reused by later re-login dialogs.
     */
    private FreeDialog.Builder freeDialog;
    /**
     * The adapter holds this same list instance, so the handlers change its contents with clear
     * and addAll instead of assigning a new list.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once per fragment instance, so EventBus registration, setup
        // and the first fetch also happen once; later calls reuse the cached view.
        if (view == null) {

            view = inflater.inflate(R.layout.all_list_fragment, container, false);
            EventBus.getDefault().register(this);
            initView(view);
            initData();
            initEven();
            getData();
        }
        // A cached view can still be attached to its previous container, and returning it without
        // detaching it first would fail when the new container adds it.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // Credentials are read again before fetching, so a fresh login's id and token are used at
        // once.
        if (message.type == EventMessage.EventType.LOGIN || message.type == EventMessage.EventType.REFRESH) {
            initData();
            getData();
        }
    }

    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        uploadLv.setOnRefreshUploadChangeListener(this);
    }

    /**
     * Called before the first fetch and on each LOGIN or REFRESH event.
     */
    public void initData() {
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }

    public void initEven() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        //下拉刷新头部距离顶部的距离
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        //下拉刷新头部回弹到刷新位置的时间长度
        ptrFrame.setDurationToClose(200);
        //下拉刷新头部回弹到始位置的时间长度
        ptrFrame.setDurationToCloseHeader(1000);

        // With false, the refresh starts when the user releases the header, not as soon as it is
        // pulled far enough.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 检查列表内容是否可以下拉
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 这里面写刷新时调用的回调函数
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getData already sets page to 0. refreshComplete runs right after the
                        // request starts, so the header closes without waiting for the response.
                        page = 0;
                        getData();
                        ptrFrame.refreshComplete();
                        uploadLv.completeLoad();
                    }
                }, 1500);
            }

        });
        ptrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {

            }
        });
    }

    public void getData() {
        // Resetting page here keeps later load-more requests counting from the first page again.
        page = 0;
        String userId = Id;
        String url = "https://www.app-server.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // status is sent empty on every list request.
        params.put("status", "");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, handler, false, accessToken, null).start();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Responses other than 200 and 401 change nothing.
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    // msg.obj is read as a JSON array of orders.
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // Clearing before adding makes this a full replacement of the shown rows,
                    // since this handler only receives first-page responses.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    // The adapter is created on the first successful response and only notified
                    // after that.
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 401:
                    //登录过期
                    if (!TextUtils.isEmpty(Id) && !TextUtils.isEmpty(accessToken)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                LogagainDlg();
                            }
                        }, 1500);
                    }
                    break;

            }
        }
    };

    /**
     * Same query as getData but keeps the current page, and its response goes to mhandler so the
     * rows are appended.
     */
    public void loadMoreData() {
        String userId = Id;
        String url = "https://www.app-server.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("status", "");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, mhandler, false, accessToken, null).start();
    }

    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // An empty page means the end of the data: for example, with 10 rows shown, a
                    // load-more returning 0 rows calls nodata and the list stays at 10.
                    codeDate = mylistsBeans.size();
                    mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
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
     * Called by the RefreshListView to ask for the next page.
     */
    @Override
    public void onLoad() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // page is raised just before the request, so with page 0 shown the first load-more
                // asks for page 1 and the second for page 2.
                page++;
                loadMoreData();

            }
        }, 1500);
    }

    MylistsAdapter mylistsAdapter;
    List<MyListsBean> mylistsBeans;


    class MylistsAdapter extends CommonAdapter<MyListsBean> {

        public MylistsAdapter(Context context,
                              List<MyListsBean> lists, int layoutId) {
            super(context, lists, layoutId);
        }

        /**
         * Binds one order to its row and sets click handlers that capture this order and its
         * position.
         */
        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean,
                            final int position) {


            final LinearLayout linItem = (LinearLayout) viewHolder.getViewById(R.id.lin_gbitem);
            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });
            //名字
            TextView tvName = (TextView) viewHolder.getViewById(R.id.tv_gbname);
            tvName.setText(myListsBean.getUserName());
            //年龄
            TextView tvAge = (TextView) viewHolder.getViewById(R.id.tv_gbage);
            tvAge.setText(myListsBean.getAge() + "岁");
            //城市
            TextView tvCity = (TextView) viewHolder.getViewById(R.id.tv_gbaddress);
            tvCity.setText(myListsBean.getCity());

            //时间
            TextView tvTime = (TextView) viewHolder.getViewById(R.id.tv_gbtime);
            // getCreateTime is formatted as epoch milliseconds.
            String timetext = getStrTime(myListsBean.getCreateTime());
            tvTime.setText(timetext);

            //保
            TextView tvGuarantee = (TextView) viewHolder.getViewById(R.id.tv_gbguarantee);
            tvGuarantee.setText(myListsBean.getNewInsuranceInfo());
            //房
            TextView tvHouse = (TextView) viewHolder.getViewById(R.id.tv_gbhouse);
            tvHouse.setText(myListsBean.getNewHouseInfo());
            //车
            TextView tvVehicle = (TextView) viewHolder.getViewById(R.id.tv_gbvehicle);
            tvVehicle.setText(myListsBean.getNewVehicleInfo());
            //信用
            TextView tvCredit = (TextView) viewHolder.getViewById(R.id.tv_gbxyzt);
            tvCredit.setText(myListsBean.getCreditInfo());
            //希望
            TextView tvHope = (TextView) viewHolder.getViewById(R.id.tv_gbhope);
            tvHope.setText(GobyUtils.formatMoney(myListsBean.getRequireAmount()) + "元");
            //期限
            TextView tvLimit = (TextView) viewHolder.getViewById(R.id.tv_gblimit);
            tvLimit.setText(myListsBean.getPeriod());
            //评级
            TextView tvGrade = (TextView) viewHolder.getViewById(R.id.tv_gbgrade);
            tvGrade.setText(myListsBean.getLevel());

            //特权
            ImageView imDiscounts = (ImageView) viewHolder.getViewById(R.id.im_dicounts);
            // A null or empty icon hides the image; otherwise the icon path is appended to the
            // server host and loaded with Picasso.
            if (null == myListsBean.getIcon() | "".equals(myListsBean.getIcon())) {
                imDiscounts.setVisibility(View.GONE);
            } else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);
                Picasso.with(getActivity()).load("http://www.app-server.example" + myListsBean.getIcon())
                        .into(imDiscounts);
            }

            LinearLayout linXz = (LinearLayout) viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = (TextView) viewHolder.getViewById(R.id.tv_condition);
            // The default state is set before the status check so each call starts from the same
            // layout no matter what an earlier call left in these views.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            // SUCCESS and FAIL orders show only a status label, green or gray; any other status
            // shows the call, fail and success buttons.
            if ("SUCCESS".equals(myListsBean.getStatus())) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.green));
                tvCondition.setText("跟单成功");
            } else if ("FAIL".equals(myListsBean.getStatus())) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.gray));
                tvCondition.setText("跟单失败");
            } else {
                TextView btnMakingcall = (TextView) viewHolder.getViewById(R.id.btn_makingcall);
                btnMakingcall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String MobileNumber = myListsBean.getMobileNumber();
                        dialDialog(MobileNumber);
                    }
                });
                TextView btnFailure = (TextView) viewHolder.getViewById(R.id.btn_failure);
                btnFailure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failLoan(myListsBean.getId());
                    }
                });
                TextView btnSuccess = (TextView) viewHolder.getViewById(R.id.btn_success);
                btnSuccess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DocumentarySuccessActivity.class);
                        intent.putExtra("loanId", String.valueOf(myListsBean.getId()));
                        // Request code 1001 is matched in onActivityResult, which reloads the list
                        // when the result code is 3001.
                        startActivityForResult(intent, 1001);
                    }
                });
            }
        }
    }

    /**
     * 抢单列表详情
     */
    public void GrabListdetailed(int id) {
        String userId = Id;
        long loanId = id;
        String url = "https://www.app-server.example/api/loan";
        Request request = new Request.Builder()
                .url(url + "/" + loanId + "?userId=" + userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            // Runs on an OkHttp background thread. The body is read before the status check; a
            // non-200 reply or a fragment no longer attached ends here without opening anything.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyDetailedActivity.class);
                // The detail screen receives the raw JSON body under "result".
                intent.putExtra("result", result);
                startActivity(intent);
            }
        });
    }

    /**
     * 拨号
     */
    public void dialDialog(final String MobileNumber) {
        TelephoneDialog.Builder telphoneDialog = new TelephoneDialog.Builder(getActivity());
        telphoneDialog.setTitle("提示").setMessage(MobileNumber).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // From API 23, CALL_PHONE is a runtime permission. When it is missing it is
                // requested with code 1, the dialog stays open, and the user must tap again after
                // granting; below 23 the call starts directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE,}, 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:/" + MobileNumber));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                } else {

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:/" + MobileNumber));
                    startActivity(intent);
                    dialog.dismiss();
                }

            }
        });
        TelephoneDialog dialog = telphoneDialog.create(); //创建对话框
        dialog.show();

    }

    /**
     * 确认跟单失败
     */
    public void failLoan(final int id) {
        SufficientDialog.Builder sufficientDialog = new SufficientDialog.Builder(getActivity());
        // The negative button, labeled 跟单失败, performs the failure; the positive one, labeled 取消,
        // only closes the dialog.
        sufficientDialog.setTitle("提示").setMessage("一旦操作不可撤销").setNegativeButton("跟单失败",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the request starts, and the result arrives in
                        // mHandler.
                        dialog.dismiss();
                        doFailLoan(id);
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        SufficientDialog dialog = sufficientDialog.create(); //创建对话框
        dialog.show();
    }

    /**
     * 跟单失败提交结果
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success the first page is fetched again so the order shows its new status;
                // codes other than 200 and 500 show nothing.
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

    private void doFailLoan(final int id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("loanId", String.valueOf(id));
        // The same map is passed as parameters and also serialized to JSON by GobyUtils.toGson.
        params.put("userId", Id);
        //跟单失败数据请求
        HttpPutRequest httpPutRequest = new HttpPutRequest("https://www.app-server.example/api/loan/bid/fail", params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params));
        httpPutRequest.start();
    }

    /**
     * 用户授权失败,重新登录
     */
    public void LogagainDlg() {
        // The builder is kept in freeDialog so repeated 401 responses reuse it.
        if (freeDialog == null) {
            freeDialog = new FreeDialog.Builder(getActivity());
        }
        if (!freeDialog.create().isShowing()) {
            freeDialog.setTitle("提示").setMessage("用户授权失败，请重新登录").setNegativeButton("重新登录",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), DengLuActivity.class);
                            // The login screen receives Jumplogo set to "0".
                            intent.putExtra("Jumplogo", "0");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            freeDialog.create().show(); //创建对话框
        }
    }

    /**
     * 转时间搓
     */
    public static String getStrTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when both codes match: request 1001 from the success screen and
        // result 3001.
        if (resultCode == 3001) {
            if (requestCode == 1001) {
                getData();
            }
        }
    }

}
