/*
 * Checks the launch path and some small screens. MainActivity is the launch target, with three
 * pages and the im_qd tab selected. When logged out, the other two tabs send the user to
 * DengLuActivity. The orders page rebuilds its four tabs after a detach and attach. The test also
 * covers DialogActivity's bottom dialog and toast, RefreshActivity's content view, and the
 * manifest routing the WeChat refresh broadcast to AppRegister.
 */
package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;

import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.Activity.RefreshActivity;
import com.we.woyaoqiangdan.Application.MyApplication;
import com.we.woyaoqiangdan.RefreshLayout.XRefreshLayout;
import com.we.woyaoqiangdan.textdialog.DialogActivity;
import com.we.woyaoqiangdan.wxapi.AppRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsThreeTabsAndSendsLoggedOutUserToLogin() {
        // The package manager's launch intent shows which activity the manifest marks as the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.we.woyaoqiangdan");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_mainFrame);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.im_qd).isSelected());
        // MyApplication.getInstance must return the application object that Robolectric created.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        // While logged out, each of these tabs still becomes selected but starts DengLuActivity
        // with fromTag set to MainActivity.
        for (int tab : new int[]{R.id.im_wdqd, R.id.im_wd}) {
            activity.findViewById(tab).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(DengLuActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("MainActivity", next.getStringExtra("fromTag"));
            assertTrue(activity.findViewById(tab).isSelected());
        }

        // Fragment index 1 is taken as the orders page. Detaching and attaching it recreates its
        // view, after which its TabLayout must again have four tabs.
        Fragment orders = activity.getSupportFragmentManager().getFragments().get(1);
        activity.getSupportFragmentManager().beginTransaction().detach(orders).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(orders).commitNow();
        assertEquals(4, ((TabLayout) orders.getView().findViewById(R.id.tabl)).getTabCount());
    }

    @Test
    public void dialogActivityOpensItsBottomDialogAndTheImageShowsAToast() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        activity.findViewById(R.id.tv_dialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.findViewById(R.id.im_dialog).performClick();
        assertEquals("你好啊", ShadowToast.getTextOfLatestToast());
        // Tapping the image both shows the toast and dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void refreshActivityShowsItsRefreshLayout() {
        RefreshActivity activity = Robolectric.buildActivity(RefreshActivity.class).setup().get();
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof XRefreshLayout);
    }

    @Test
    public void weChatRefreshBroadcastReachesTheRegisterReceiver() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage("com.we.woyaoqiangdan");
        List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryBroadcastReceivers(refresh, 0);
        // queryBroadcastReceivers reads the manifest, so this checks the intent filter. onReceive
        // is then called directly, and the test only needs it not to throw.
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }
}
