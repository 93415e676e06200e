/*
 * Shows the account balance passed in the "Account" extra and offers two paths: one to the
 * transaction record list, and one to the purchase screen, which receives the same balance.
 */
package com.we.woyaoqiangdan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.we.woyaoqiangdan.R;

public class WoDeRuLaiBiActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imRulaibiback;
    private TextView tvWdrulaibi;
    private RelativeLayout relJiaoyi;
    private RelativeLayout relGoumairulaibi;
    /**
     * Holds the "Account" extra, which is displayed and then forwarded unchanged.
     */
    private String Account;
    @Override
    public int getLayoutId() {
        return R.layout.activity_wo_de_ru_lai_bi;
    }

    @Override
    public void initViewLayout(Bundle savedInstanceState) {
        initView();
        initData();
    }

    public void initView(){
        imRulaibiback = (ImageView) findViewById(R.id.im_rulaibiback);
        tvWdrulaibi = (TextView) findViewById(R.id.tv_wdrulaibi);
        relJiaoyi = (RelativeLayout) findViewById(R.id.rel_jiaoyi);
        relGoumairulaibi = (RelativeLayout) findViewById(R.id.rel_goumairulaibi);
        imRulaibiback.setOnClickListener(this);
        relJiaoyi.setOnClickListener(this);
        relGoumairulaibi.setOnClickListener(this);
    }

    public void initData(){
        // If the extra is absent this is null, and the TextView then shows empty text.
        Account = getIntent().getStringExtra("Account");
        tvWdrulaibi.setText(Account);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_rulaibiback:
                finish();
                break;
            case R.id.rel_jiaoyi:
                // No extras are passed, because the record screen reads the user from shared
                // preferences itself.
                Intent intent = new Intent(this, TransactionRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.rel_goumairulaibi:
                Intent intent1 = new Intent(this, GouMaiRuLaiBiActivity.class);
                // The received balance is forwarded under the same key.
                intent1.putExtra("Account",Account);
                startActivity(intent1);
                break;
        }
    }
}
