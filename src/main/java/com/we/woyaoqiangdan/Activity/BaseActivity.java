/*
 * Base for the app's screens: onCreate creates the shared-preferences helper, sets the layout
 * returned by getLayoutId, then calls initViewLayout, and shortToast shows a short toast.
 */
package com.we.woyaoqiangdan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.we.woyaoqiangdan.utils.SharedPreferencesTools;

/**
 * 所有页面的基类：设置布局，提供本地存储和吐司。
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected SharedPreferencesTools shareDB;

    public abstract int getLayoutId();

    public abstract void initViewLayout(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViewLayout runs, so subclasses can already read stored values there.
        shareDB = new SharedPreferencesTools(this);
        setContentView(getLayoutId());
        initViewLayout(savedInstanceState);
    }

    public void shortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
