package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.we.woyaoqiangdan.Activity.DengLuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {
    @Test
    public void loginStoresTheUserAndAWrongPasswordFails() {
        DengLuActivity activity = Robolectric.buildActivity(DengLuActivity.class, new Intent()).setup().get();
        type(activity, R.id.edt_shuphone, "13800000001");
        type(activity, R.id.edt_mima, "wrong1");
        click(activity, R.id.btn_denglu);
        waitForToast("登录失败");

        login("13800000001", "123456");
        assertEquals("13800000001", stored("mobileNumber"));
        assertEquals("1", stored("Id"));
    }
}
