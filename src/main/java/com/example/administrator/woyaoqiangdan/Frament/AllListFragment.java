/*
 * Shows the signed-in user's loan bids in a pull-to-refresh list with paged loading, and lets the
 * user call a borrower, mark a bid failed or open the success flow. The user id and access token
 * come from shared preferences, and every list fetch goes through HttpGetRequest, which reports
 * back to a Handler. The handler field replaces the list with page 0, while mhandler appends a
 * later page. Both write into the one mylistsBean list that the adapter holds, so
 * notifyDataSetChanged is enough after the first load. A successful fail submission, onResume and
 * a 3001 result from request 1001 each reload from page 0. A 401 on the first-page load opens a
 * re-login dialog after 1.5 seconds.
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

import com.example.administrator.woyaoqiangdan.Activity.DengLuActivity;
import com.example.administrator.woyaoqiangdan.Activity.DocumentarySuccessActivity;
import com.example.administrator.woyaoqiangdan.Activity.MyDetailedActivity;
import com.example.administrator.woyaoqiangdan.Entity.MyListsBean;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.http.HttpPutRequest;
import com.example.administrator.woyaoqiangdan.utils.CommonAdapter;
import com.example.administrator.woyaoqiangdan.utils.FreeDialog;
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

/**
 * 描述：全部列表
 */
public class AllListFragment extends Fragment implements RefreshListView.OnRefreshLoadChangeListener {
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;

