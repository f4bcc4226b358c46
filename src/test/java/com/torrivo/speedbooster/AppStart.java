/*
 * Each step acts on the same activity. The main looper is then drained, so work the step posted
 * has run before show prints the screen state and draws the decor view into a PNG named after the
 * step's number and name. Steps that open or close the drawer also step its scroller by hand.
 * MainActivityTest reuses the static helpers for the looper, the background task, the network, the
 * drawer toggle and settling.
 */
package com.torrivo.speedbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import speedtest.SpeedTestServer;

/**
 * The app's start, not a test (the test command does not run it): it does the host's part. It
 * starts the speed-test stub server, points the app at it, launches MainActivity under
 * Robolectric, performs the steps of -Dsteps in order and after each prints what the screen shows
 * and saves a screenshot in target/start/. -Drate caps the stub server's bytes per second.
 * Steps: speedtest boost yes no back drawer share rate offline online wait.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private MainActivity activity;

    @Test
    public void start() throws Exception {
        SpeedTestServer server = new SpeedTestServer();
        // Settings reads this property each time it is built, so the property must be set before
        // any speed test runs. A missing -Drate passes 0.
        System.setProperty("speedtest.url", server.url(100000000, Long.getLong("rate", 0)));
        // setup runs create, start, resume and the first layout, so the screen exists before the
        // first show.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(0, "launch");
        // An empty or missing -Dsteps splits to a single empty string, which the isEmpty check in
        // the loop treats as no steps.
        String[] steps = System.getProperty("steps", "").trim().split("[\\s,]+");
        for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++) {
            step(steps[i]);
            show(i + 1, steps[i]);
        }
        server.stop();
    }

    private void step(String step) throws Exception {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The state is read before the action, because the action may close the drawer. A drawer
        // that was open also gets settled after a step that closes it.
        boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.START);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // This is the latest dialog, whether or not it is showing; yes and no check isShowing
        // before they click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (step.equals("speedtest") || step.equals("boost")) {
            View button = activity.findViewById(step.equals("boost") ? R.id.boostinternet : R.id.speedtest);
            // A disabled button is reported instead of clicked, because performClick runs the
            // click listener even on a disabled view.
            if (button.isEnabled()) {
                button.performClick();
            } else {
                System.out.println("(the button is disabled)");
            }
        } else if (step.equals("yes") || step.equals("no")) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(step.equals("yes")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                System.out.println("(no dialog is open)");
            }
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.equals("drawer")) {
            openDrawer(activity);
        } else if (step.equals("share") || step.equals("rate")) {
            // The item goes through the NavigationView's menu instead of a tap on the list row.
            nav.getMenu().performIdentifierAction(step.equals("share") ? R.id.nav_share : R.id.nav_rate, 0);
        } else if (step.equals("offline") || step.equals("online")) {
            // offline clears the active network; online sets a connected Wi-Fi network.
            network(activity, step.equals("online") ? wifi() : null);
        } else if (step.equals("wait")) {
            // wait lets the background task end first, then moves the main looper 11 s ahead, past
            // the default 10,000 ms interval, so the task's posted result and any delayed updates
            // run.
            awaitBackground();
            idle(11000);
        } else {
            System.out.println("(unknown step)");
        }
        // Runs main-thread work the step posted, without moving the clock.
        idle(0);
        if (drawerOpen || step.equals("drawer")) {
            settle(drawer);
        }
    }

    private void show(int number, String step) throws Exception {
        TextView status = activity.findViewById(R.id.speedviewtag);
        ImageSpeedometer speedometer = activity.findViewById(R.id.speedView);
        System.out.println("== " + number + " " + step);
        System.out.println("status: " + status.getText());
        System.out.println("speedometer: " + speedometer.getSpeed() + " Mbit/s");
        System.out.println("buttons: speed test " + (activity.findViewById(R.id.speedtest).isEnabled() ? "enabled" : "disabled")
                + ", boost " + (activity.findViewById(R.id.boostinternet).isEnabled() ? "enabled" : "disabled"));
        System.out.println("spinner: " + (activity.findViewById(R.id.spinner).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("drawer: " + (((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START) ? "open" : "closed"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ShadowAlertDialog shadow = shadowOf((AlertDialog) dialog);
            System.out.println("dialog: " + shadow.getTitle() + " / " + shadow.getMessage());
        }
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // printed once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            // A chooser wraps the real intent in EXTRA_INTENT, so the share step prints both the
            // chooser and the share intent with its extras.
            Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + intent + (inner == null ? "" : " with " + inner + " " + inner.getExtras()));
        }
        if (activity.isFinishing()) {
            System.out.println("the app has left (activity finishing)");
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height. The NATIVE graphics mode
        // on the class is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + number + "-" + step + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    static void idle(long millis) {
        // Moves the main looper's clock ahead by millis and runs everything that falls due,
        // delayed posts included; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits until the speed-test task in the background has finished. */
    static void awaitBackground() throws Exception {
        // The serial executor runs its tasks one at a time in order. This empty task therefore
        // completes only after a task queued before it on the same executor has finished. get
        // waits up to 30 s and throws TimeoutException after that. The finished task's
        // onPostExecute is only posted to the main looper, so callers idle afterwards.
        FutureTask<Void> done = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() {
                return null;
            }
        });
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(30, TimeUnit.SECONDS);
    }

    /** The system's part when the network changes: the active network, then the broadcast. */
    static void network(Activity activity, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set before the broadcast, so receivers that query the manager see
        // the new state; idle(0) then runs what the broadcast posted.
        shadowOf(cm).setActiveNetworkInfo(info);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    static NetworkInfo wifi() {
        // The arguments are the detailed state, the WIFI type, subtype 0, available true, and the
        // connected state.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /** Taps the toolbar's drawer toggle. */
    static void openDrawer(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, so any other image button in the toolbar would be
        // clicked as well.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Lets the drawer's move finish: nothing draws here, so its scroller is stepped by hand. */
    static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give about 1.6 s of looper time in frame-sized steps. computeScroll
        // after each step advances the drag helper, which otherwise moves only when the view is
        // drawn.
        for (int i = 0; i < 100; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }
}
