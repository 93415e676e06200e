/*
 * Shows the signed-in user's bids with status FAIL in a list that supports pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. The user Id and access token come
 * from the "data" preferences and go with every request. getData fetches the first page and its
 * reply goes to handler, which replaces the rows. onLoad advances page and calls loadMoreData,
 * whose reply goes to mhandler, which appends rows. Both handlers change the one shared list
 * mylistsBean, which backs the adapter. Each onResume reloads the first page.
 */
package com.example.administrator.woyaoqiangdan.Frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.woyaoqiangdan.Activity.MyDetailedActivity;
import com.example.administrator.woyaoqiangdan.Entity.MyListsBean;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.http.HttpGetRequest;
import com.example.administrator.woyaoqiangdan.utils.CommonAdapter;
import com.example.administrator.woyaoqiangdan.utils.RefreshListView;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registered on uploadLv in initView, so the list view can call onLoad when it wants the next
 * page.
 */
public class FailListFragment extends Fragment implements RefreshListView.OnRefreshLoadChangeListener{
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    /**
     * Stays null until the first successful reply; whichever handler runs first creates it and
     * attaches it to uploadLv.
     */
    MylistsAdapter mylistsAdapter;
    /**
     * Holds the most recently parsed page only; it is overwritten on every reply and copied into
     * mylistsBean.
     */
    List<MyListsBean> mylistsBeans;
    String Id,accessToken;
    /**
     * Zero-based page index sent with each request; getData resets it to 0 and onLoad increments
     * it, so the first load-more asks for page 1 with size 10.
     */
    int page = 0;
    int size = 10;
    /**
     * Number of rows in the last load-more reply; 0 switches the list into its no-data state.
     */
    int codeDate;
    /**
     * Backing list handed to the adapter; both handlers change it in place and never reassign it,
     * so notifyDataSetChanged sees the new rows.
     */
    List<MyListsBean> mylistsBean = new ArrayList<MyListsBean>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fail_list_fragment, container, false);
        initView(view);
        initData();
        initEven();
        return view;
    }
    public void  initView(View view){
        ptrFrame = view.findViewById(R.id.ultra_ptr_frame);
        uploadLv = view.findViewById(R.id.upload_lv);
        uploadLv.setOnRefreshUploadChangeListener(this);
    }
    public void initData(){
        // A private preferences file; missing keys fall back to empty strings, which are sent
        // unchanged.
        SharedPreferences pref = getActivity().getSharedPreferences("data",
                getActivity().MODE_PRIVATE);
        Id =  pref.getString("Id","");
        accessToken =  pref.getString("accessToken","");
    }
    public void initEven(){
        //下拉刷新
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // A refresh starts once the header is pulled 1.2 times its height; with
        // setPullToRefresh(false) it starts on release, not while the user is still pulling.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 1.5 s this restarts from page 0 and fires the request, then closes the
                // header at once; the rows change later, when handler gets the reply.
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
        // Every callback is empty; the classic header draws its own indicator.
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
     * 访问网路获取数据
     **/
    public void getData(){
        // Refresh, resume and this call all restart from the first page, so a reply here replaces
        // every loaded page.
        page = 0;
        String userId = Id;
        String url = "https://www.lending-service.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("status","FAIL");
        // page and size travel as decimal strings, e.g. "0" and "10".
        params.put("page",page+"");
        params.put("size",size+"");
        // The reply is routed to handler, which replaces the list; the false and null arguments
        // are passed through to HttpGetRequest as they are.
        new HttpGetRequest(url,params,handler,false,accessToken,null).start();;
    }
    /**
     * 加载更多数据
     *
     */
    public void loadMoreData(){
        String userId = Id;
        String url = "https://www.lending-service.example/api/loan/bids";
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",userId);
        params.put("status","FAIL");
        // Uses the page already incremented by onLoad, without resetting it.
        params.put("page",page+"");
        params.put("size",size+"");
        // Routed to mhandler, which appends rather than replaces.
        new HttpGetRequest(url,params,mhandler,false,accessToken,null).start();;
    }
    /**
     * 获取数据
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            // Only what == 200 is handled; any other message leaves the list untouched.
            switch (msg.what){
                case 200:
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<MyListsBean>>(){}.getType();
                    // msg.obj must hold a JSON array of MyListsBean objects; its toString() is
                    // parsed.
                    mylistsBeans = gson.fromJson(msg.obj.toString(),type);
                    // Clearing and refilling the same list keeps the adapter's reference valid,
                    // and drops rows added by earlier load-more calls.
                    mylistsBean.clear();
                    mylistsBean.addAll(mylistsBeans);
                    // The first reply creates and attaches the adapter; later replies only notify
                    // it.
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean,R.layout.grabsingle_item);
                        uploadLv.setAdapter(mylistsAdapter);
                    }else{
                        mylistsAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 200:
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<MyListsBean>>(){}.getType();
                    mylistsBeans = gson.fromJson(msg.obj.toString(), type);
                    // For example, a full page gives 10 and calls completeLoad, while an empty
                    // array "[]" gives 0 and calls nodata.
                    codeDate = mylistsBeans.size();
                    // New rows go after existing ones, so page n follows pages 0 to n-1.
                    mylistsBean.addAll(mylistsBeans);
                    if (mylistsAdapter == null) {
                        mylistsAdapter = new MylistsAdapter(getActivity(), mylistsBean,R.layout.grabsingle_item);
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
     * 刷新加载更多
     */
    @Override
    public void onLoad() {
        // This local Handler shadows the field handler; it only delays the next step and parses
        // nothing.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The increment runs inside the delayed task, so two onLoad calls within 1.5 s
                // advance the page twice.
                page ++;
                loadMoreData();
            }
        }, 1500);
    }
    /**
     * 适配器
     */
    class MylistsAdapter extends CommonAdapter<MyListsBean> {

        public MylistsAdapter(Context context, List<MyListsBean> lists, int layoutId) {
            super(context, lists, layoutId);
        }
        @Override
        public void convert(ViewHolder viewHolder, final MyListsBean myListsBean, int position) {
            //跳转详情
            LinearLayout linItem = viewHolder.getViewById(R.id.lin_gbitem);
            linItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is taken from the bean captured for this row, not from the row's
                    // position.
                    int id = myListsBean.getId();
                    GrabListdetailed(id);
                }
            });
            //姓名
            TextView tvName = viewHolder.getViewById(R.id.tv_gbname);
            tvName.setText(myListsBean.getUserName());
            //年龄
            TextView tvAge = viewHolder.getViewById(R.id.tv_gbage);
            // Appends the age unit, so 30 is shown as "30岁".
            tvAge.setText(myListsBean.getAge() + "岁");
            //城市
            TextView tvCity = viewHolder.getViewById(R.id.tv_gbaddress);
            tvCity.setText(myListsBean.getCity());
            //时间
            TextView tvTime = viewHolder.getViewById(R.id.tv_gbtime);
            // createTime must be non-null, because getStrTime takes a primitive long and the Long
            // is unboxed.
            Long time = myListsBean.getCreateTime();
            String timetext =getStrTime(time);
            tvTime.setText(timetext);
            //房产信息
            TextView tvHouse = viewHolder.getViewById(R.id.tv_gbhouse);
            if(myListsBean.isLocalHouse()){
                tvHouse.setText("本地房产-" + myListsBean.getHouseInfo());
            }else{
                tvHouse.setText("外地房产-" + myListsBean.getHouseInfo());
            }
            //保险信息
            TextView tvGuarantee = viewHolder.getViewById(R.id.tv_gbguarantee);
            if(myListsBean.isHasInsurance()){
                tvGuarantee.setText("有");
            }else{
                tvGuarantee.setText("无");
            }
            //车辆信息
            TextView tvVehicle = viewHolder.getViewById(R.id.tv_gbvehicle);
            if(myListsBean.isLocalVehicle()){
                tvVehicle.setText("本地牌照-" + myListsBean.getVehicleInfo());
            }else{
                tvVehicle.setText("外地牌照-" + myListsBean.getVehicleInfo());
            }
            //信用状态
            TextView tvCredit = viewHolder.getViewById(R.id.tv_gbxyzt);
            tvCredit.setText(myListsBean.getCreditInfo());
            //借贷人期望额度
            TextView tvHope = viewHolder.getViewById(R.id.tv_gbhope);
            // Concatenating "" makes this a string; passing an int to setText would be read as a
            // resource id.
            tvHope.setText(myListsBean.getRequireAmount() + "");
            //借贷人期望期限
            TextView tvLimit = viewHolder.getViewById(R.id.tv_gblimit);
            tvLimit.setText(myListsBean.getPeriod());
            //资质等级
            TextView tvGrade = viewHolder.getViewById(R.id.tv_gbgrade);
            tvGrade.setText(myListsBean.getLevel());
            //图标
            ImageView imDiscounts = viewHolder.getViewById(R.id.im_dicounts);
            // Both tests are evaluated because | does not short-circuit; "".equals(null) is false,
            // so a null icon is still caught by the first test, and the image is hidden.
            if ((myListsBean.getIcon() == null) | ("".equals(myListsBean.getIcon()))) {
                imDiscounts.setVisibility(View.GONE);
            } else {
                imDiscounts.setVisibility(View.VISIBLE);
                imDiscounts.setTag(position);
                // The icon value is a path appended to the image host base and loaded by Picasso.
                Picasso.with(getActivity()).load("http://www.image-host.example" + myListsBean.getIcon()).into(imDiscounts);
            }
            //状态
            LinearLayout linXz = viewHolder.getViewById(R.id.lin_xz);
            TextView tvCondition = viewHolder.getViewById(R.id.tv_condition);
            // Resets to the default look first, so a status other than SUCCESS or FAIL shows
            // lin_xz and hides tvCondition.
            linXz.setVisibility(View.VISIBLE);
            tvCondition.setVisibility(View.GONE);
            tvCondition.setTextColor(getResources().getColor(R.color.gray));
            //状态: 成功/失败
            //跟单成功
            if ("SUCCESS".equals(myListsBean.getStatus())) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.green));
                tvCondition.setText("跟单成功");
                //跟单失败
            } else if ("FAIL".equals(myListsBean.getStatus())) {
                linXz.setVisibility(View.GONE);
                tvCondition.setVisibility(View.VISIBLE);
                tvCondition.setTextColor(getResources().getColor(R.color.gray));
                tvCondition.setText("跟单失败");
            }
        }
    }
    /**
     * 访问网路获取详情并跳转
     **/

    public void GrabListdetailed(int id){
        String userId = Id;
        // Widens the int id and builds a path such as baseUrl/42?userId=<Id>.
        long loanId = id;
        String baseUrl = "https://www.lending-service.example/api/loan";
        Request request = new Request.Builder()
                .url(baseUrl+"/"+loanId+"?userId="+userId)
                .build();
        // A new client is built for every tap.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged; the user sees no change.
                Log.i("TAG", "onFailure: 失败原因: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread; the body is read once, before the status
                // check.
                String result=response.body().string();
                // Non-200 replies are dropped, and isAdded() stops getActivity() from being used
                // after the fragment has detached.
                if (response.code() != 200 || !isAdded()) {
                    return;
                }
                Intent intent=new Intent(getActivity(),MyDetailedActivity.class);
                // Passes the raw response text under the key "result".
                intent.putExtra("result",result);
                startActivity(intent);
            }
        });
    }
    /**
     * 时间戳转换成时间
     */
    public  static  String getStrTime(long timeStamp){

        // timeStamp is in milliseconds and is formatted in the device's default time zone; a new
        // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(timeStamp));
    }
    /**
     * 生命周期（每次切换fragment刷新数据）
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads page 0 and discards any pages loaded by scrolling.
        getData();
    }
}
