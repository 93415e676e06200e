/*
 * Main screen that shows three fragments in a paging view and keeps three bottom icons in step
 * with the visible page. onCreate reads the intent extras and stored user data, finds the views,
 * builds the fragment list, and then sets up the pager, whose start page comes from the "Jumplogo"
 * extra. Icon taps and swipes both clear every icon with cancelSelect before selecting one. The
 * second and third icons re-read "Id" from the "data" preferences and open DengLuActivity when it
 * is empty, while still moving the pager. The static instance field lets other classes reach the
 * latest activity, for example to call selectIndex.
 */
package com.we.woyaoqiangdan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.Adapter.MyAdapter;
import com.we.woyaoqiangdan.Frament.DropDownFragment;
import com.we.woyaoqiangdan.Frament.MyDanZiFragment;
import com.we.woyaoqiangdan.Frament.WoDeFragment;
import com.we.woyaoqiangdan.ViewPager.CanBeanScollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page last chosen by an icon tap or selectIndex; swipes do not update it.
     */
    int currentItem;

    /**
     * List order is page order: 0 dropDownFragment, 1 myDanZiFragment, 2 woDeFragment, matching
     * imQd, imWdqd and imWd.
     */
    List<Fragment> fragments = new ArrayList<>();
    private CanBeanScollViewPager vpMainFrame;
    private ImageView imQd;
    private ImageView imWdqd;
    private ImageView imWd;
    //定义三个fragment
    DropDownFragment dropDownFragment;
    MyDanZiFragment myDanZiFragment;
    WoDeFragment woDeFragment;
    /**
     * These three lists are null when the launching intent lacks the matching extra.
     */
    List<String> danzidengji;
    List<String> zhiye;
    List<String> paixu;
    String Jumplogo;
    String userId;
    String mobileNumber;
    /**
     * Static, so one value is shared by all instances; it starts at 0.
     */
    public static int certifiedStatus = 0;
    /**
     * Set in onCreate to the most recently created MainActivity.
     */
    public static MainActivity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        // Must run before initViewPager, which reads Jumplogo to pick the start page.
        getData();
        // Must run before initFragment and initViewPager, which use vpMainFrame and the icon views.
        initView();
        initFragment();
        initViewPager();
    }
    private void getData() {
        Intent intent = getIntent();
        danzidengji = intent.getStringArrayListExtra("danzidengji");
        zhiye = intent.getStringArrayListExtra("zhiye");
        paixu =intent.getStringArrayListExtra("paixu");
        Jumplogo=intent.getStringExtra("Jumplogo");
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // Missing keys default to "", which onClick treats as not logged in.
        userId = pref.getString("Id", "");
        mobileNumber=pref.getString("mobileNumber","");
    }

    private void initFragment() {
        dropDownFragment = new DropDownFragment();
        myDanZiFragment =new MyDanZiFragment();
        woDeFragment =  new WoDeFragment();
        fragments.add(dropDownFragment);
        fragments.add(myDanZiFragment);
        fragments.add(woDeFragment);
        // A limit of 3 with three pages keeps every fragment alive once created, instead of
        // recreating them on swipes.
        vpMainFrame.setOffscreenPageLimit(3);
    }
    private void initViewPager() {
        vpMainFrame.setAdapter(new MyAdapter(getSupportFragmentManager(), fragments, this));
        // Example: Jumplogo "2" opens page 2 with imWd selected; null or any other value leaves
        // the pager on page 0 and selects only imQd.
        if ("0".equals(Jumplogo)){
            vpMainFrame.setCurrentItem(0);
            imQd.setSelected(true);
        }else  if ("1".equals(Jumplogo)){
            vpMainFrame.setCurrentItem(1);
            imWdqd.setSelected(true);
        }else  if ("2".equals(Jumplogo)){
            vpMainFrame.setCurrentItem(2);
            imWd.setSelected(true);
        }else {
            imQd.setSelected(true);
        }
            // Swiping to a page selects its icon, whichever page the activity opened on.
            vpMainFrame.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only positions 0 to 2 occur, matching the three fragments.
                    switch (position) {
                        case 0:
                            cancelSelect();
                            imQd.setSelected(true);
                            break;
                        case 1:
                            cancelSelect();
                            imWdqd.setSelected(true);
                            break;
                        case 2:
                            cancelSelect();
                            imWd.setSelected(true);
                            break;
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
    }
    /**
     * 初始化控件
     */
    public void initView() {
        vpMainFrame = (CanBeanScollViewPager) findViewById(R.id.vp_mainFrame);
        imQd = (ImageView) findViewById(R.id.im_qd);
        imWdqd = (ImageView) findViewById(R.id.im_wdqd);
        imWd = (ImageView) findViewById(R.id.im_wd);

        imQd.setOnClickListener(this);
        imWdqd.setOnClickListener(this);
        imWd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read again on every tap so that a login finished after onCreate is seen.
        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        userId = pref.getString("Id", "");
        mobileNumber=pref.getString("mobileNumber","");
        switch (v.getId()) {
            case R.id.im_qd:
                currentItem = 0;
                cancelSelect();
                imQd.setSelected(true);
                break;
            case R.id.im_wdqd:
                // With no stored Id the login screen opens with Jumplogo "1", but the code below
                // still switches the pager to page 1 underneath it.
                if (userId == null | "".equals(userId)) {
                    Intent intent = new Intent(MainActivity.this, DengLuActivity.class);
                    intent.putExtra("Jumplogo","1");
                    intent.putExtra("fromTag", "MainActivity");
                    startActivity(intent);
                }
                currentItem = 1;
                cancelSelect();
                imWdqd.setSelected(true);
                break;
            case R.id.im_wd:
                // Same check for the third page, passing Jumplogo "2".
                if (userId == null | "".equals(userId)) {
                    Intent intent = new Intent(MainActivity.this, DengLuActivity.class);
                    intent.putExtra("Jumplogo","2");
                    intent.putExtra("fromTag", "MainActivity");
                    startActivity(intent);
                }
                currentItem = 2;
                cancelSelect();
                imWd.setSelected(true);
                break;
            default:
                break;
        }
        // For an unknown view id currentItem keeps its previous value, so the pager stays on the
        // current page.
        vpMainFrame.setCurrentItem(currentItem);
    }



    /**
     * 回到第一页（注销后）
     */
    public void selectIndex() {
        // Resets to page 0 and the first icon; public so it can be called through instance.
        currentItem = 0;
        cancelSelect();
        imQd.setSelected(true);
        vpMainFrame.setCurrentItem(0);
    }

    /**
     * 还原所有选中图标（下面导航图标）
     */
    public void cancelSelect() {
        // Clearing all three first keeps exactly one icon selected after each change.
        imQd.setSelected(false);
        imWdqd.setSelected(false);
        imWd.setSelected(false);
    }
}
