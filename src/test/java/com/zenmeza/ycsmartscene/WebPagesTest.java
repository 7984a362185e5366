/*
 * Opens the two web page activities after startedApp and checks each page's loaded URL and title
 * bar text. The privacy page is reached through MainActivity's drawer entry, its title bar follows
 * the page's reported title, and each item of its popup menu is tried by index against a faked
 * history. The agreement page is built from the same extras the agreement link passes and must
 * drop its loading dialog once the page finishes. The title is read by child position in
 * TitleBarView, so a change to the bar's child order breaks these checks.
 */
package com.zenmeza.ycsmartscene;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.zenmeza.ycsmartscene.AD.ADSDK;
import com.zenmeza.ycsmartscene.AD.MyApp;
import com.zenmeza.ycsmartscene.Activity.MainActivity;
import com.zenmeza.ycsmartscene.Activity.TaskWebViewActivity;
import com.zenmeza.ycsmartscene.Activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the web pages, opened as the drawer and the agreement links open them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        // Leaves the app as an accepted agreement leaves it: fresh state, init run and debuggable,
        // so MainActivity opens.
        TestSupport.startedApp();
    }

    private static String title(TitleBarView bar) {
        // Child 1 of the title bar is its title text; child 2 is clicked further down to open the
        // menu.
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void privacyPageFollowsPageTitleAndItsMenuWorks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer entry's started intent builds the page, so the page sees exactly the extras
        // the drawer sends.
        main.findViewById(R.id.id_private).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TitleBarView bar = page.findViewById(R.id.id_title_bar);
        // The WebView is the first child of the id_yywebview container, not the container itself.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.id_yywebview)).getChildAt(0);
        ShadowWebView web = shadowOf(webView);
        String url = ADSDK.HOST + "/private.html";
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("《隐私政策》", title(bar));

        // Calls the chrome client as the WebView does when a page reports its title; the bar must
        // switch to it.
        web.getWebChromeClient().onReceivedTitle(webView, "Privacy");
        assertEquals("Privacy", title(bar));

        // a link was followed; the menu is refresh, copy link, back, forward, open in the browser
        String next = ADSDK.HOST + "/next.html";
        // After these two pushes the history holds url then next, with next current.
        web.pushEntryToHistory(url);
        web.pushEntryToHistory(next);
        bar.getChildAt(2).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();
        // Item 2 goes back to url and item 3 forward to next; item 0 reloads once; item 1 copies
        // the current URL; item 4 starts a browser view intent.
        listener.onMenuItemClick(menu.getMenu().getItem(2));
        assertEquals(url, webView.getUrl());
        listener.onMenuItemClick(menu.getMenu().getItem(3));
        assertEquals(next, webView.getUrl());
        listener.onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(1, web.getReloadInvocations());
        listener.onMenuItemClick(menu.getMenu().getItem(1));
        // The copied link is read only after the main looper has run.
        TestSupport.idle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(next, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        listener.onMenuItemClick(menu.getMenu().getItem(4));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(next, browser.getDataString());
    }

    @Test
    public void agreementPageLoadsUnderItsTitleAndDropsLoadingWhenDone() {
        // The same title and url extras the splash's agreement link puts on its intent.
        Intent intent = new Intent(MyApp.getContext(), TaskWebViewActivity.class)
                .putExtra("title", "《服务协议》").putExtra("url", ADSDK.HOST + "/server.html");
        TaskWebViewActivity page = Robolectric.buildActivity(TaskWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertEquals(ADSDK.HOST + "/server.html", web.getLastLoadedUrl());
        assertEquals("《服务协议》", title(page.findViewById(R.id.id_title_bar)));
        // The latest dialog is the loading dialog shown while the page loads.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The client is called with a null view; only the URL is passed here.
        web.getWebViewClient().onPageFinished(null, ADSDK.HOST + "/server.html");
        assertFalse(loading.isShowing());
    }
}
