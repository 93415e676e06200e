/*
 * Lists the current user's loan bids whose status is SUCCESS, ten at a time, with pull-to-refresh
 * and load-more, and opens a detail screen when a row is tapped. initData reads the user id and
 * access token from the "data" shared preferences. onResume then calls getData, which asks for
 * page 0, and its reply replaces the list. onLoad raises page and calls loadMoreData, and that
 * reply is appended. Both replies land in mylistsBean, the one list handed to MylistsAdapter, so
 * the adapter is built on the first reply and only notified afterwards. Tapping a row fetches that
 * loan by id with OkHttp and passes the raw body to MyDetailedActivity.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.we.woyaoqiangdan.Activity.MyDetailedActivity;
import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.RefreshListView;
import com.we.woyaoqiangdan.utils.ViewHolder;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SuccessListFragment extends Fragment implements RefreshListView.OnRefreshLoadChangeListener {
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    String Id;
    /**
     * Page index sent to the server, starting at 0. getData resets it to 0 and each load-more
     * raises it by one, so the first load-more after a refresh asks for page 1.
     */
    int page = 0;
    int size = 10;
    /**
     * Holds the page most recently parsed from JSON; its items are copied into mylistsBean.
     */
    List<MyListsBean> mylistsBeans;
    /**
     * Backing list shared with mylistsAdapter. It is only cleared or appended to, never replaced,
     * so notifyDataSetChanged sees every change.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();
    MylistsAdapter mylistsAdapter;
    String accessToken;
    /**
     * Item count of the last load-more page; a value of 0 switches the list to its no-data state.
     */
    int codeDate ;


    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.success_list_fragment, container, false);
        initView(view);
        // initData must run before any request, because getData and loadMoreData read Id and
        // accessToken; the first fetch itself happens in onResume.
        initData();
        initEven();
        return view;
    }

    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);

        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        // Registers this fragment to receive onLoad when the list asks for more rows.
        uploadLv.setOnRefreshUploadChangeListener(this);
    }


    public void initData() {
        SharedPreferences pref = getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE);
        Id = pref.getString("Id", "");
        accessToken = pref.getString("accessToken", "");
    }

    public void initEven() {

        // A pull of 1.2 header heights triggers a refresh. Because pull-to-refresh mode is off,
        // the refresh starts on release. The header stays shown while refreshing, the content
        // springs back in 200 ms and the header closes over 1000 ms. The last-update time is keyed
        // to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content is at its top, so ordinary scrolling
                // upward does not start a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // After a 1500 ms delay the request is started and the header is closed at once.
                // refreshComplete does not wait for the reply, which arrives later on handler.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {

            }
        });


    }

    public void getData() {
        // Always resets to the first page, so both refreshes and onResume replace the list rather
        // than append to it. Example query: userId from preferences, status SUCCESS, page 0, size
        // 10.
        page = 0;
        String userId = Id;
        String status = "SUCCESS";
        String url = "https://www.loan-service.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("status", status);
        params.put("page", page + "");
        params.put("size", size + "");
        // Replies go to handler, which replaces the list; loadMoreData uses mhandler, which
        // appends.
        new HttpGetRequest(url, params, handler, false, accessToken,null)
                .start();
    }
    /**
     * Sends the same query as getData but with page as it stands, so onLoad must raise page first.
     */
    public void loadMoreData() {
        String userId = Id;
        String status = "SUCCESS";
        String url = "https://www.loan-service.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("status", status);
        params.put("page", page + "");
        params.put("size", size + "");
        new HttpGetRequest(url, params, mhandler, false, accessToken,null)
                .start();
    }
    @Override
    public void onLoad() {

        // This local Handler, created on the calling thread, delays the load by 1500 ms; it
        // shadows the handler field.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // page rises before the request, for example from 0 to 1 on the first load-more
                // after a refresh.
                page++;
                loadMoreData();
            }
        }, 1500);
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Only message code 200 has a case, and its obj is parsed as a JSON
     * array of MyListsBean.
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

                    // Clearing before addAll makes a refresh replace the old rows. The list object
                    // itself is kept because the adapter holds it.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    // The first successful reply creates and attaches the adapter; later replies
                    // only notify it.
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
                        mylistsAdapter.notifyDataSetChanged();

                    }

                    break;
            }

        }
    };
    // Appends the next page to the list and records how many items it held
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    codeDate =  mylistsBeans.size();
                        mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(),mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    // Example: a page with 10 items gives codeDate 10 and calls completeLoad,
                    // while an empty array gives 0 and calls nodata.
                    if(codeDate >0){
                        uploadLv.completeLoad();
                    } else if(codeDate ==0){
                        uploadLv.nodata();
                    }

                    break;

            }

        }
    };
    /**
     * Binds one MyListsBean to a grabsingle_item row: its texts, an optional icon, a status label,
     * and a click that loads the loan detail.
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean> {

        public MylistsAdapter(Context context, List<MyListsBean> DataList, int layoutId) {
            super(context, DataList, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, int position) {

            LinearLayout linItem = viewHolder.getViewById(R.id.lin_gbitem);
            // The listener captures this row's bean, so a tap fetches details for the loan shown,
            // by its id.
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
            // createTime is treated as epoch milliseconds; see getStrTime.
            String timetext = getStrTime(myListsBean.getCreateTime());
            tvTime.setText(timetext);
            TextView tvHouse = viewHolder.getViewById(R.id.tv_gbhouse);
            // Local and non-local house and vehicle entries get different prefixes, with the info
            // text after a dash.
            if (myListsBean.isLocalHouse() == true) {
                tvHouse.setText("本地房产-" + myListsBean.getHouseInfo());
            } else {
                tvHouse.setText("外地房产-" + myListsBean.getHouseInfo());
            }
            TextView tvGuarantee = viewHolder.getViewById(R.id.tv_gbguarantee);
            if (myListsBean.isHasInsurance() == true) {
                tvGuarantee.setText("有");
            } else {
                tvGuarantee.setText("无");
            }
            TextView tvVehicle = viewHolder.getViewById(R.id.tv_gbvehicle);
            if (myListsBean.isLocalVehicle() == true) {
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
            // Both sides of the non-short-circuit | are evaluated. "".equals returns false for
            // null, so a null icon throws nothing and hides the image, just as an empty one does.
            if (myListsBean.getIcon() == null | "".equals(myListsBean.getIcon())) {
                imDiscounts.setVisibility(View.GONE);
            } else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);
                // The icon value is a path appended to a fixed image host.
                Picasso.with(getActivity()).load("http://www.image-host.example" + myListsBean.getIcon()).into(imDiscounts);
            }

            LinearLayout linXz = viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = viewHolder.getViewById(R.id.tv_condition);
            // Defaults are set before the status checks, so every call leaves the same state for
            // statuses other than SUCCESS and FAIL: action area shown, status label hidden and
            // gray.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            // SUCCESS and FAIL hide the action area and show a colored status label in its place.
            if ("SUCCESS".equals(myListsBean.getStatus()) ) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.green));
                tvCondition.setText("跟单成功");
            } else if ("FAIL".equals(myListsBean.getStatus()) ) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.gray));
                tvCondition.setText("跟单失败");
            }

        }
    }
    /**
     * Requests one loan as base/loanId?userId=Id with OkHttp; the int id widens to long without
     * changing its value.
     */
    public void GrabListdetailed(int id) {
        String userId = Id;
        long loanId = id;
        String url = "https://www.loan-service.example/api/loan";
        Request request = new Request.Builder()
                .url(url + "/" + loanId + "?userId=" + userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue runs the callbacks on an OkHttp background thread; a failure is only logged.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the checks, so it is consumed even for non-200 replies.
                final String result = response.body().string();
                // isAdded guards getActivity, which returns null once the fragment is detached;
                // without this check the Intent could not be built from a null context.
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyDetailedActivity.class);
                // MyDetailedActivity receives the unparsed JSON body under the key result.
                intent.putExtra("result", result);
                startActivity(intent);
            }
        });

    }

    /**
     * Formats epoch milliseconds in the device's default time zone; for example, 0 gives
     * 1970-01-01 00:00 when that zone is UTC. A new SimpleDateFormat is created per call, so no
     * instance is shared between threads.
     */
    public static String getStrTime(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 whenever the fragment resumes, including its first display, so returning
        // from MyDetailedActivity refreshes the list.
        getData();
    }
}
