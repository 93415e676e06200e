/*
 * Lists the names from the cities string array. Tapping one sets the result to RESULT_CITY with
 * the name in 'address' and closes the screen, while the back icon closes it without setting a
 * result.
 */
package com.we.woyaoqiangdan.SelectCity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.we.woyaoqiangdan.Activity.BaseActivity;
import com.we.woyaoqiangdan.R;

/**
 * 选择城市：点一个城市，以 "address" 返回。
 * 结果码 0 与 RenZhengMessageActivitye 的 RESULT_OKS 相同。
 */
public class SelectCityActivity extends BaseActivity {
    public static final int RESULT_CITY = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        findViewById(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the click listener can read it; the adapter shows the same array, so a position
        // maps directly to a name.
        final String[] cities = getResources().getStringArray(R.array.cities);
        ListView lvCity = (ListView) findViewById(R.id.lv_city);
        lvCity.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("address", cities[position]);
                // Set before finish, so the result is delivered to the caller when this screen
                // closes.
                setResult(RESULT_CITY, data);
                finish();
            }
        });
    }
}
