/*
 * Robolectric tests of MainActivity's screen against a local stub speed-test server. Relaunching
 * the activity does not reset static fields, so setUp resets MainActivity's result and flags and
 * the exit window, and points speedtest.url at this test's server before each test. Tests click
 * the real views, then use awaitBackground and idle from AppStart. These let the background task
 * end and delayed main-thread work run before the screen is asserted.
 */
package com.torrivo.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torrivo.speedbooster.AppStart.awaitBackground;
import static com.torrivo.speedbooster.AppStart.idle;
import static com.torrivo.speedbooster.AppStart.network;
import static com.torrivo.speedbooster.AppStart.openDrawer;
import static com.torrivo.speedbooster.AppStart.settle;
import static com.torrivo.speedbooster.AppStart.wifi;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SpeedTestServer server;
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    /**
     * JUnit builds a new instance for each test method, so every test gets its own server, which
     * tearDown stops.
     */
    public MainActivityTest() throws Exception {
        server = new SpeedTestServer();
    }

    @Before
    public void setUp() {
        MainActivity.speedValue = 0;
        MainActivity.speedTestDone = false;
        MainActivity.boostDone = false;
        // start(0) puts the end of the exit window at the present time, so no back press from an
        // earlier test counts.
        ExitTimer.start(0);
        // Set before launch, so every Settings built during the test reads this server's URL.
        System.setProperty("speedtest.url", server.url(2000000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        // setup runs the whole launch lifecycle, so the consent dialog and the startup check run.
        // Calling launch a second time builds a second activity and replaces both fields.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return activity.getString(id);
    }

    private void assertScreen(int status, boolean speedTestEnabled, boolean boostEnabled) {
        // The status text is compared with the string resource, not with a literal.
        assertEquals(text(status), ((TextView) view(R.id.speedviewtag)).getText().toString());
        assertEquals(speedTestEnabled, view(R.id.speedtest).isEnabled());
        assertEquals(boostEnabled, view(R.id.boostinternet).isEnabled());
    }

    private void runSpeedTest() throws Exception {
        view(R.id.speedtest).performClick();
        awaitBackground();
        // 11 s of looper time, past the default 10,000 ms interval, lets the result and any
        // delayed updates that follow it reach the screen.
        idle(11000);
    }

    private Dialog boostDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finds the boost result by its title, giving null when the latest dialog is another one
        // or when there is none. The cast assumes the latest dialog is an AlertDialog.
        return dialog != null && text(R.string.internet_optimized).equals(shadowOf((AlertDialog) dialog).getTitle()) ? dialog : null;
    }

    @Test
    public void launchShowsTheScreen() {
        launch();
        assertNotNull(view(R.id.speedView));
        assertNotNull(view(R.id.adView));
        assertEquals(View.GONE, view(R.id.spinner).getVisibility());
        assertScreen(R.string.getstarted, true, false);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // No consent answer is stored at the first launch, so the consent dialog is the latest one
        // shown.
        assertEquals(text(R.string.consent_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void speedTestShowsTheMeasuredSpeedOrSomethingWrong() throws Exception {
        launch();
        ImageSpeedometer speedometer = view(R.id.speedView);
        view(R.id.speedtest).performClick();
        // Straight after the click the spinner shows and both buttons are disabled, before any
        // background work has run.
        assertEquals(View.VISIBLE, view(R.id.spinner).getVisibility());
        assertScreen(R.string.calculating_speed_msg, false, false);
        awaitBackground();
        idle(11000);
        assertTrue(speedometer.getSpeed() > 0);
        assertScreen(R.string.approximate, true, true);
        assertEquals(View.GONE, view(R.id.spinner).getVisibility());

        // With the server stopped the download fails, the task leaves speedValue at 0, and the
        // screen shows the error text.
        server.stop();
        runSpeedTest();
        assertEquals(0f, speedometer.getSpeed(), 0f);
        assertScreen(R.string.something_wrong, true, true);
    }

    @Test
    public void boostKillsOtherRunningAppsThenOffersTheBrowser() throws Exception {
        for (String name : new String[] {"com.example.running", "com.example.stopped"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo("com.torrivo.speedbooster", 1, null);
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.running", 2, null);
        // Only the app's own process is running, so the first boost must kill nothing.
        shadowOf(am).setProcesses(Arrays.asList(own));
        launch();
        view(R.id.boostinternet).performClick();
        // A null background package means killBackgroundProcesses was not called.
        assertNull(shadowOf(am).getBackgroundPackage());
        assertScreen(R.string.enableBoostingText, false, false);
        // 5.5 s of looper time lets the boost's delayed result run.
        idle(5500);
        assertScreen(R.string.internet_optimized, true, true);
        ((AlertDialog) boostDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.google.com", browser.getDataString());

        shadowOf(am).setProcesses(Arrays.asList(own, other));
        view(R.id.boostinternet).performClick();
        // The other running package is passed to killBackgroundProcesses, while the app's own
        // process is skipped.
        assertEquals("com.example.running", shadowOf(am).getBackgroundPackage());
        idle(5500);
        AlertDialog dialog = (AlertDialog) boostDialog();
        // The negative button closes the dialog without starting the browser.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        view(R.id.boostinternet).performClick();
        // The activity is destroyed before the delay ends, so no new result dialog may appear; the
        // latest dialog stays the one from before.
        controller.pause().stop().destroy();
        idle(5500);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectivityChangesUpdateTheScreen() throws Exception {
        launch();
        view(R.id.speedtest).performClick();
        // Going offline while a speed test runs shows the offline text. The buttons stay disabled
        // even after the task has ended.
        network(activity, null);
        assertEquals(text(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertScreen(R.string.no_internet_msg, false, false);
        awaitBackground();
        idle(11000);
        assertScreen(R.string.no_internet_msg, false, false);

        network(activity, wifi());
        // The toast is the connected_via text followed by the network's type name.
        assertEquals(text(R.string.connected_via) + "WiFi", ShadowToast.getTextOfLatestToast());
        assertScreen(R.string.getstarted, true, false);
        runSpeedTest();
        // A second connected broadcast after a result leaves the result screen as it is.
        network(activity, wifi());
        assertScreen(R.string.approximate, true, true);

        view(R.id.boostinternet).performClick();
        // Going offline during the boost delay suppresses the boost's result dialog.
        network(activity, null);
        idle(5500);
        assertScreen(R.string.no_internet_msg, false, false);
        assertNull(boostDialog());
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressWithinThreeSeconds() {
        launch();
        DrawerLayout drawer = view(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer and shows no exit toast.
        assertNull(ShadowToast.getLatestToast());

        activity.onBackPressed();
        assertEquals(text(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        // 3.1 s passes the three-second window on the uptime clock the exit timer reads. The next
        // press therefore opens a new window instead of exiting, and only the press after it
        // finishes the activity.
        idle(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerOpensFromTheToggleAndItsItemsShareAndRate() {
        launch();
        DrawerLayout drawer = view(R.id.drawer_layout);
        openDrawer(activity);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = view(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // The started intent is the chooser, which wraps the share intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = "https://play.google.com/store/apps/details?id=com.torrivo.speedbooster";
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(link, rate.getDataString());
        // The item handler closes the drawer, and settling lets the close animation finish.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startupCheckWarnsOnlyWhenOffline() {
        launch();
        // With a network, the first launch shows only the consent dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        // In the shown list, the warning from the second launch comes right after the consent
        // dialog from the first launch.
        AlertDialog warning = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(text(R.string.no_internet_msg), shadowOf(warning).getMessage());
    }

    @Test
    public void adsUseNonPersonalisedExtrasUntilTheUserAgrees() throws Exception {
        launch();
        assertEquals(text(R.string.app_id), MobileAds.getAppId());
        assertNotNull(((AdView) view(R.id.adView)).getRequest());
        // interstitialAd is private, so the test reads it by reflection.
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(activity);
        // With no consent stored, the interstitial's request carries npa=1.
        assertEquals("1", interstitial.getRequest().getNetworkExtras(AdMobAdapter.class).getString("npa"));
        interstitial.getAdListener().onAdClosed();
        assertNull(interstitial.getRequest().getNetworkExtras(AdMobAdapter.class));

        // Tapping yes stores true, so create adds no npa flag, and the next launch shows no
        // consent dialog, leaving the count at one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNull(AdExtras.create(activity).getString("npa"));
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
