/*
 * Drives the order screens of MainActivity for logged-in agents: the four lists inside
 * MyDanZiFragment (all, following, success and failed), their paging and pull-to-refresh, marking
 * a follow-up failed, reporting a loan as made with an evidence image, the call button's
 * permission flow, and the detail screen. The helpers find a list by its fragment class and wait
 * until its adapter holds the expected number of orders. They then join the loan ids row by row
 * into a string, so "5321" means loans 5, 3, 2 and 1 in display order. Each list adapter carries
 * one extra last item, the load-more footer, so order counts are always the adapter count minus
 * one. Tests that change an order either refresh the list or wait for the row to change, and then
 * compare the ids again.
 */
package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.we.woyaoqiangdan.Activity.DocumentarySuccessActivity;
import com.we.woyaoqiangdan.Activity.MyDetailedActivity;
import com.we.woyaoqiangdan.Entity.MyListsBean;
import com.we.woyaoqiangdan.Frament.AllListFragment;
import com.we.woyaoqiangdan.Frament.FailListFragment;
import com.we.woyaoqiangdan.Frament.FollowListFragment;
import com.we.woyaoqiangdan.Frament.MyDanZiFragment;
import com.we.woyaoqiangdan.Frament.SuccessListFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds on BackendTest and calls its helpers (login, launch, click, waitUntil, idleFor and
 * others). Each seeded agent is picked by mobile number and logs in with the password "123456".
 */
public class MyOrdersTest extends BackendTest {

    /** Logs in the seeded agent who has grabbed orders 1 and 2 (following), 3 (success) and 5 (failed). */
    private static MainActivity startAgent() {
        return startAgent("13800000006");
    }

