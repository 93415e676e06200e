/*
 * Screen that only inflates the activity_guan_yu_wo_men layout in onCreate; it keeps no fields,
 * registers no listeners and loads no data.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.we.woyaoqiangdan.R;

public class GuanYuWoMenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu_wo_men);
    }

    public void initView(View view){

    }
    public void initEvent(){

    }
    public void initData(){

    }
}
