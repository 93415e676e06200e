package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.Activity.GouMaiRuLaiBiActivity;
import com.we.woyaoqiangdan.Activity.ListDetailedActivity;
import com.we.woyaoqiangdan.Activity.RenZhengMessageActivitye;
import com.we.woyaoqiangdan.DropDownMenu.DropDownMenu;
import com.we.woyaoqiangdan.utils.ListsBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;


public class HomeTest extends BackendTest {

    private static MainActivity startApp() {
        return launch(MainActivity.class);
    }

    private static ListView orders(MainActivity activity) {
        ListView list = activity.findViewById(R.id.upload_lv);
        // A count above 1 means at least one order beyond the list's footer has arrived.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static int orderCount(ListView list) {
        // Footer views are counted by the adapter, so they are subtracted to get real orders.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void browseListsSeededOrdersAndFiltersByLevel() {
        MainActivity activity = startApp();
        ListView list = orders(activity);
        assertEquals(10, orderCount(list));
        int withIcon = 0;
        // Linear search for the order with id 11; it throws an index error if the seed data lacks
        // it.
        while (((ListsBean) list.getAdapter().getItem(withIcon)).getId() != 11) {
            withIcon++;
        }
        // Row 0 is expected to be an order without the discount icon, and its view is then passed
        // as the recycled view for the iconed row. This also checks that the adapter resets the
        // icon's visibility when a view is reused.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.im_dicount).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(withIcon, row, list).findViewById(R.id.im_dicount).getVisibility());

        DropDownMenu menu = activity.findViewById(R.id.drop_down_menu);
        // Waits until the menu has built its three children, since they appear after the data
        // loads.
        waitUntil(() -> menu.getChildCount() == 3);
        menu.getChildAt(0).performClick();
        // Picking the popup's first entry should relabel the first child "A" and narrow the list
        // to the two level-A orders.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals("A", ((TextView) menu.getChildAt(0)).getText().toString());
        waitUntil(() -> orderCount(list) == 2);
        for (int i = 0; i < orderCount(list); i++) {
            assertEquals("A", ((ListsBean) list.getAdapter().getItem(i)).getLevel());
        }
    }

    /** Taps the order with the given customer name and opens the detail screen the app starts. */
    private static ListDetailedActivity openOrder(MainActivity activity, String userName) {
        ListView list = orders(activity);
        int position = 0;
        // Searches by customer name and throws an index error if no order has it.
        while (!userName.equals(((ListsBean) list.getAdapter().getItem(position)).getUserName())) {
            position++;
        }
        // The row is built outside the list, which is enough for its button's click listener to
        // start the detail screen.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.bt_qiangdan).performClick();
        // peek waits without consuming, so the intent is still there to be taken on the next line.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return launch(ListDetailedActivity.class, intent);
    }

    private static void tapDialogButton(int id) {
        // Uses the most recently shown dialog anywhere in the app, so callers tap in the order the
        // dialogs appear.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    private static Class<?> nextStarted(Activity activity) {
        // Consumes the next started intent, so each call moves on to the following one.
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in and opens the app, which loads the certification state as the me tab does. */
    private static MainActivity startLoggedIn(String mobileNumber, int certifiedStatus) {
        login(mobileNumber, "123456");
        MainActivity activity = startApp();
        // Default 9 stands for "not stored yet", so the wait ends only once the loaded status is
        // saved.
        waitUntil(() -> context().getSharedPreferences("data", 0).getInt("certifiedStatus", 9) == certifiedStatus);
        return activity;
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        ListDetailedActivity detail = openOrder(startApp(), "张伟");
        click(detail, R.id.btn_clicklist);
        // In these dialogs the button with id negativeButton is the one that proceeds; here it
        // leads to the login screen.
        tapDialogButton(R.id.negativeButton);
        assertEquals(DengLuActivity.class, nextStarted(detail));
    }

    @Test
    public void uncertifiedUserIsSentToCertification() {
        login("13800000002", "123456");
        ListDetailedActivity detail = openOrder(startApp(), "张伟");
        click(detail, R.id.btn_clicklist);
        assertEquals("实名认证后才可以抢单", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
        tapDialogButton(R.id.negativeButton);
        assertEquals(RenZhengMessageActivitye.class, nextStarted(detail));
    }

    @Test
    public void userWithoutCoinsIsOfferedThePurchase() {
        // This user is certified but holds no coins, so confirming the grab leads to a second
        // dialog offering a purchase.
        ListDetailedActivity detail = openOrder(startLoggedIn("13800000003", 1), "张伟");
        click(detail, R.id.btn_clicklist);
        tapDialogButton(R.id.negativeButton);
        // The purchase dialog appears only after the server answers, so the wait is for its button
        // to exist.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure) != null);
        tapDialogButton(R.id.tv_ensure);
        assertEquals(GouMaiRuLaiBiActivity.class, nextStarted(detail));
    }

    @Test
    public void certifiedUserGrabsAnOrderForItsCost() {
        // Starting from 20 coins, the 3-coin grab shown on the button should leave 17 on the
        // server.
        MainActivity main = startLoggedIn("13800000001", 1);
        ListDetailedActivity detail = openOrder(main, "张伟");
        TextView grab = detail.findViewById(R.id.btn_clicklist);
        assertEquals("点击接单(消费3个抢单币)", grab.getText().toString());
        // Before the grab the number is masked, keeping the first three and last four digits;
        // after it, the full number and ID card are shown.
        assertEquals("139****0001", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        click(detail, R.id.btn_clicklist);
        tapDialogButton(R.id.negativeButton);
        waitUntil(() -> grab.getVisibility() == View.GONE);
        assertEquals("13912340001", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("110105198001010001", ((TextView) detail.findViewById(R.id.tv_card)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.line_grade).getVisibility());
        assertEquals(17, balance());
        click(detail, R.id.btn_success);
        // The started screen is passed the order's id, which is 1 for this order.
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("loanId"));
        click(detail, R.id.btn_failure);
        tapDialogButton(R.id.negativeButton);
        waitForToast("提交成功");
        assertEquals(View.GONE, detail.findViewById(R.id.line_grade).getVisibility());

        // The second order is free, so grabbing it leaves the balance at 17.
        ListDetailedActivity free = openOrder(main, "刘洋");
        assertEquals("点击免费抢单", ((TextView) free.findViewById(R.id.btn_clicklist)).getText().toString());
        click(free, R.id.btn_clicklist);
        tapDialogButton(R.id.negativeButton);
        waitUntil(() -> free.findViewById(R.id.btn_clicklist).getVisibility() == View.GONE);
        assertEquals(17, balance());
    }
}