    /**
     * Logs in, launches MainActivity and taps the im_wdqd button, which leads to the order tabs;
     * the returned activity is what tab() searches.
     */
    private static MainActivity startAgent(String mobileNumber) {
        login(mobileNumber, "123456");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.im_wdqd);
        return main;
    }

    /**
     * Looks through the activity's fragments for MyDanZiFragment and returns the first of its
     * child fragments that is an instance of type. If none is attached, an AssertionError fails
     * the test, so the orders page must exist before this is called.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyDanZiFragment) {
                for (Fragment child : page.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static ListView list(Fragment fragment) {
        // Every list tab uses the id upload_lv; getView() is null until the fragment's view is
        // created, so calling this earlier throws.
        return fragment.getView().findViewById(R.id.upload_lv);
    }

    /** The loan ids the list shows, once it shows the expected number of rows. */
    private static String rows(Fragment fragment, int count) {
        ListView list = list(fragment);
        // Subtracting one leaves out the footer item. Waiting for equality rather than at least
        // count also catches a list that shows too many rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - 1 == count);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // The ids are joined without a separator, so loans 5, 3, 2 and 1 read as "5321".
            ids.append(((MyListsBean) list.getAdapter().getItem(i)).getId());
        }
        return ids.toString();
    }

    /**
     * Searches only the order items, not the footer, and builds a fresh row view with getView(i,
     * null, list), so clicks reach the adapter's listeners without the row being on screen. Throws
     * if the loan is not in the list.
     */
    private static View row(Fragment fragment, int loanId) {
        ListView list = list(fragment);
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((MyListsBean) list.getAdapter().getItem(i)).getId() == loanId) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row for loan " + loanId);
    }

    /** Opens the list's tab and pulls it down to refresh. */
    private static void pullToRefresh(MainActivity main, Fragment list, int tabIndex) {
        ((TabLayout) main.findViewById(R.id.tabl)).getTabAt(tabIndex).select();
        // The tab is selected first and given 100 ms so that its page is current.
        // autoRefresh(true, 0) then starts the pull with no delay, and 1600 ms of idling lets the
        // reload finish.
        idleFor(100);
        ((PtrFrameLayout) list.getView().findViewById(R.id.ultra_ptr_frame)).autoRefresh(true, 0);
        idleFor(1600);
    }

    /**
     * Clicks the view with this id in the dialog shown last; it throws if no dialog was shown or
     * the dialog has no such view.
     */
    private static void tapDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Agent 6 has loans 5, 3, 2 and 1 in the all list, 2 and 1 in following, 3 in success and 5 in
     * failed. Neither load-more nor a refresh may change the all list, and tapping loan 1 opens
     * its detail.
     */
    @Test
    public void fourListsShowTheOrdersByStateWithRefreshAndLoadMore() {
        MainActivity main = startAgent();
        AllListFragment all = tab(main, AllListFragment.class);
        assertEquals("5321", rows(all, 4));
        assertEquals("21", rows(tab(main, FollowListFragment.class), 2));
        assertEquals("3", rows(tab(main, SuccessListFragment.class), 1));
        assertEquals("5", rows(tab(main, FailListFragment.class), 1));

        ListView list = list(all);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // A tap on the footer asks for the next page. Agent 6 has only four orders, so the page
        // that comes back adds nothing.
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idleFor(1600);
        // The load-more request is expected to ask for page 1 for user 6 with the status filter
        // left empty.
        backendSaid("page=1&userId=6&status= -> 200");
        pullToRefresh(main, all, 0);
        // The refresh must replace the rows rather than append them, so the list is again exactly
        // 5321.
        assertEquals("5321", rows(all, 4));

        // lin_gbitem is the clickable body of the row. The intent it starts is read from the
        // shadow, and then that intent is launched by hand.
        row(all, 1).findViewById(R.id.lin_gbitem).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDetailedActivity.class.getName(), detail.getComponent().getClassName());
        // Loan 1 has been grabbed by this agent, so its detail shows the full phone number.
        assertEquals("13912340001",
                ((TextView) launch(MyDetailedActivity.class, detail).findViewById(R.id.tv_number)).getText());
    }

    /** Loads the list's next page from its footer, and returns the footer. */
    private static View loadMore(Fragment fragment) {
        ListView list = list(fragment);
        // The footer is the adapter's last item, and its content view carries the load-more click.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idleFor(1600);
        return footer;
    }

    /** Shows the second page (one order), then says more can be asked for, as the page was not empty. */
    private static void secondPageLoads(Fragment fragment) {
        // Waiting for the full first page of ten before the click makes sure the footer asks for
        // page two, not page one again.
        rows(fragment, 10);
        View footer = loadMore(fragment);
        rows(fragment, 11);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_hint_textview).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_wanbi).getVisibility());
    }

    /** A row that showed an order without an icon, reused for order 11, shows its icon. */
    private static void recycledRowShowsTheIcon(Fragment fragment) {
        ListView list = list(fragment);
        // Row 1's order has no discount icon, so im_dicounts is GONE. Passing that same view as
        // convertView for row 0 (order 11, which has the icon) checks that the adapter sets the
        // icon back to VISIBLE instead of keeping the recycled state.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.im_dicounts).getVisibility());
        assertEquals(11, ((MyListsBean) list.getAdapter().getItem(0)).getId());
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, row, list).findViewById(R.id.im_dicounts).getVisibility());
    }

    @Test
    public void listsPageOnAndReloadFromTheFirstPage() {
        MainActivity main = startAgent("13800000007");
        AllListFragment all = tab(main, AllListFragment.class);
        FollowListFragment follow = tab(main, FollowListFragment.class);
        secondPageLoads(all);
        secondPageLoads(follow);
        recycledRowShowsTheIcon(all);
        recycledRowShowsTheIcon(follow);
        row(follow, 2).findViewById(R.id.btn_failure).performClick();
        // The dialog's negativeButton submits the failure, as the success toast that follows
        // shows.
        tapDialogButton(R.id.negativeButton);
        waitForToast("提交成功");
        rows(follow, 10);
        // Loan 3 stays in the all list after it fails. Ten rows instead of eleven therefore shows
        // that the list reloaded only its first page.
        row(all, 3).findViewById(R.id.btn_failure).performClick();
        tapDialogButton(R.id.negativeButton);
        waitForToast("提交成功");
        rows(all, 10);

        MainActivity succeeded = startAgent("13800000008");
        SuccessListFragment success = tab(succeeded, SuccessListFragment.class);
        secondPageLoads(success);
        recycledRowShowsTheIcon(success);
        // After the activity is paused and resumed, the success list is back to its first ten
        // rows.
        pauseAndResume(succeeded);
        rows(success, 10);

        FailListFragment failed = tab(startAgent("13800000009"), FailListFragment.class);
        secondPageLoads(failed);
        recycledRowShowsTheIcon(failed);
    }

    @Test
    public void listsMadeBeforeTheLoginLoadOnceTheAgentLogsIn() {
        // MainActivity starts logged out here, so the list fragments exist before any agent is
        // known. Logging in afterwards must make them load agent 6's orders without a manual
        // refresh.
        MainActivity main = launch(MainActivity.class);
        FollowListFragment follow = tab(main, FollowListFragment.class);
        AllListFragment all = tab(main, AllListFragment.class);
        login("13800000006", "123456");
        assertEquals("21", rows(follow, 2));
        assertEquals("5321", rows(all, 4));
    }

    @Test
    public void detailOpenedWithoutAnOrderHidesItsActionsAndCloses() {
        // An empty intent gives the detail no order: its line_grades actions are hidden, and
        // im_detailedm finishes the activity.
        MyDetailedActivity detail = launch(MyDetailedActivity.class, new Intent());
        assertEquals(View.GONE, detail.findViewById(R.id.line_grades).getVisibility());
        click(detail, R.id.im_detailedm);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void badTokenMeetsTheReloginDialog() {
        login("13800000006", "123456");
        // Overwriting the stored accessToken after the login makes the next list request fail
        // authorization. The list must then show the relogin dialog with this message.
        context().getSharedPreferences("data", 0).edit().putString("accessToken", "expired").commit();
        MainActivity main = launch(MainActivity.class);
        tab(main, AllListFragment.class);
        // Each check idles 200 ms so that the request and the dialog can run on the main looper.
        waitUntil(() -> { idleFor(200); return ShadowDialog.getLatestDialog() != null; });
        assertEquals("用户授权失败，请重新登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText());
    }

    @Test
    public void followUpFailedFromARowAndFromTheDetail() {
        MainActivity main = startAgent();
        AllListFragment all = tab(main, AllListFragment.class);
        rows(all, 4);
        // Loan 1 is still in process for agent 6. Failing it from its row must update that row in
        // place to 跟单失败 and hide its lin_xz actions.
        row(all, 1).findViewById(R.id.btn_failure).performClick();
        tapDialogButton(R.id.negativeButton);
        waitForToast("提交成功");
        waitUntil(() -> "跟单失败".contentEquals(((TextView) row(all, 1).findViewById(R.id.tv_condition)).getText()));
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.lin_xz).getVisibility());

        // The detail screen reads its order as a JSON string in the result extra. Here loan 2,
        // still in process, is failed from the detail, which then hides line_grades.
        Intent intent = new Intent().putExtra("result", "{\"id\":2,\"status\":\"INPROCESSING\",\"mobileNumber\":\"13912340002\"}");
        MyDetailedActivity detail = launch(MyDetailedActivity.class, intent);
        click(detail, R.id.btn_failurem);
        tapDialogButton(R.id.negativeButton);
        waitUntil(() -> detail.findViewById(R.id.line_grades).getVisibility() == View.GONE);

        FailListFragment failed = tab(main, FailListFragment.class);
        pullToRefresh(main, failed, 3);
        // Loans 2 and 1 have joined loan 5, in the same newest-first order the all list uses.
        assertEquals("521", rows(failed, 3));
    }

    @Test
    public void loanMadeIsReportedWithTermDateAndEvidence() throws Exception {
        MainActivity main = startAgent();
        AllListFragment all = tab(main, AllListFragment.class);
        rows(all, 4);
        row(all, 2).findViewById(R.id.btn_success).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // btn_success opens the report screen for loan 2 and passes its id as a string extra.
        assertEquals("2", intent.getStringExtra("loanId"));
        DocumentarySuccessActivity report = launch(DocumentarySuccessActivity.class, intent);

        type(report, R.id.edt_amount, "50000");
        click(report, R.id.rel_amount);
        // Confirming the term dialog without moving it gives 3个月.
        tapDialogButton(R.id.tv_confirm);
        assertEquals("3个月", ((TextView) report.findViewById(R.id.tv_amount)).getText().toString());
        click(report, R.id.rel_date);
        // Confirming the date dialog without moving it gives today's date as yyyy-MM-dd.
        tapDialogButton(R.id.tv_confirm);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                ((TextView) report.findViewById(R.id.tv_data)).getText().toString());

        // A 20x20 PNG is written under DCIM in external storage, so the image picker has one
        // picture to show at position 0.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/loan.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first tap leads to a permission request, which grantWhatWasAsked grants. Only the
        // second tap starts the picker, whose intent is read next.
        click(report, R.id.im_evidence);
        grantWhatWasAsked(report);
        click(report, R.id.im_evidence);
        Intent pick = shadowOf(report).getNextStartedActivity();
        // The picker is launched from that intent and its first list item is clicked. Its result
        // code and intent are then handed back to the report screen as an activity result.
        Activity picker = launch(MultiImageSelectorActivity.class, pick);
        ListView choices = findListView(picker.getWindow().getDecorView());
        choices.performItemClick(null, 0, 0);
        shadowOf(report).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(report, R.id.edt_pinjia, "顺利放款");
        click(report, R.id.btn_clicklist);
        waitForToast("提交成功");
        // After the submit succeeds, the report screen sets the result code 3001.
        assertEquals(3001, shadowOf(report).getResultCode());

        SuccessListFragment success = tab(main, SuccessListFragment.class);
        pullToRefresh(main, success, 2);
        // The success list now shows loan 3 and, after it, the newly reported loan 2.
        assertEquals("32", rows(success, 2));
    }

    /**
     * Searches the view tree depth first and returns the first ListView it finds, or null if there
     * is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void callAsksForThePermissionThenDials() {
        MainActivity main = startAgent();
        AllListFragment all = tab(main, AllListFragment.class);
        rows(all, 4);
        // The call button shows a confirmation dialog. While CALL_PHONE is not granted, the
        // positive button asks for the permission instead of dialing.
        row(all, 1).findViewById(R.id.btn_makingcall).performClick();
        tapDialogButton(R.id.positiveButton);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the permission granted, the same dialog button now starts ACTION_CALL.
        tapDialogButton(R.id.positiveButton);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is appended to "tel:/" with a single slash.
        assertEquals("tel:/13912340001", call.getDataString());
    }
}
