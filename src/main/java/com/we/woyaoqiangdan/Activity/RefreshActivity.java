/*
 * Shows the activity_refresh layout; onCreate only inflates it and attaches no adapter, list data
 * or refresh listener to the declared fields. It extends AppCompatActivity directly rather than
 * BaseActivity, so it sets its own content view.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.we.woyaoqiangdan.Adapter.MyAdapter;
import com.we.woyaoqiangdan.R;
import com.we.woyaoqiangdan.RefreshLayout.XRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RefreshActivity extends AppCompatActivity {

    private XRefreshLayout swipeLayout;
    private MyAdapter adapter;
    private ListView listView;
    private List<Integer> list = new ArrayList<>();

    private int y = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
    }

}
