/*
 * Robolectric tests of the account screens, run through BackendTest helpers. The helpers launch
 * activities, type into and click views by id, wait for toasts, and read stored values and texted
 * codes. The tests cover registration, login and its effect on the main tabs, and the forgot,
 * change and set password flows. 13800000001 and 13800000004 log in with 123456, and each
 * password-changing test uses its own number.
 */
package com.we.woyaoqiangdan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.we.woyaoqiangdan.Activity.DengLuActivity;
import com.we.woyaoqiangdan.Activity.RegisterProtocolActivity;
import com.we.woyaoqiangdan.Activity.SheZhiMiMaActivity;
import com.we.woyaoqiangdan.Activity.WangJiMiMaActivity;
import com.we.woyaoqiangdan.Activity.XiuGaiMiMaActivity;
import com.we.woyaoqiangdan.Activity.ZhuCeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

    /**
     * Submits a login on a fresh screen and waits for the failure toast. It then clears the
     * recorded toasts, so later toast checks in the test start from none.
     */
    private static void assertLoginFails(String mobileNumber, String password) {
        DengLuActivity activity = launch(DengLuActivity.class);
        type(activity, R.id.edt_shuphone, mobileNumber);
        type(activity, R.id.edt_mima, password);
        click(activity, R.id.btn_denglu);
        waitForToast("登录失败");
        ShadowToast.reset();
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() {
        ZhuCeActivity activity = launch(ZhuCeActivity.class);
        click(activity, R.id.rel_protocol);
        assertEquals(RegisterProtocolActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        type(activity, R.id.edt_phone, "13912345678");
        click(activity, R.id.tv_yzm);
        String code = smsCode("13912345678");
        TextView countdown = activity.findViewById(R.id.tv_yzm);
        // Waits for the tick text format that CountDownTimerUtils writes, which shows the code
        // button's countdown has started.
        waitUntil(() -> countdown.getText().toString().endsWith("秒后重新获取"));
        type(activity, R.id.edt_pwd, "secret1");
        type(activity, R.id.edt_rpwd, "secret1");
        type(activity, R.id.edt_yzm, code);
        click(activity, R.id.btn_zhuce);
        waitForToast("注册成功");
        // Also checks, through backendSaid, for a POST to /api/user-improvement answered with 200.
        backendSaid("POST /api/user-improvement -> 200");

        login("13912345678", "secret1");
        assertEquals("13912345678", stored("mobileNumber"));
    }

    @Test
    public void registerRefusesAKnownNumberAWrongCodeAndAnEmptyPhone() {
        ZhuCeActivity activity = launch(ZhuCeActivity.class);
        click(activity, R.id.btn_zhuce);
        // Checked at once without waiting, so the empty-phone toast must be shown synchronously on
        // the click.
        assertEquals("注册手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.edt_phone, "13800000001");
        click(activity, R.id.tv_yzm);
        waitForToast("用户已注册，请登录或找回密码");

        type(activity, R.id.edt_phone, "13912340000");
        type(activity, R.id.edt_pwd, "secret1");
        type(activity, R.id.edt_rpwd, "secret1");
        type(activity, R.id.edt_yzm, "000000");
        click(activity, R.id.btn_zhuce);
        waitForToast("不合法的验证码!");

        type(activity, R.id.edt_phone, "13800000001");
        // The register screen refuses to text a code to a registered number, so a valid code for
        // it comes from the forgot password screen.
        type(activity, R.id.edt_yzm, textedCode("13800000001"));
        click(activity, R.id.btn_zhuce);
        waitForToast("注册失败");
        // A failed registration must not start another activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Has the forgot password screen text a code to the number, and returns it. */
    private static String textedCode(String mobileNumber) {
        WangJiMiMaActivity forgot = launch(WangJiMiMaActivity.class);
        type(forgot, R.id.edt_forgetphone, mobileNumber);
        click(forgot, R.id.tv_forgetyzm);
        String code = smsCode(mobileNumber);
        waitForToast("获取成功");
        return code;
    }

    @Test
    public void loginStoresTheUserSoTheTabsOpenWithoutTheLoginGate() {
        assertLoginFails("13800000001", "wrong1");

        MainActivity main = launch(MainActivity.class);
        click(main, R.id.im_wdqd);
        // Tapping this tab while logged out starts the login screen. The intent is captured and
        // passed to launch, so login sees the same extras.
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        DengLuActivity login = launch(DengLuActivity.class, toLogin);
        type(login, R.id.edt_shuphone, "13800000001");
        type(login, R.id.edt_mima, "123456");
        click(login, R.id.btn_denglu);
        // Login finishes its screen once done, and stored values are checked only after that.
        waitUntil(login::isFinishing);
        assertEquals("1", stored("Id"));
        assertEquals("13800000001", stored("mobileNumber"));
        assertTrue(stored("accessToken").length() > 0);
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries Jumplogo "0", and the main screen launched with it opens the im_wd
        // tab in place, starting nothing new.
        assertEquals("0", restart.getStringExtra("Jumplogo"));

        MainActivity again = launch(MainActivity.class, restart);
        click(again, R.id.im_wd);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.findViewById(R.id.im_wd).isSelected());
    }

    /** Fills the code form shared by the forgot and change password screens. */
    private static void resetPassword(Activity activity, int phone, int codeButton, int code, int pwd, int rpwd,
                                      int submit, String mobileNumber, String newPassword) {
        // The view ids differ between the two screens, so they are passed in. The code is fetched
        // for the same number, and the new password is typed twice.
        type(activity, phone, mobileNumber);
        click(activity, codeButton);
        type(activity, code, smsCode(mobileNumber));
        type(activity, pwd, newPassword);
        type(activity, rpwd, newPassword);
        click(activity, submit);
        waitForToast("修改成功");
        ShadowToast.reset();
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        WangJiMiMaActivity activity = launch(WangJiMiMaActivity.class);
        resetPassword(activity, R.id.edt_forgetphone, R.id.tv_forgetyzm, R.id.edt_forgetyzm, R.id.edt_forgetpwd,
                R.id.edt_forgetrpwd, R.id.btn_modification, "13800000002", "newpass2");
        // The old password must now fail and the new one must work.
        assertLoginFails("13800000002", "123456");
        login("13800000002", "newpass2");
    }

    @Test
    public void changePasswordClearsTheLogin() {
        login("13800000004", "123456");
        XiuGaiMiMaActivity activity = launch(XiuGaiMiMaActivity.class);
        resetPassword(activity, R.id.edt_revampphone, R.id.tv_revampyzm, R.id.edt_revampyzm, R.id.edt_revamppwd,
                R.id.edt_revamprpwd, R.id.btn_revamp, "13800000004", "newpass4");
        // Changing the password clears the stored Id and accessToken to empty strings.
        assertEquals("", stored("Id"));
        assertEquals("", stored("accessToken"));
        assertLoginFails("13800000004", "123456");
        login("13800000004", "newpass4");
    }

    @Test
    public void setPasswordForTheGivenNumber() {
        // The set password screen takes the number and a real code as extras instead of asking for
        // them.
        Intent intent = new Intent().putExtra("mobileNumber", "13800000005")
                .putExtra("verifyCode", textedCode("13800000005"));
        SheZhiMiMaActivity activity = launch(SheZhiMiMaActivity.class, intent);
        type(activity, R.id.edt_szmima, "newpass5");
        type(activity, R.id.edt_quemima, "newpass5");
        click(activity, R.id.btn_queren);
        waitForToast("修改成功");
        assertLoginFails("13800000005", "123456");
        login("13800000005", "newpass5");
    }
}
