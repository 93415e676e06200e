/*
 * Shows four filter rows (all orders, in follow-up, successful, failed) and keeps one of their
 * text labels selected at a time. onCreateView inflates the layout, looks up the rows and labels,
 * and then selects the "all" label. Every row click goes to onClick, which clears all four labels
 * and selects the one that matches the clicked row.
 */
package com.example.administrator.woyaoqiangdan.Frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.woyaoqiangdan.R;

public class MyQiangDanFragment extends Fragment implements View.OnClickListener {

    private TextView tvAll;

    private TextView tvGenjin;
    private TextView tvSuccess;
    private TextView tvFail;
    private LinearLayout linAll;
    private LinearLayout linGenjin;
    private LinearLayout linSuccess;
    private LinearLayout linFail;
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //引用对应Fragment的布局文件
        View v = inflater.inflate(R.layout.my_qiangdan_fragment,container,false);
        // initView must run before initData, because initData uses tvAll, which stays null until
        // initView looks it up.
        initView(v);
        initData();
        return v;
    }
    public void initView(View v) {

        //全部单子
        linAll = (LinearLayout) v.findViewById(R.id.lin_all);
        tvAll = (TextView) v.findViewById(R.id.tv_all);
        //跟进中
        linGenjin = (LinearLayout) v.findViewById(R.id.lin_genjin);
        tvGenjin = (TextView) v.findViewById(R.id.tv_genjin);
        //成功单子
        linSuccess = (LinearLayout) v.findViewById(R.id.lin_success);
        tvSuccess = (TextView) v.findViewById(R.id.tv_success);
        //失败单子
        linFail = (LinearLayout) v.findViewById(R.id.lin_fail);
        tvFail = (TextView) v.findViewById(R.id.tv_fail);
        //点击事件
        linAll.setOnClickListener(this);
        linGenjin.setOnClickListener(this);
        linSuccess.setOnClickListener(this);
        linFail.setOnClickListener(this);
    }
    public void initEvent() {

    }
    public void initData() {
        tvAll.setSelected(true);
    }
    /**
     * Each click calls this first, so the label chosen next is the only one left selected.
     */
    public void cancelSelect( ){
        tvAll.setSelected(false);
        tvGenjin.setSelected(false);
        tvSuccess.setSelected(false);
        tvFail.setSelected(false);
    }
    @Override
    public void onClick(View v) {
        // For example, tapping the failed row first clears tvAll, which was selected at start, and
        // then selects tvFail.
        switch (v.getId()) {
            case R.id.lin_all:
                MyQiangDanFragment.this.cancelSelect();
                tvAll.setSelected(true);
                break;
            case R.id.lin_genjin:
                MyQiangDanFragment.this.cancelSelect();
                tvGenjin.setSelected(true);
                break;
            case R.id.lin_success:
                MyQiangDanFragment.this.cancelSelect();
                tvSuccess.setSelected(true);
                break;

            case R.id.lin_fail:
                MyQiangDanFragment.this.cancelSelect();
                tvFail.setSelected(true);
                break;


        }
    }
}
