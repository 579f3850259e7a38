/*
 * Drives the home screen through its menu and link grid, checking which screen, intent or dialog
 * each entry produces. Each test starts from Splash through AppDriver and reads started intents
 * back from the Robolectric shadow. For store links, the first check runs with Robolectric's
 * default resolving, where every intent is recorded. Later checks register only a browser, so the
 * app must fall back to the web page.
 */
package com.calnevio.org.nasai;

import static com.calnevio.org.nasai.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.calnevio.org.nasai.activities.AboutActivity;
import com.calnevio.org.nasai.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutAndLinksTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.calnevio.org.nasai";

    /**
     * Grid tiles are addressed by position, so the tile must already be laid out; idling
     * afterwards lets any queued work or dialog run before the caller checks.
     */
    private static void click(MainActivity main, int position) {
        GridView links = main.findViewById(R.id.links_gridview);
        links.performItemClick(links.getChildAt(position), position, position);
        AppDriver.idle();
    }

    /** Lets only a browser answer view intents for the given address, as on a device without a store app. */
    private static void browserOnly(String address) {
        // With activity checking on, Robolectric starts only intents that have a registered
        // resolver, so the store-scheme link finds no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(address)), browser);
    }

    @Test
    public void aboutAndAuthorItemsOpenTheirIntroductions() {
        MainActivity main = AppDriver.start();
        // Both menu items open the same activity, told apart only by the title and the start of
        // its text.
        shadowOf(main).clickMenuItem(R.id.action_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("App Introduction", about.getSupportActionBar().getTitle());
        assertTrue(((TextView) about.findViewById(R.id.about)).getText().toString().startsWith("ہر طرح کی تعریف"));
        shadowOf(main).clickMenuItem(R.id.action_author);
        AboutActivity author = next(main, AboutActivity.class);
        assertEquals("Author Introduction", author.getSupportActionBar().getTitle());
        assertTrue(((TextView) author.findViewById(R.id.about)).getText().toString().startsWith("تذکرہ"));
    }

    @Test
    public void shareAppSendsTheStoreLinkThroughAChooser() {
        MainActivity main = AppDriver.start();
        // Tile 7 is the share entry; the chooser wraps a send intent whose text ends with the
        // store page address.
        click(main, 7);
        Intent chooser = AppDriver.nextIntent(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("play.google.com/store/apps/details?id=com.calnevio.org.nasai"));
        shadowOf(main).clickMenuItem(R.id.action_share_app);
        assertEquals(Intent.ACTION_CHOOSER, AppDriver.nextIntent(main).getAction());
    }

    @Test
    public void rateFeedbackAndMoreAppsOpenTheStoreOrElseTheWebPage() {
        MainActivity main = AppDriver.start();
        shadowOf(main).clickMenuItem(R.id.action_rate_app);
        // No resolvers are checked yet, so the store-scheme intent is started as it stands.
        assertEquals("market://details?id=com.calnevio.org.nasai", AppDriver.nextIntent(main).getDataString());

        // With only a browser answering the store page, grid tile 6 and the rate menu item both
        // end up starting the web address instead.
        browserOnly(STORE_PAGE);
        click(main, 6);
        assertEquals(STORE_PAGE, AppDriver.nextIntent(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.action_rate_app);
        assertEquals(STORE_PAGE, AppDriver.nextIntent(main).getDataString());

        // Only this exact address is registered, so the assertion also proves that the more-apps
        // item builds this address.
        browserOnly("http://play.google.com/store/apps/dev?id=0000000000000000000");
        shadowOf(main).clickMenuItem(R.id.action_more_apps);
        assertEquals("http://play.google.com/store/apps/dev?id=0000000000000000000", AppDriver.nextIntent(main).getDataString());
    }

    @Test
    public void introShowsOnceOnTheFirstHomeScreenAndAgainFromTheGrid() {
        MainActivity main = AppDriver.start();
        // The intro dialog appears on the first home screen of a fresh install.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.dialogText().contains("IslamOne"));
        intro.dismiss();
        // A second home screen shows no new dialog: the latest dialog is still the dismissed one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(intro, ShadowDialog.getLatestDialog());
        // Tile 5 reopens the intro on demand, as a new dialog with the same text.
        click(main, 5);
        assertNotSame(intro, ShadowDialog.getLatestDialog());
        assertTrue(AppDriver.dialogText().contains("IslamOne"));
    }
}
