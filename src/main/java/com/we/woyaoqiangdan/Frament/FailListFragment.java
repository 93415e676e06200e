/*
 * Lists the current user's loan bids that have status FAIL, in a pull-to-refresh list that loads
 * 10 rows per page. getData and loadMoreData send the same query, differing only in the handler
 * that gets the reply: handler replaces the list contents, while mhandler appends and decides
 * whether more rows exist. Both share page, mylistsBean and one lazily created adapter. A pull
 * refresh resets page to 0, and reaching the list end advances it, each after a 1.5 s delay.
 * Tapping a row fetches that loan with OkHttp and opens MyDetailedActivity with the raw response.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.we.woyaoqiangdan.Activity.MyDetailedActivity;
import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.http.HttpGetRequest;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.GobyUtils;
import com.we.woyaoqiangdan.utils.RefreshListView;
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

/**
 * 失败列表
 */
public class FailListFragment extends BaseFragment implements RefreshListView.OnRefreshLoadChangeListener {

    /**
     * Root view, kept across onCreateView calls so setup and the first request run once per
     * fragment instance.
     */
    private View view;
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;

    /**
     * Zero-based page index sent with every list request; reset to 0 on pull refresh and
     * incremented before each load-more.
     */
    int page = 0;
    /**
     * Rows per page; the server reply size is compared against zero, not this value, to detect the
     * end.
     */
    int size = 10;
    String Id;
    String accessToken;
    /**
     * Most recent parsed page, overwritten by each reply.
     */
    List<MyListsBean> mylistsBeans;
    /**
     * The rows shown; it is cleared and refilled in place, never reassigned, so the instance given
     * to the adapter stays the one being changed.
     */
    List<MyListsBean> mylistsBean = new ArrayList<>();
    MylistsAdapter mylistsAdapter;
    /**
     * Row count of the last load-more page; 0 switches the list to its no-data state.
     */
    int codeDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First call only: inflate, bind views, read credentials, set up the refresh header, then
        // request page 0.
        if (view == null) {
            view = inflater.inflate(R.layout.fail_list_fragment, container, false);
            initView(view);
            initData();
            initEven();
            getData();
        }
        // The cached view may still be attached to the container of an earlier onCreateView;
        // Android refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    public void initView(View view) {
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ultra_ptr_frame);
        uploadLv = (RefreshListView) view.findViewById(R.id.upload_lv);
        // Routes the list's end-of-list event to onLoad.
        uploadLv.setOnRefreshUploadChangeListener(this);
    }

    public void initData() {
        // Both values are read once here, so every request built later uses what was stored when
        // the view was first created.
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken", "");
    }

    public void initEven() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A refresh starts only after the header is pulled to 1.2 times its height, and with
        // pull-to-refresh off it fires on release rather than while pulling.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        // The header stays visible during the 1.5 s delay below instead of snapping back.
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Resetting to 0 makes the refresh reload the first page, so handler
                        // replaces the list with it.
                        page = 0;
                        getData();
                        // The header and list footer are finished right after the request starts,
                        // not when its reply arrives.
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

    // 刷新：替换列表内容
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    // msg.obj holds the JSON array text for a 200 reply; it is parsed into
                    // MyListsBean items.
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // Clearing before addAll makes this a replacement: a refresh after loading 3
                    // pages shows only the 10 rows of page 0.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    // Whichever handler receives data first creates the adapter; after that, only
                    // a change notification is needed.
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                default:
                    break;
            }
        }
    };

    private void getData() {
        String userId = Id;
        String url = "https://www.loan-api.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("status", "FAIL");
        params.put("page", "" + page);
        params.put("size", "" + size);
        // The reply is delivered to handler, which replaces the list.
        HttpGetRequest request = new HttpGetRequest(url, params, handler, false, accessToken, null);
        request.start();
    }

    // 加载更多：追加到列表，并记录本页条数
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MyListsBean>>() {
                    }.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // The size is saved before appending, so it counts only this page's rows.
                    codeDate = mylistsBeans.size();
                    mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean, R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    } else {
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    // Any rows mean more may follow, so the footer resets; an empty page marks the
                    // end. Example: 10 rows shown, next page returns 4, the list shows 14 and
                    // keeps loading; a later empty page calls nodata.
                    if (codeDate > 0) {
                        uploadLv.completeLoad();
                    } else if (codeDate == 0) {
                        uploadLv.nodata();
                    }
                default:
                    break;
            }
        }
    };

    public void loadMoreData() {
        String userId = Id;
        String url = "https://www.loan-api.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("status", "FAIL");
        params.put("page", "" + page);
        params.put("size", "" + size);
        // Same query as getData, but the reply goes to mhandler so rows are appended.
        HttpGetRequest request = new HttpGetRequest(url, params, mhandler, false, accessToken, null);
        request.start();
    }

    @Override
    public void onLoad() {
        // page is incremented inside the delayed task, so the request 1.5 s later asks for the
        // next page.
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
     * Binds each MyListsBean to the grabsingle_item layout.
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean> {

        public MylistsAdapter(Context context, List<MyListsBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }


        /**
         * Called per row with its bean and position; every view in the row is set here, so nothing
         * carries over from an earlier bind.
         */
        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, final int position) {

            LinearLayout lin_gbitem = (LinearLayout) viewHolder.getViewById(R.id.lin_gbitem);
            // The listener captures this row's bean, so a tap opens the detail for its id.
            lin_gbitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });

            TextView username = (TextView) viewHolder.getViewById(R.id.tv_gbname);
            username.setText(myListsBean.getUserName());

            TextView age = (TextView) viewHolder.getViewById(R.id.tv_gbage);
            age.setText(myListsBean.getAge() + "岁");

            TextView address = (TextView) viewHolder.getViewById(R.id.tv_gbaddress);
            address.setText(myListsBean.getCity());

            TextView gbtime = (TextView) viewHolder.getViewById(R.id.tv_gbtime);
            String timetext = getStrTime(myListsBean.getCreateTime());
            gbtime.setText(timetext);

            TextView house = (TextView) viewHolder.getViewById(R.id.tv_gbhouse);
            house.setText(myListsBean.getNewHouseInfo());

            TextView guarantee = (TextView) viewHolder.getViewById(R.id.tv_gbguarantee);
            guarantee.setText(myListsBean.getNewInsuranceInfo());

            TextView vehicle = (TextView) viewHolder.getViewById(R.id.tv_gbvehicle);
            vehicle.setText(myListsBean.getNewVehicleInfo());

            TextView creditinfo = (TextView) viewHolder.getViewById(R.id.tv_gbxyzt);
            creditinfo.setText(myListsBean.getCreditInfo());

            TextView gbhope = (TextView) viewHolder.getViewById(R.id.tv_gbhope);
            // The amount goes through GobyUtils.formatMoney before the currency suffix is added.
            gbhope.setText(GobyUtils.formatMoney(myListsBean.getRequireAmount()) + "元");

            TextView gblimit = (TextView) viewHolder.getViewById(R.id.tv_gblimit);
            gblimit.setText(myListsBean.getPeriod());

            TextView tv_gbgrade = (TextView) viewHolder.getViewById(R.id.tv_gbgrade);
            tv_gbgrade.setText(myListsBean.getLevel());

            ImageView dicounts = (ImageView) viewHolder.getViewById(R.id.im_dicounts);
            // Rows with a null or empty icon hide the image; otherwise it is loaded by Picasso
            // from the icon path joined to a fixed host.
            if (myListsBean.getIcon() == null | "".equals(myListsBean.getIcon())) {
                dicounts.setVisibility(View.GONE);
            } else {
                dicounts.setVisibility(View.VISIBLE);
                dicounts.setTag(position);
                Picasso.with(getActivity()).load("http://www.image-host.example" + myListsBean.getIcon()).into(dicounts);
            }
            LinearLayout lin_xz = (LinearLayout) viewHolder.getViewById(R.id.lin_xz);
            TextView tv_condition = (TextView) viewHolder.getViewById(R.id.tv_condition);
            // Defaults are set before the status check, so any status other than SUCCESS or FAIL
            // shows lin_xz and hides the status text.
            lin_xz.setVisibility(View.VISIBLE);
            tv_condition.setVisibility(View.GONE);
            tv_condition.setTextColor(getResources().getColor(R.color.gray));

            // 状态为成功或失败时隐藏 lin_xz，显示状态文字
            if ("SUCCESS".equals(myListsBean.getStatus())) {
                lin_xz.setVisibility(View.GONE);
                tv_condition.setVisibility(View.VISIBLE);
                tv_condition.setTextColor(getResources().getColor(R.color.green));
                tv_condition.setText("跟单成功");
            } else if ("FAIL".equals(myListsBean.getStatus())) {
                lin_xz.setVisibility(View.GONE);
                tv_condition.setVisibility(View.VISIBLE);
                tv_condition.setTextColor(getResources().getColor(R.color.gray));
                tv_condition.setText("跟单失败");
            }
        }


    }

    /**
     * Loads one loan by id and, on success, opens MyDetailedActivity with the response body.
     * Example: id 42 builds loan/42?userId= plus the stored Id.
     */
    public void GrabListdetailed(int id) {
        String userId = Id;
        long loanId = id;
        String url = "https://www.loan-api.example/api/loan";
        Request request = new Request.Builder()
                .url(url + "/" + loanId + "?userId=" + userId)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue runs the call off the main thread and invokes the callback when it finishes;
        // failures are only logged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: 失败原因: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is consumed on every response.
                String result = response.body().string();
                // Non-200 replies and a fragment no longer attached end here; getActivity would
                // otherwise have no activity to start from.
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), MyDetailedActivity.class);
                // The detail screen gets the unparsed JSON under the key "result".
                intent.putExtra("result", result);
                startActivity(intent);
            }
        });

    }

    /**
     * The timestamp is taken as milliseconds since the epoch and formatted in the device's default
     * time zone; a new formatter per call keeps no shared formatter state.
     */
    public static String getStrTime(long timeStamp) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
