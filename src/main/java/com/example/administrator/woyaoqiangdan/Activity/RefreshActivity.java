/*
 * Shows the activity_refresh layout; onCreate only inflates it and does nothing else.
 */
package com.example.administrator.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.example.administrator.woyaoqiangdan.Adapter.MyAdapter;
import com.example.administrator.woyaoqiangdan.R;
import com.example.administrator.woyaoqiangdan.RefreshLayout.XRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RefreshActivity extends AppCompatActivity {
    private XRefreshLayout swipeLayout;
    private ListView listView;
    private MyAdapter adapter;
    private List<Integer> list = new ArrayList<>();
    private int y = 11;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh);
    }
}
