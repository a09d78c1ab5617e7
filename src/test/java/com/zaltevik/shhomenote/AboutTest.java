/*
 * Robolectric tests of the tab that opens after MainActivity's user menu item is tapped. They
 * cover the feedback and update buttons, the agreement and privacy web pages, the two sharing list
 * dialogs, the exit confirmation, and the tab after the activity is recreated. Each test starts
 * the app through AppTestSupport, then checks the intents, toasts, dialogs and process state that
 * Robolectric records.
 */
package com.zaltevik.shhomenote;

import static com.zaltevik.shhomenote.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaltevik.shhomenote.AD.MyApp;
import com.zaltevik.shhomenote.Activity.MainActivity;
import com.zaltevik.shhomenote.Activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Opens the app and switches to the tab whose buttons the tests press.
     */
    private MainActivity openTab() {
        MainActivity activity = start().get();
        tap(activity.findViewById(R.id.id_menu_user));
        return activity;
    }

    @Test
    public void feedbackMailAndUpdateCheck() {
        MainActivity activity = openTab();
        tap(activity.findViewById(R.id.id_bt_quetion));
        // The tap should start a mail intent; its subject and body are checked, and the body must
        // carry the device brand and model from Build.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("桌面记事本意见反馈-V1.0.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("手机品牌：" + Build.BRAND + "\n手机型号：" + Build.MODEL));

        // With no mail app the start fails and the error toast shows.
        shadowOf((Application) MyApp.getContext()).checkActivities(true);
        tap(activity.findViewById(R.id.id_bt_quetion));
        assertEquals("未找到邮件应用，无法发送反馈", ShadowToast.getTextOfLatestToast());

        tap(activity.findViewById(R.id.id_bt_update));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPrivacyPagesLoadWithTheLoadingDialog() {
        MainActivity activity = openTab();
        int[] rows = {R.id.id_server, R.id.id_private};
        String[] titles = {"《服务协议》", "《隐私政策》"};
        String[] pages = {"file:///android_asset/server.html", "file:///android_asset/private.html"};
        // Each pass feeds the started intent into a new WebViewActivity, which should show the
        // matching title, load the asset page and keep a loading dialog up until onPageFinished is
        // called by hand.
        for (int i = 0; i < 2; i++) {
            tap(activity.findViewById(rows[i]));
            ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
            WebViewActivity web = page.get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.titlebar_tv_title)).getText().toString());
            WebView webView = web.findViewById(R.id.webView);
            assertEquals(pages[i], shadowOf(webView).getLastLoadedUrl());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(webView).getWebViewClient().onPageFinished(webView, pages[i]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            tap(web.findViewById(R.id.titlebar_back));
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void sharingListsOpenTheirPages() {
        MainActivity activity = openTab();
        tap(activity.findViewById(R.id.bt_share_list));
        // Each sharing button opens a titled dialog; the first is dismissed with its positive
        // button so the second becomes the latest dialog.
        assertEquals("个人信息收集清单", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        tap(activity.findViewById(R.id.bt_share_sdk));
        assertEquals("第三方SDK共享清单", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void exitAsksFirstThenClosesEveryScreen() {
        MainActivity activity = openTab();
        tap(activity.findViewById(R.id.id_bt_exit));
        // The negative answer must leave both the activity and the process alive; only the
        // positive one finishes the activity and kills the process.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        tap(activity.findViewById(R.id.id_bt_exit));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void theTabComesBackAfterTheScreenIsRebuilt() {
        ActivityController<MainActivity> controller = start();
        tap(controller.get().findViewById(R.id.id_menu_user));
        // A turn of the phone: the system re-creates the shown fragment through its no-arg constructor.
        controller.recreate();
        // Lets the rebuilt activity's posted work run before its views are tapped.
        idle();
        tap(controller.get().findViewById(R.id.id_menu_user));
        tap(controller.get().findViewById(R.id.id_bt_exit));
        // Reading the message shows that the exit button on the rebuilt tab still opens its
        // dialog.
        assertEquals("您是否要退出APP?", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
