/*
 * Fetches one page of loans over OkHttp with fixed filters and lists them in a plain ListView. The
 * filters are level A, a single space for career, city and sort, page 1 and size 15. onCreateView
 * starts the request, and the worker-thread callback parses the JSON and passes the list in a
 * Message to mHandler. mHandler copies it into the adapter's list on the main thread. A failed
 * request, a non-200 reply, bad JSON or a null parse leave the list as it was.
 */
package com.we.woyaoqiangdan.Frament;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.utils.CommonAdapter;
import com.we.woyaoqiangdan.utils.ListBean;
import com.we.woyaoqiangdan.utils.ViewHolder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GradeFragment extends Fragment{
    /**
     * Filled from the "danzidengji" argument list by getValue.
     */
    List<String> danzidengji;
    GradeListAdapter gradeListAdapter;
    private ListView lvGrade;
    private int size = 15;
    private int page = 1;
    private String career  =" ";
    private String level = "A";
    private String sort = " ";
    private String city = " ";

    List<ListBean> listbean = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grade_fragment, container, false);
        // getData runs before initView, yet lvGrade is set in time: the reply reaches mHandler
        // through the main looper, which cannot run it until onCreateView has returned.
        getValue();
        getData();
        initView(view);
        return view;
    }
        /*
    获取传递过来的值
     */
    public void getValue(){
        // getArguments must not be null, so this fragment has to be created with an arguments
        // Bundle; a missing key only leaves danzidengji null.
        Bundle bundle =getArguments();
        danzidengji = bundle.getStringArrayList("danzidengji");
    }
    public void initView(View view){
        lvGrade = (ListView) view.findViewById(R.id.lv_grade);
    }
    public void getData(){
        String url = "http://www.lending-api.example/api/loan";

        // Filter values are joined into the URL string without encoding.
        Request request = new Request.Builder()
                .url(url + "?career="+career+"&level="+level+"&city="+city+"&sort="+sort+"&page="+page+"&size="+size)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.i("TAG", "onFailure: 失败原因: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("G", "onResponse: "+response.code());
                // The body is read before the status check; a syntax error or a null parse ends
                // the callback without touching the list.
                final String result = response.body().string();
                if (response.code() != 200) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<ListBean>>(){}.getType();
                List<ListBean> listbeans;
                try {
                    listbeans = gson.fromJson(result,type);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (listbeans == null) {
                    return;
                }

                // what 0 carries the parsed List<ListBean> to the main thread, so the adapter's
                // data is changed only there and never from this worker thread.
                mHandler.obtainMessage(0, listbeans).sendToTarget();
            }
        });



    }
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // Contents are replaced in place so the adapter keeps the same list instance;
                    // the adapter itself is created on the first reply.
                    listbean.clear();
                    listbean.addAll((List<ListBean>) msg.obj);
                    if(gradeListAdapter==null){
                        gradeListAdapter = new GradeListAdapter(getActivity(),listbean,R.layout.grade_list_item);
                        lvGrade.setAdapter(gradeListAdapter);
                    }else{
                        gradeListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
    /**
     * Binds one ListBean to a grade_list_item row.
     */
    class GradeListAdapter extends CommonAdapter<ListBean>{


        public GradeListAdapter(Context context, List<ListBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final ListBean listBean, final int position) {
            //姓名
            TextView tvName = viewHolder.getViewById(R.id.tv_name);
            tvName.setText(listBean.getUserName());
            //年龄
            TextView tvAge = viewHolder.getViewById(R.id.tv_age);
            tvAge.setText(listBean.getAge()+"岁");
            //地址
            TextView tvCity = viewHolder.getViewById(R.id.tv_address);
            tvCity.setText(listBean.getCity());
            // 房产
            TextView tvHouse = viewHolder.getViewById(R.id.tv_house);
           tvHouse.setText(listBean.getHouseInfo());
            //社保
            TextView viewById = viewHolder.getViewById(R.id.tv_guarantee);

            //汽车
            TextView tvVehicle = viewHolder.getViewById(R.id.tv_vehicle);
           tvVehicle.setText(listBean.getVehicleInfo());
            //信用状态
            TextView tvCredit = viewHolder.getViewById(R.id.tv_xyzt);
            tvCredit.setText(listBean.getCreditInfo());
            //期望
            TextView tvHope = viewHolder.getViewById(R.id.tv_hope);
            // The debt amount is shown as a raw number with no formatting or unit.
            tvHope.setText(listBean.getDebtAmount()+"");
            //期限
            TextView tvLimit = viewHolder.getViewById(R.id.tv_limit);
            tvLimit.setText(listBean.getPeriod());

            //等级

            TextView tvGrade = viewHolder.getViewById(R.id.tv_grade);
           tvGrade.setText(listBean.getLevel());

        }
    }


}
