package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.we.woyaoqiangdan.Activity.CertificateActivity;
import com.we.woyaoqiangdan.Activity.GouMaiRuLaiBiActivity;
import com.we.woyaoqiangdan.Activity.GuanYuWoMenActivity;
import com.we.woyaoqiangdan.Activity.InvitationActivity;
import com.we.woyaoqiangdan.Activity.ListDetailedActivity;
import com.we.woyaoqiangdan.Activity.QualificationActivity;
import com.we.woyaoqiangdan.Activity.RenZhengMessageActivitye;
import com.we.woyaoqiangdan.Activity.TransactionRecordActivity;
import com.we.woyaoqiangdan.Activity.WebViewActivity;
import com.we.woyaoqiangdan.Activity.WoDeRuLaiBiActivity;
import com.we.woyaoqiangdan.Activity.YiJianFanKuiActivity;
import com.we.woyaoqiangdan.SelectCity.SelectCityActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class MeTest extends BackendTest {

    /** Logs in, opens the app and goes to the me tab. */
    private static MainActivity meTab(String mobileNumber) {
        login(mobileNumber, "123456");
        MainActivity main = launch(MainActivity.class);
        // Clicking this icon switches the pager to index 2, as the logout test confirms.
        click(main, R.id.im_wd);
        return main;
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int colour(int id) {
        // Resolves a colour resource so it can be compared with a view's current text colour.
        return context().getResources().getColor(id);
    }

    /** Follows the screen the activity started, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails fast if the click started a different screen than the caller expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    @Test
    public void meTabShowsPhoneBalanceAndEachCertificationState() {
        // Each row holds the number, the expected label, the colour resource id as a string, and
        // the stored status; 9 marks a user whose status is never stored.
        String[][] states = {{"13800000002", "未认证", "" + R.color.yellow, "9"}, {"13800000004", "认证中", "" + R.color.yellow, "0"},
                {"13800000001", "已认证", "" + R.color.mainColor, "1"}, {"13800000005", "认证失败", "" + R.color.colorAccent, "-1"}};
        for (String[] state : states) {
            MainActivity main = meTab(state[0]);
            TextView balance = text(main, R.id.tv_moneycount);
            // The balance shows "0" until the account answer arrives, so a changed text means it
            // has loaded.
            waitUntil(() -> !"0".equals(balance.getText().toString()));
            // The default of 9 already matches for the uncertified user, so no wait is needed for
            // it.
            if (!"9".equals(state[3])) {
                waitUntil(() -> context().getSharedPreferences("data", 0).getInt("certifiedStatus", 9) == Integer.parseInt(state[3]));
            }
            assertEquals(state[1], text(main, R.id.renzhengText).getText().toString());
            assertEquals(colour(Integer.parseInt(state[2])), text(main, R.id.renzhengText).getCurrentTextColor());
            // Masking keeps the first three and last four digits, e.g. 13800000002 becomes
            // 138****0002.
            assertEquals(state[0].substring(0, 3) + "****" + state[0].substring(7), text(main, R.id.tv_myphone).getText().toString());
        }
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToTheFirstTab() {
        MainActivity main = meTab("13800000001");
        // Index 2 is the me tab; after logout the pager must be back at index 0 with the first
        // tab's icon selected.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_mainFrame)).getCurrentItem());
        click(main, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // stored() returns "" for an absent key, so this passes whether the keys were removed or
        // blanked.
        assertEquals("", stored("Id"));
        assertEquals("", stored("accessToken"));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_mainFrame)).getCurrentItem());
        assertTrue(main.findViewById(R.id.im_qd).isSelected());
    }

    private static void pickImage(Activity screen, int imageView) throws Exception {
        // Writes a 20×20 PNG into external storage so the image picker has one picture to list.
        File image = new File(Environment.getExternalStorageDirectory(), "DCIM/card.png");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(screen, imageView);
        Intent pick = shadowOf(screen).peekNextStartedActivity();
        // On the first pick the screen may ask for storage permission instead, which Robolectric
        // records as a started intent with this action. The test grants the permission and clicks
        // again to get the real picker intent.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(pick.getAction())) {
            grantWhatWasAsked(screen);
            click(screen, imageView);
        }
        pick = shadowOf(screen).getNextStartedActivity();
        Activity picker = launch(MultiImageSelectorActivity.class, pick);
        ListView choices = findListView(picker.getWindow().getDecorView());
        // Selecting item 0 chooses the only image, and the picker sets its result from that
        // choice.
        choices.performItemClick(null, 0, 0);
        // The original pick intent is passed back so the screen matches the result to its request.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ListView findListView(View view) {
        // Depth-first search that returns the first ListView found, or null if the tree has none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        Intent started = shadowOf(to).getNextStartedActivity();
        shadowOf(to).receiveResult(started == null ? new Intent() : started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void submitExpecting(Activity screen, String toast) {
        click(screen, R.id.btn_clicklist);
        // Reads the toast right after the click, so the check relies on validation showing its
        // toast without waiting for the looper or network.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationChecksEachFieldThenSubmitsForReview() throws Exception {
        MainActivity main = meTab("13800000002");
        click(main, R.id.rel_renzheng);
        RenZhengMessageActivitye form = follow(main, RenZhengMessageActivitye.class);
        // Waits for the form's initial certification request to be answered before filling it in.
        backendSaid("GET /api/certification?userId=2 -> 200");
        idleFor(100);

        // The required fields are checked in a fixed order, and each one gives its own toast until
        // filled.
        submitExpecting(form, "姓名不能为空");
        type(form, R.id.edt_realname, "李四");
        submitExpecting(form, "身份证号不能为空");
        // This ID number is rejected; the next one, ending in X, is accepted.
        type(form, R.id.edt_idnumber, "110105198001010012");
        submitExpecting(form, "请输入正确的身份证号");
        type(form, R.id.edt_idnumber, "11010519491231002X");
        submitExpecting(form, "请输入所在公司名称");
        type(form, R.id.edt_companyname, "示例公司");
        submitExpecting(form, "请输入所在城市");

        click(form, R.id.rel_city);
        SelectCityActivity cities = follow(form, SelectCityActivity.class);
        ListView list = cities.findViewById(R.id.lv_city);
        // Item 1 of the city list should select Shanghai, written in Chinese as the test's text
        // shows.
        list.performItemClick(null, 1, 1);
        // A new intent is enough here, since only the activity's returned result code and data are
        // delivered.
        shadowOf(form).receiveResult(new Intent(form, SelectCityActivity.class), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", text(form, R.id.tv_xcurrentcity).getText().toString());
        submitExpecting(form, "请上传证件信息");

        click(form, R.id.rel_certificate);
        Intent toCertificate = shadowOf(form).getNextStartedActivity();
        CertificateActivity certificate = launch(CertificateActivity.class, toCertificate);
        pickImage(certificate, R.id.im_cardf);
        pickImage(certificate, R.id.im_cardb);
        // The screen finishes with a result only after both sides of the card are picked.
        click(certificate, R.id.btn_put);
        shadowOf(form).receiveResult(toCertificate, shadowOf(certificate).getResultCode(), shadowOf(certificate).getResultIntent());
        submitExpecting(form, "请上传资质信息");

        click(form, R.id.rel_qualification);
        Intent toQualification = shadowOf(form).getNextStartedActivity();
        QualificationActivity qualification = launch(QualificationActivity.class, toQualification);
        pickImage(qualification, R.id.im_work);
        click(qualification, R.id.btn_put1);
        shadowOf(form).receiveResult(toQualification, shadowOf(qualification).getResultCode(), shadowOf(qualification).getResultIntent());

        click(form, R.id.btn_clicklist);
        // A complete submission toasts and finishes the form; relaunching it then shows the
        // pending state and blocks a second submission.
        waitForToast("认证信息已提交，请耐心等待！");
        assertTrue(form.isFinishing());

        RenZhengMessageActivitye again = launch(RenZhengMessageActivitye.class);
        waitUntil(() -> "信息审核中，请耐心等待！".contentEquals(text(again, R.id.whether).getText()));
        submitExpecting(again, "已提交认证，请耐心等待结果！");
    }

    @Test
    public void approvedUserCannotEditTheCertification() {
        login("13800000001", "123456");
        RenZhengMessageActivitye form = launch(RenZhengMessageActivitye.class);
        waitUntil(() -> "已认证通过！".contentEquals(text(form, R.id.whether).getText()));
        // Once approved, the fields are no longer focusable, so the stored details cannot be
        // edited.
        assertTrue(!form.findViewById(R.id.edt_realname).isFocusable());
        submitExpecting(form, "您已通过认证！");
    }

    @Test
    public void myCoinsShowTheBalanceAndTheCoinsAGrabSpent() {
        MainActivity main = meTab("13800000001");
        waitUntil(() -> "20".contentEquals(text(main, R.id.tv_moneycount).getText()));
        // The detail screen parses this JSON; 6 tickets at a discount of 0.5 give the 3-coin cost
        // behind the drop from 20 to 17.
        Intent grab = new Intent().putExtra("result", "{\"id\":1,\"needTicketsNum\":\"6\",\"discount\":0.5,\"userName\":\"张伟\"}");
        ListDetailedActivity detail = launch(ListDetailedActivity.class, grab);
        // The grab checks the stored certification status, so the click waits until it is stored.
        waitUntil(() -> context().getSharedPreferences("data", 0).getInt("certifiedStatus", 9) == 1);
        click(detail, R.id.btn_clicklist);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        // The me tab, still open, shows the new balance without being reopened.
        waitUntil(() -> "17".contentEquals(text(main, R.id.tv_moneycount).getText()));

        click(main, R.id.rel_wdrulaibi);
        WoDeRuLaiBiActivity coins = follow(main, WoDeRuLaiBiActivity.class);
        assertEquals("17", text(coins, R.id.tv_wdrulaibi).getText().toString());
        click(coins, R.id.rel_jiaoyi);
        TransactionRecordActivity records = follow(coins, TransactionRecordActivity.class);
        ListView list = records.findViewById(R.id.upload_lv);
        // Two adapter items are the single grab record plus the load-more footer.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("-3个抢单币", ((TextView) row.findViewById(R.id.tv_use)).getText().toString());

        View footer = list.getAdapter().getView(1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        // The load-more request runs after a 1.5 s delay, so 1.6 s of looper time lets it fire.
        idleFor(1600);
        // The server is asked for page 1 and has nothing more, so the footer switches to its end
        // state.
        backendSaid("page=1&userId=1 -> 200");
        waitUntil(() -> footer.findViewById(R.id.footer_wanbi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void coinRecordsLoadTheNextPageThenSayTheyAreAllShown() {
        login("13800000007", "123456");
        ListView list = launch(TransactionRecordActivity.class).findViewById(R.id.upload_lv);
        // 16 items are 15 records plus the footer at position 15; after one load there are 17, one
        // more record.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 16);
        View footer = list.getAdapter().getView(15, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idleFor(1600);
        waitUntil(() -> list.getAdapter().getCount() == 17);
        // After a page that added records, the footer still shows its hint rather than the end
        // state.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_hint_textview).getVisibility());
        footer.findViewById(R.id.xlistview_footer_content).performClick();
        idleFor(1600);
        waitUntil(() -> footer.findViewById(R.id.footer_wanbi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void leavingTheMeTabBeforeTheCertificationAnswersDoesNotCrash() {
        login("13800000001", "123456");
        // Built directly rather than through launch(), so it is destroyed here before the
        // certification answer arrives, not in the test's cleanup.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().destroy();
        backendSaid("GET /api/certification?userId=1 -> 200");
        long answered = System.currentTimeMillis() + 1000;
        // Keeps running the looper for a second after the backend answered, so a late callback
        // reaching the destroyed screen would surface here.
        waitUntil(() -> System.currentTimeMillis() > answered);
    }

    /** Records the coin updates the app posts. */
    public static class CoinUpdates {
        /**
         * Package-private so the test can read the count after unregistering.
         */
        int count;

        @Subscribe
        public void onEvent(EventMessage message) {
            if (message.type == EventMessage.EventType.UPDATECOIN) {
                count++;
            }
        }
    }

    @Test
    public void buyCoinsReportsUnpaidThenCreditsAPaidOrder() {
        login("13800000002", "123456");
        GouMaiRuLaiBiActivity shop = launch(GouMaiRuLaiBiActivity.class, new Intent().putExtra("Account", "20"));
        assertEquals("20", text(shop, R.id.tv_balance).getText().toString());
        ListView packages = shop.findViewById(R.id.lv_coin);
        waitUntil(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3);
        // Three packages are listed; the first is 10 coins for 10.00 yuan.
        assertEquals("10个抢单币    ￥10.00", packages.getAdapter().getItem(0));

        packages.performItemClick(null, 0, 0);
        waitForToast("支付未完成");
        // An unpaid purchase still posts the order to the server but must not change the balance.
        backendSaid("POST /api/rechange/order -> 200");
        assertEquals(20, balance());

        CoinUpdates updates = new CoinUpdates();
        EventBus.getDefault().register(updates);
        // Switches the payment stub to report success; the finally block switches it back and
        // unregisters the listener, so later tests start unpaid and without a stray subscriber.
        PayTask.setPaidForTest(true);
        try {
            packages.performItemClick(null, 0, 0);
            waitForToast("支付成功");
        } finally {
            PayTask.setPaidForTest(false);
            EventBus.getDefault().unregister(updates);
        }
        // Exactly one coin update is posted, and the server balance rises by the package's 10,
        // from 20 to 30.
        assertEquals(1, updates.count);
        assertEquals(30, balance());
    }

    @Test
    public void feedbackCountsDownThenThanksAndReturnsToTheMeTab() {
        login("13800000001", "123456");
        YiJianFanKuiActivity feedback = launch(YiJianFanKuiActivity.class);
        // The counter starts at 200 and drops by the typed length; the 8-character text leaves
        // 192.
        assertEquals("200", text(feedback, R.id.tv_words).getText().toString());
        type(feedback, R.id.edt_input, "希望增加更多城市");
        assertEquals("192", text(feedback, R.id.tv_words).getText().toString());
        click(feedback, R.id.btn_tijiao);
        // The backend logs the feedback with the sender's number, which shows that the text
        // reached the server.
        backendSaid("[feedback] from 13800000001: 希望增加更多城市");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        Intent back = shadowOf(feedback).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The thank-you dialog leads back to MainActivity with "2", the me tab's pager index.
        assertEquals("2", back.getStringExtra("Jumplogo"));
    }

    private static String loadedUrl(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void inviteAboutRulesAndQuestionsOpenTheirPages() {
        // Each click starts the next screen from the me tab, and follow() consumes that intent
        // before the next click.
        MainActivity main = meTab("13800000001");
        click(main, R.id.rel_yaoqing);
        assertEquals("http://www.backend-host.example/qiangdan/share/index.html", loadedUrl(follow(main, InvitationActivity.class)));
        click(main, R.id.rel_guanyuwomen);
        follow(main, GuanYuWoMenActivity.class);
        click(main, R.id.rel_rule);
        WebViewActivity rule = follow(main, WebViewActivity.class);
        assertEquals("退单规则", text(rule, R.id.tv_title).getText().toString());
        assertEquals("http://www.app-server.example/qiangdan/rule.html", loadedUrl(rule));
        click(main, R.id.rel_quest);
        WebViewActivity quest = follow(main, WebViewActivity.class);
        assertEquals("常见问题", text(quest, R.id.tv_title).getText().toString());
        assertEquals("http://www.app-server.example/qiangdan/questions.html", loadedUrl(quest));
    }
}
