/*
 * Tests MainActivity's drawer and the account screens it opens. setUp builds a fully set-up
 * MainActivity. Each test clicks a drawer view, reads which activity was requested, builds that
 * activity itself with Robolectric and drives it. It then pauses and resumes the main controller
 * so the drawer shows the stored session and VIP state. Dialog buttons are found by their label
 * through a recursive search of the latest dialog's views, and tearDown resets the static ad-build
 * flag.
 */
package com.zenmeza.ycsmartscene;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.Activity.AboutUsActivity;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Activity.TaskPerSetting;
import com.zenmeza.ycsmartscene.Activity.WebViewActivity;
import com.zenmeza.ycsmartscene.Activity.ycsceneMenuActivity001;
import com.zenmeza.ycsmartscene.Activity.ycscenetoolBaseSetActivity001;
import com.zenmeza.ycsmartscene.wxapi.DelUserActivity;
import com.zenmeza.ycsmartscene.wxapi.LoginActivity;
import com.zenmeza.ycsmartscene.wxapi.PayVIPActivity;
import com.zenmeza.ycsmartscene.wxapi.PhoneUtil;
import com.zenmeza.ycsmartscene.wxapi.YYPaySDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12: the main screen's drawer and the account screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.startedApp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // mIsGDT is static, so the ad build set in one test would otherwise carry into the next.
        ADSDK.mIsGDT = false;
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String next() {
        // This consumes the request; a test whose click started nothing fails here with a
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the view showing this text (a dialog button) under root. */
    private static boolean tap(View root, String label) {
        // A view is checked before its children, so the first match in depth-first order is
        // clicked. performClick's result tells whether a click listener ran.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tapInLatestDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assertion fails when no view in the dialog shows this label.
        assertTrue(tap(dialog.getWindow().getDecorView(), label));
    }

    private void loginAndResume() {
        main.findViewById(R.id.id_login_layout).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        // Robolectric only records the start request, so the login screen is built and set up here
        // by hand.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sure).performClick();
        assertTrue(login.isFinishing());
        // The pause and resume let the drawer pick up the session that was just stored.
        controller.pause().resume();
    }

    @Test
    public void loginShowsTheLoggedInPanelVipNeedsPurchaseLogoutAsksFirst() {
        // buying while logged out (the scene limit's prompt leads there) asks for a login first
        Activity pay = Robolectric.buildActivity(PayVIPActivity.class).setup().get();
        pay.findViewById(R.id.tv_sure).performClick();
        // With no session, checkLogin sends the buyer to sign in instead of purchasing.
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        loginAndResume();
        assertTrue(shown(R.id.id_user_id_layout));
        // The shown user ID is the value getIMEI returns, which is generated once and stored.
        assertEquals(PhoneUtil.getIMEI(main), text(R.id.id_user_id));
        assertEquals("普通用户", text(R.id.id_offtime));

        // buy VIP: logged in, so the VIP screen opens; its purchase answers unpaid
        main.findViewById(R.id.id_vip_layout).performClick();
        assertEquals(PayVIPActivity.class.getName(), next());
        Robolectric.buildActivity(PayVIPActivity.class).setup().get().findViewById(R.id.tv_sure).performClick();
        TestSupport.idle();
        // payVip answers failure with this message, so VIP stays off.
        assertEquals("支付未完成，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(YYPaySDK.getVip(main));

        // logout asks first: cancel keeps the session, confirm drops it and redraws the panel
        main.findViewById(R.id.id_login_out).performClick();
        tapInLatestDialog("取消");
        // Cancelling keeps the session, so its ID is still non-empty.
        assertFalse(YYPaySDK.getSessionID(main).isEmpty());
        main.findViewById(R.id.id_login_out).performClick();
        tapInLatestDialog("确定");
        // Confirming clears the stored session, and the panel falls back to the signed-out title.
        assertTrue(YYPaySDK.getSessionID(main).isEmpty());
        assertEquals("登录账号", text(R.id.id_user_name));
        assertFalse(shown(R.id.id_user_id_layout));
    }

    @Test
    public void drawerStatesLoggedOutLoggedInVipAndAdBuild() {
        // logged out: login prompt, no ID, no VIP entry, no logout or delete
        assertEquals("登录账号，畅享专属权益", text(R.id.id_offtime));
        assertFalse(shown(R.id.id_user_id_layout));
        assertFalse(shown(R.id.id_vip_layout));
        assertFalse(shown(R.id.id_login_out));
        assertFalse(shown(R.id.id_del_user));

        // logged in, free: the buy entry, no badge, logout and delete
        loginAndResume();
        assertTrue(shown(R.id.id_vip_layout));
        assertFalse(shown(R.id.id_vip_yes));
        assertTrue(shown(R.id.id_login_out));
        assertTrue(shown(R.id.id_del_user));

        // VIP: the badge instead of the buy entry
        TestSupport.setVip(true);
        controller.pause().resume();
        assertTrue(shown(R.id.id_vip_yes));
        assertFalse(shown(R.id.id_vip_layout));
        // No off time is stored, so the label is shown with an empty date.
        assertEquals("到期时间：", text(R.id.id_offtime));

        // an ad build hides the account entries
        ADSDK.mIsGDT = true;
        // With the ad build on, the next resume hides every account entry.
        controller.pause().resume();
        assertTrue(shown(R.id.id_gdt_layout));
        assertFalse(shown(R.id.id_login_layout));
        assertFalse(shown(R.id.id_login_out));
        assertFalse(shown(R.id.id_del_user));
    }

    @Test
    public void vipExpiryTextIsPermanentForA21DateOtherwiseTheDate() {
        loginAndResume();
        TestSupport.setVip(true);
        setOffTime("2199-12-31");
        controller.pause().resume();
        // An expiry date in 2199 is shown as permanent membership.
        assertEquals("到期时间：永久会员", text(R.id.id_offtime));
        setOffTime("2025-06-30");
        controller.pause().resume();
        // Any other date is shown exactly as it is stored.
        assertEquals("到期时间：2025-06-30", text(R.id.id_offtime));
    }

    private void setOffTime(String offTime) {
        // This writes the same file and key that YYPaySDK.getOffTime reads; commit saves it
        // synchronously before the resume.
        main.getSharedPreferences("yy_pay_sdk", Context.MODE_PRIVATE).edit().putString("off_time", offTime).commit();
    }

    @Test
    public void deleteAccountLogsOutResetsTheIdAndOffersRestart() {
        loginAndResume();
        // The old ID is kept so it can be compared with the one that follows the deletion.
        String id = PhoneUtil.getIMEI(main);
        main.findViewById(R.id.id_del_user).performClick();
        assertEquals(DelUserActivity.class.getName(), next());
        Activity del = Robolectric.buildActivity(DelUserActivity.class).setup().get();
        del.findViewById(R.id.tv_sure).performClick();
        tapInLatestDialog("确定注销");
        // Idling runs posted main-looper work before the checks.
        TestSupport.idle();
        assertTrue(del.isFinishing());
        assertTrue(YYPaySDK.getSessionID(main).isEmpty());
        // Deletion removed the stored ID, so this call generates a new, different one.
        assertFalse(id.equals(PhoneUtil.getIMEI(main)));
        // MyApp's restart offer (its confirm would end the process: only cancel is tapped)
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart.isShowing());
        tapInLatestDialog("取消");
        assertFalse(restart.isShowing());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndIntents() {
        loginAndResume();
        main.findViewById(R.id.id_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy entry puts the shown user ID on the clipboard.
        assertEquals(PhoneUtil.getIMEI(main), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        main.findViewById(R.id.id_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(), next());
        main.findViewById(R.id.id_server).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The service page loads ADSDK.HOST plus "/server.html" in the in-app web view.
        assertEquals(ADSDK.HOST + "/server.html", page.getStringExtra("url"));
        main.findViewById(R.id.id_bt_update).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.id_bt_quetion).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
        // Each of the three share entries opens a chooser that wraps an ACTION_SEND intent.
        for (int id : new int[]{R.id.id_bt_share, R.id.bt_share_list, R.id.bt_share_sdk}) {
            main.findViewById(id).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
        }

        // a debug build's long press opens both debug screens, the second on top
        main.findViewById(R.id.id_left).performLongClick();
        // Requests are read in the order they were made, so the screen started second ends up on
        // top.
        assertEquals(ycscenetoolBaseSetActivity001.class.getName(), next());
        assertEquals(ycsceneMenuActivity001.class.getName(), next());
    }

    @Test
    public void permissionTipOpensTheSettingsAndHidesOnceGranted() {
        assertTrue(shown(R.id.id_tip_layout));
        main.findViewById(R.id.id_tip_layout).performClick();
        // The tip leads to the permission settings screen.
        assertEquals(TaskPerSetting.class.getName(), next());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        // Once overlay drawing is granted, the next resume hides the tip.
        assertFalse(shown(R.id.id_tip_layout));
    }
}
