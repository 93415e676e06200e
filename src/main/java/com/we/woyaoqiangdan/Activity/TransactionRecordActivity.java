/*
 * Shows the signed-in user's transaction records from the exchange endpoint as a paged list, with
 * pull-to-refresh and load-more. Setup binds the views and reads Id and accessToken from shareDB,
 * then requests page 0 and configures the refresh frame. Responses come back through two handlers.
 * The first replaces the list contents for an initial load or a refresh, and the second appends a
 * further page and tells the list whether anything arrived. Both handlers fill the same
 * transactionBeen list that the adapter wraps, and they share the page counter, which refresh
 * resets and load-more increments.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.we.woyaoqiangdan.Entity.TransactionBean;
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

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener,RefreshListView.OnRefreshLoadChangeListener{

    private ImageView imTransaction;
    private PtrClassicFrameLayout ptrFrame;
    private RefreshListView uploadLv;
    private TransactionAdapter transactionAdapter;
    /**
     * The adapter keeps this exact list instance, so both handlers change its contents in place
     * and never reassign it; a new list would leave the adapter showing stale rows.
     */
    private List<TransactionBean> transactionBeen = new ArrayList<TransactionBean>();
    /**
     * Zero-based page index sent with each request. The refresh runnable sets it to 0, and onLoad
     * increments it before loading more.
     */
    int page = 0;
    /**
     * Number of records asked for per page.
     */
    int size = 15;
    String Id;
    String accessToken;
    /**
     * The page most recently parsed by either handler; it is kept only between parsing and copying
     * into transactionBeen.
     */
    List<TransactionBean> transactionBeens;
    /**
     * Receives results of getDate. On what 200 it parses msg.obj as a JSON array and replaces the
     * whole list; other message codes are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds TransactionBean objects rather than generic maps.
                    Type type = new TypeToken<List<TransactionBean>>() {
                    }.getType();
                    transactionBeens = gson.fromJson(msg.obj.toString(), type);
                    // Clear then addAll makes this a replace. For example, after pages 0 to 2 (up
                    // to 45 rows), a refresh leaves only page 0's rows.
                    transactionBeen.clear();
                    transactionBeen.addAll(transactionBeens);
//                    下拉刷新
                    if (transactionAdapter == null) {
                        transactionAdapter = new TransactionAdapter(TransactionRecordActivity.this, transactionBeen, R.layout.transaction_item);
                        uploadLv.setAdapter(transactionAdapter);
                    }else {
                        transactionAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Size of the last load-more page: 0 switches the list footer to its no-data state.
     */
    int codeDate;
    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_record;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initview();
        initData();
        // getDate must run after initData, since the request needs Id and accessToken.
        getDate();
        initEven();
    }

    public void initview() {
        imTransaction = (ImageView) findViewById(R.id.im_transaction);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ultra_ptr_frame);
        uploadLv = (RefreshListView) findViewById(R.id.upload_lv);
        uploadLv.setOnRefreshUploadChangeListener(this);
        imTransaction.setOnClickListener(this);
    }
    public void initData() {
        Id = shareDB.getString("Id", "");
        accessToken = shareDB.getString("accessToken","");
    }
    public void getDate() {
        String userId=Id;
        String Url="https://www.server.example/api/exchange";
        Map<String,String> params=new HashMap<>();
        params.put("userId",userId);
        params.put("page","" + page);
        params.put("size","" + size);
        new HttpGetRequest(Url, params,handler,false,accessToken,null).start();
    }
     /**
      * Receives results of loadMoreData on what 200 and appends the parsed page to the rows
      * already shown.
      */
     Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    //解析json串
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<TransactionBean>>() {
                    }.getType();
                    transactionBeens = gson.fromJson(msg.obj.toString(), type);
                    //获取json数组长度判断是否还有下一页数据
                     codeDate = transactionBeens.size();
                    transactionBeen.addAll(transactionBeens);
                    if (transactionAdapter == null) {
                        transactionAdapter = new TransactionAdapter(TransactionRecordActivity.this, transactionBeen, R.layout.transaction_item);
                        uploadLv.setAdapter(transactionAdapter);
                    }else {
                        transactionAdapter.notifyDataSetChanged();
                    }
                    // For example, a page of 15 or of 7 records calls completeLoad so another load
                    // can happen, while an empty array calls nodata.
                    if(codeDate>0){
                        uploadLv.completeLoad();
                    }
                    else if(codeDate == 0){
                        uploadLv.nodata();
                    }
                    break;
            }
        };
    };
    /**
     * Same request as getDate but routed to mHandler, so results are appended. The caller sets
     * page first, as onLoad does.
     */
    public void loadMoreData() {
        String userId=Id;
        String Url="https://www.server.example/api/exchange";
        Map<String,String> params=new HashMap<>();
        params.put("userId",userId);
        params.put("page","" + page);
        params.put("size","" + size);
        new HttpGetRequest(Url, params,mHandler,false,accessToken,null).start();
    }

    public void initEven() {
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // With pull-to-refresh off, the refresh starts when the user releases after pulling 1.2
        // times the header height, not as soon as that distance is reached.
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After a 1.5 s delay the page resets to 0 and the first page is requested again.
                // refreshComplete closes the header as soon as the asynchronous request starts,
                // and completeLoad resets the footer so load-more works again after a nodata
                // state.
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 0;
                        getDate();
                        ptrFrame.refreshComplete();
                        uploadLv.completeLoad();
                    }
                }, 1500);
            }
        });
        // All of these UI callbacks are empty, so registering this handler has no visible effect.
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
            public void onUIPositionChange(PtrFrameLayout frame,
                                           boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {

            }
        });
    }

    /**
     * Fills each transaction_item row from one TransactionBean: formatted creation time, type
     * display text and description.
     */
    class TransactionAdapter extends CommonAdapter<TransactionBean>{
        public TransactionAdapter(Context mContext, List<TransactionBean> lists, int mLayoutId) {
            super(mContext, lists, mLayoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, TransactionBean transactionBean, final int position) {
            TextView tvTime =(TextView)viewHolder.getViewById(R.id.tv_timestamp);
            String timetext= GobyUtils.convertTimeToFormat(transactionBean.getCreateTime());
            tvTime.setText(timetext);

            TextView tvContent=(TextView) viewHolder.getViewById(R.id.tv_substance);
            tvContent.setText(transactionBean.getTypeDisplay());
            TextView tvCount = (TextView) viewHolder.getViewById(R.id.tv_use);
            tvCount.setText(transactionBean.getDescription());

        }
    }

    @Override
    public void onLoad() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                loadMoreData();
            }
        }, 1500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_transaction:
                finish();
            break;
        }
    }

    /**
     * 将时间戳转换为时间
     */
    public static String getStrTime(long timeStamp) {
        // The timestamp is read as milliseconds since the epoch and formatted in the device's
        // default time zone; for example, 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }
}
