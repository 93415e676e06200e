package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.we.woyaoqiangdan.Activity.DengLuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithThreeTabsAndSendsLoggedOutUserToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_mainFrame);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.im_qd).isSelected());
        activity.findViewById(R.id.im_wdqd).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DengLuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MainActivity", next.getStringExtra("fromTag"));
    }
}
