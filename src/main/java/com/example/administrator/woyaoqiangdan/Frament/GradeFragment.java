/*
 * Loads one page of loans filtered to level A and lists them with GradeListAdapter. getData
 * queries the server with OkHttp and parses the JSON array into ListBean objects on the callback
 * thread. It then replaces listbean with them and sends message 0, so mHandler creates or
 * refreshes the adapter on the main thread. Non-200 responses, malformed JSON and a null result
 * return early and leave the list as it was.
 */
package com.example.administrator.woyaoqiangdan.Frament;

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

import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.utils.CommonAdapter;
import com.example.administrator.woyaoqiangdan.utils.ListBean;
import com.example.administrator.woyaoqiangdan.utils.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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
    private ListView lvGrade;
    /**
     * Fixed query values: page 1 of 15 items, level A, and a single space for career, city and
     * sort.
     */
    private int size = 15;
    private int page = 1;
    private String career=" ",level="A",sort=" ";
    private String city=" ";
    GradeListAdapter gradeListAdapter;
    List<ListBean> listbean =new ArrayList<>();
    List<String> danzidengji;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grade_fragment,container,false);
        // getData is started before lvGrade is assigned. This works because the list is only
        // touched in mHandler, whose message is handled on the main thread after onCreateView has
        // returned.
        getValue();
        getData();
        initView(view);

        return view;
    }
    //键值对传值
    public void getValue(){
        // getArguments() has to be non-null here, so this fragment must be created with an
        // arguments Bundle.
        Bundle args = getArguments();
        danzidengji = args.getStringArrayList("danzidengji");
    }

    public void initView(View view){
        lvGrade = (ListView) view.findViewById(R.id.lv_grade);
    }

    /**
     * Message 0 means listbean was refilled. The adapter is built once and set on the list, and
     * afterwards only notified, since it wraps listbean itself.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if(gradeListAdapter==null){
                        gradeListAdapter = new GradeListAdapter(getActivity(),listbean,R.layout.grade_list_item);
                        lvGrade.setAdapter(gradeListAdapter);
                    }else {
                        gradeListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public void getData(){
        String url = "http://www.lendhub.example/api/loan";
        // The field values are joined into the URL as they are; with the current fields the query
        // reads career= &level=A&city= &sort= &page=1&size=15.
        Request request = new Request.Builder().url(url + "?career="+career+"&level="+level+"&city="+city+"&sort="+sort+"&page="+page+"&size="+size)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG","onFailure: 失败原因: "+e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("G","onResponse: "+response.code());
                // The body is read before the status check, so it is consumed on every response.
                String result = response.body().string();
                if (response.code() != 200) {
                    return;
                }
                //gson 按照list方式处理
                Gson gson = new Gson();
                Type type = new TypeToken<List<ListBean>>() {
                }.getType();
                List<ListBean> listbeans;
                try {
                    // A JsonSyntaxException, or a null result such as from an empty body, returns
                    // without changing listbean, so the previous rows stay on screen.
                    listbeans = gson.fromJson(result, type);
                } catch (JsonSyntaxException e) {
                    return;
                }
                if (listbeans == null) {
                    return;
                }

                // The list is replaced, not appended; only after that does message 0 ask the main
                // thread to redraw.
                listbean.clear();
                listbean.addAll(listbeans);
                mHandler.sendEmptyMessage(0);

            }
        });
    }

    /**
     * Fills grade_list_item rows from ListBean. The age gets a 岁 suffix, debtAmount becomes text
     * through string concatenation, and the house and vehicle fields are shown as received.
     */
    class GradeListAdapter extends CommonAdapter<ListBean>{
        public GradeListAdapter(Context context, List<ListBean> lists, int layoutId) {
            super(context, lists, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, ListBean listBean, int position) {
            TextView tvName = (TextView) viewHolder.getViewById(R.id.tv_name);
            tvName.setText(listBean.getUserName());

            TextView tvAge = (TextView) viewHolder.getViewById(R.id.tv_age);
            tvAge.setText(listBean.getAge()+"岁");

            TextView tvCity = (TextView) viewHolder.getViewById(R.id.tv_address);
            tvCity.setText(listBean.getCity());

            TextView tvHouse = (TextView) viewHolder.getViewById(R.id.tv_house);
            tvHouse.setText(listBean.getHouseInfo());

            TextView viewById = (TextView) viewHolder.getViewById(R.id.tv_guarantee);

            TextView tvVehicle = (TextView) viewHolder.getViewById(R.id.tv_vehicle);
            tvVehicle.setText(listBean.getVehicleInfo());

            TextView tvCredit = (TextView) viewHolder.getViewById(R.id.tv_xyzt);
            tvCredit.setText(listBean.getCreditInfo());

            TextView tvHope = (TextView) viewHolder.getViewById(R.id.tv_hope);
            tvHope.setText(""+listBean.getDebtAmount());

            TextView tvLimit = (TextView) viewHolder.getViewById(R.id.tv_limit);
            tvLimit.setText(listBean.getPeriod());

            TextView tvGrade = (TextView) viewHolder.getViewById(R.id.tv_grade);
            tvGrade.setText(listBean.getLevel());
        }
    }
}