    /**
     * Filled by initData from the "data" preferences; both default to "" when absent and are sent
     * as they are.
     */
    String Id;
    String accessToken;
    /**
     * Zero-based page index sent to the server. getData resets it to 0, and onLoad increments it
     * before loadMoreData; size stays 10 per page.
     */
    int page = 0;
    int size = 10;
    /**
     * Item count of the last appended page; 0 switches the list footer to its no-data state.
     */
    int codeDate;
    List<MyListsBean> mylistsBeans;
    /**
     * Single backing list handed to the adapter, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();
    MylistsAdapter mylistsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEven, which configures ptrFrame; initData must run before
        // any request because getData reads Id and accessToken. The first load happens in
        // onResume, not here.
        View view = inflater.inflate(R.layout.all_list_fragment, container, false);
        initView(view);
        initData();
        initEven();

        return view;
    }

    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        //刷新
        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        // Registers this fragment so the list calls onLoad when more rows are wanted.
        uploadLv.setOnRefreshUploadChangeListener(this);
    }

    public void initData() {
        // Runs from onCreateView, while the fragment is attached and getActivity is non-null.
        SharedPreferences pref = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Id = pref.getString("Id", "");
        accessToken = pref.getString("accessToken", "");

    }

    public void initEven() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A pull of 1.2 times the header height triggers refresh, and with pullToRefresh false it
        // starts on release. The header stays visible while refreshing and closes over 1000 ms.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 1.5 s, then reloads page 0. refreshComplete and completeLoad are called
                // right after getData returns, without waiting for the handler's result.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting here means the next load-more asks for page 1.
                        page = 0;
                        getData();
                        ptrFrame.refreshComplete();
                        //加载完成
                        uploadLv.completeLoad();
                    }
                }, 1500);
            }

        });

        // Every UI callback is empty; the handler is registered without reacting to header state.
        ptrFrame.addPtrUIHandler(new PtrUIHandler() {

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

            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

        });
    }

    public void getData() {
        // First-page request; the result goes to handler, which replaces the list rather than
        // appending.
        page = 0;
        String userId = Id;
        String url = "https://www.loanapp.example/api/loan/bids";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", "");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, handler, false, accessToken, null).start();
    }

    /**
     * Uses the current page without resetting it, and sends the result to mhandler, which appends.
     */
    public void loadMoreData() {
        String userId = Id;
        String url = "https://www.loanapp.example/api/loan/bids";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("status", "");
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, mhandler, false, accessToken, null).start();
    }

    /**
     * Handles only code 200; any other code, including 401, leaves the list and footer unchanged.
     */
    Handler mhandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    // msg.obj is parsed as a JSON array of MyListsBean.
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // For example, a full page of 10 calls completeLoad, while an empty page calls
                    // nodata. A size cannot be negative, so the two branches cover every result.
                    codeDate = mylistsBeans.size();
                    mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        // The adapter is created lazily by whichever handler first gets a 200.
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
     * Receives first-page results. A 200 replaces the contents, and a 401 schedules the re-login
     * dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // Clearing first drops any pages appended by earlier load-more calls, so after
                    // a refresh only page 0 remains.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);

                    } else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    break;
                case 401:
                    // The local handler posts to the thread running handleMessage and delays the
                    // dialog by 1.5 s.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogagainDlg();
                        }
                    }, 1500);
                    break;

            }
        }
    };

    /**
     * Binds one MyListsBean to a row of grabsingle_item through convert.
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean> {

        public MylistsAdapter(Context context, List<MyListsBean> datas,
                              int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, final int position) {
            // Tapping anywhere on the row fetches and opens the bid's detail.
            LinearLayout linItem = viewHolder.getViewById(R.id.lin_gbitem);
            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });
            TextView tvName = viewHolder.getViewById(R.id.tv_gbname);
            tvName.setText(myListsBean.getUserName());

            TextView tvAge = viewHolder.getViewById(R.id.tv_gbage);
            tvAge.setText(myListsBean.getAge() + "岁");

            TextView tvCity = viewHolder.getViewById(R.id.tv_gbaddress);
            tvCity.setText(myListsBean.getCity());

            TextView tvTime = viewHolder.getViewById(R.id.tv_gbtime);
            // createTime is treated as epoch milliseconds.
            String timetext = getStrTime(myListsBean.getCreateTime());
            tvTime.setText(timetext);

            TextView tvGuarantee = viewHolder.getViewById(R.id.tv_gbguarantee);
            boolean hasInsurance = myListsBean.isHasInsurance();
            // Shows a yes or no marker for insurance.
            if (hasInsurance == true) {
                tvGuarantee.setText("有");
            } else {
                tvGuarantee.setText("无");
            }

            TextView tvHouse = viewHolder.getViewById(R.id.tv_gbhouse);
            boolean houseInfo = myListsBean.isLocalHouse();
            if (houseInfo == true) {
                // The prefix marks a local or non-local property and is followed by houseInfo.
                tvHouse.setText("本地房产-" + myListsBean.getHouseInfo());
            } else {
                tvHouse.setText("外地房产-" + myListsBean.getHouseInfo());
            }

            TextView tvVehicle = viewHolder.getViewById(R.id.tv_gbvehicle);
            boolean isLocalVehicle = myListsBean.isLocalVehicle();
            if (isLocalVehicle == true) {
                tvVehicle.setText("本地牌照-" + myListsBean.getVehicleInfo());
            } else {
                tvVehicle.setText("外地牌照-" + myListsBean.getVehicleInfo());
            }

            TextView tvCredit = viewHolder.getViewById(R.id.tv_gbxyzt);
            tvCredit.setText(myListsBean.getCreditInfo());

            TextView tvHope = viewHolder.getViewById(R.id.tv_gbhope);
            tvHope.setText(myListsBean.getRequireAmount() + "");

            TextView tvLimit = viewHolder.getViewById(R.id.tv_gblimit);
            tvLimit.setText(myListsBean.getPeriod());

            TextView tvGrade = viewHolder.getViewById(R.id.tv_gbgrade);
            tvGrade.setText(myListsBean.getLevel());

            ImageView imDiscounts = viewHolder.getViewById(R.id.im_dicounts);
            // The icon is hidden when it is null or empty. Otherwise its path is appended to the
            // server host and loaded with Picasso.
            if (myListsBean.getIcon() == null | "".equals(myListsBean.getIcon())) {
                imDiscounts.setVisibility(View.GONE);
            } else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);

                Picasso.with(getActivity()).load("http://www.loanapp.example" + myListsBean.getIcon()).into(imDiscounts);

            }

            LinearLayout linXz = viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = viewHolder.getViewById(R.id.tv_condition);
            // Defaults are restored before the status check, so a row view showing an earlier
            // bean's status does not carry that state into this one.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            // SUCCESS and FAIL hide the action buttons and show a coloured status label. Any other
            // status keeps the buttons and wires them below.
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
                // Listeners are attached only in this branch, because the buttons are hidden for
                // finished bids.
                Button btnMakingcall = viewHolder.getViewById(R.id.btn_makingcall);
                btnMakingcall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String MobileNumber = myListsBean.getMobileNumber();
                        dialDialog(MobileNumber);
                    }
                });
                Button btnFailure = viewHolder.getViewById(R.id.btn_failure);
                btnFailure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        failLoan(myListsBean.getId());
                    }
                });
                Button btnSuccess = viewHolder.getViewById(R.id.btn_success);
                btnSuccess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), DocumentarySuccessActivity.class);
                        intent.putExtra("loanId", String.valueOf(myListsBean.getId()));
                        // Request code 1001 is matched in onActivityResult, which reloads when the
                        // activity returns 3001.
                        startActivityForResult(intent, 1001);
                    }
                });
            }
        }
    }

    // 加载更多   1.5秒之后设置数据
    @Override
    public void onLoad() {
        // Waits 1.5 s and then increments page before fetching. After the initial page 0, the
        // first load-more fetches page 1 and the next fetches page 2.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                loadMoreData();
            }
        }, 1500);
    }

    /**
     * 描述：抢单详情
     */
    public void GrabListdetailed(int id) {
        // Fetches one bid through OkHttp directly, with loanId in the path and userId as a query
        // parameter; no access token is attached here.
        String userId = Id;
        long loanId = id;

        String url = "https://www.loanapp.example/api/loan";
        Request request;
        request = new Request.Builder().url(url + "/" + loanId + "?userId=" + userId).build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and the user gets no feedback.
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read before the status check. OkHttp runs this callback on a
                // background thread.
                String result = response.body().string();
                // A non-200 reply is dropped silently. The isAdded check stops getActivity from
                // being used after the fragment has been detached.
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
     * Confirms the number, then places the call directly.
     */
    public void dialDialog(String MobileNumber) {
        TelephoneDialog.Builder telphoneDialog=new TelephoneDialog.Builder(getActivity());
        telphoneDialog.setTitle("提示").setMessage(MobileNumber).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            }
        }).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On API 23 and above without CALL_PHONE, this only requests the permission with
                // request code 1 and leaves the dialog open, so the user taps again after
                // granting.
                if (Build.VERSION.SDK_INT >= 23
                        && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_CALL);//用于启动电话功能，如拨号，打电话，接听电话等
                    intent.setData(Uri.parse("tel:/" + MobileNumber));//设置动作、类型和拨打的电话号码
                    startActivity(intent);
                    dialogInterface.dismiss();

                }
            }
        });
        TelephoneDialog dialog =telphoneDialog.create();
        dialog.show();
    }
    /**
     * 跟单失败
     */
    public void failLoan(int id) {
        final SufficientDialog.Builder sufficientDialog =new SufficientDialog.Builder(getActivity());
        // The negative button carries the irreversible fail action, and the positive button
        // cancels.
        sufficientDialog.setTitle("提示").setMessage("一旦操作不可撤销").setNegativeButton("跟单失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // id is captured by the listener, so the submission uses the row's id at the time
                // the dialog was opened.
                doFailLoan(id);
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        SufficientDialog dialog = sufficientDialog.create();
        dialog.show();
    }

    /**
     * Sends a PUT with loanId and userId, both as params and as a JSON body built from the same
     * map; the outcome goes to mHandler.
     */
    private void doFailLoan(int id) {
        String url = "https://www.loanapp.example/api/loan/bid/fail";

        Map<String, String> params = new HashMap<>();
        params.put("loanId", String.valueOf(id));
        params.put("userId",Id);

        HttpPutRequest httpPutRequest = new HttpPutRequest(url, params, mHandler, true, accessToken, null, "json", GobyUtils.toGson(params));
        httpPutRequest.start();
    }

    /**
     * 描述：弹出重新登录窗口
     * 用户授权登录失败
     */
    public void LogagainDlg() {
        // The re-login button opens the login activity with Jumplogo "0", and cancel only closes
        // the dialog.
        FreeDialog.Builder freeDialog = new FreeDialog.Builder(getActivity());
        freeDialog.setTitle("提示").setMessage("用户授权失败，请重新登录").setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), DengLuActivity.class);
                intent.putExtra("Jumplogo", "0");
                startActivity(intent);
                dialogInterface.dismiss();
            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

            FreeDialog dialog = freeDialog.create();
            dialog.show();

    }
    /**
     * 时间戳转换
     */

    public static String getStrTime(long timeStamp) {

        // Uses the device's default time zone at minute precision; for example, 0 in UTC gives
        // "1970-01-01 00:00". A new formatter is built per call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }

    /**
     * Result of the fail submission. A 200 shows success and reloads page 0 so the row shows its
     * new status, and a 500 asks the user to contact support; other codes are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 3001 result from the success activity, started with request 1001, triggers a
        // reload.
        if (resultCode == 3001) {
            if (requestCode == 1001) {
                getData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display, so the list and page are reset
        // whenever the user comes back to this screen.
        getData();
    }

}
