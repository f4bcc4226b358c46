/*
 * Main screen that offers a gauge-based speed test and a boost action, and that enables or
 * disables both from a connectivity broadcast. onCreate registers the receiver, sets up the ads
 * and wires the two buttons. Each button disables both buttons and posts a delayed runnable that
 * shows the result and re-enables them. Going offline resets the static flags and removes those
 * runnables. The flags and speed value are static, so they keep their values across recreated
 * instances of this activity. onDestroy unregisters the receiver and drops any pending boost
 * completion.
 */
package com.torrivo.speedbooster;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class MainActivity extends BaseActivity{
    ActivityManager activityManager;
    /**
     * True only after a speed test finished with a nonzero speedValue. updateSpeedUi enables the
     * boost button only when this is set.
     */
    static boolean speedTestDone;
    static boolean boostDone;
    private Button boostButton;
    private Button speedTestButton;
    private ImageSpeedometer speedometer;
    private TextView statusText;
    private ImageView spinner;
    /**
     * Read by the delayed speed-test runnable and by updateSpeedUi. A value of zero is shown as a
     * failed test.
     */
    static float speedValue;
    /**
     * Created with the activity, so posted runnables run on the main thread and may touch views
     * directly.
     */
    private final Handler speedTestHandler = new Handler();
    private final Handler resetHandler = new Handler();
    private Handler boostHandler = new Handler();
    int pendingTasks = 0;
    private Runnable speedTestRunnable;
    private Runnable resetRunnable;
    private Runnable boostRunnable;
    private BroadcastReceiver connectivityReceiver;
    Dialog dialog;
    AlertDialog.Builder alertBuilder;
    private InterstitialAd interstitialAd;
    private AdView adView;
    static float lastSpeed;
    static float peakSpeed;


    private void createConnectivityReceiver() {

        // Each broadcast re-checks the active network. Any NullPointerException raised while
        // updating views is caught and printed.
        connectivityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                String message;
                if(isNetworkConnected(context)) {
                    applyConnectionState(true);

                    message = "Online Connect Intenet ";

                } else {
                    applyConnectionState(false);

                    message = "Conectivity Failure !!! ";
                }

                Log.e("Tag", message);
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        };
    }



    /**
     * The offline path removes all three pending runnables, so a late completion cannot re-enable
     * the buttons while there is no connection.
     */
    private void applyConnectionState(boolean isConnected) {
        if (isConnected) {
            updateSpeedUi();

        } else {
            speedValue = 0;
            boostDone = false;
            speedTestDone = false;
            speedTestHandler.removeCallbacks(speedTestRunnable);
            resetHandler.removeCallbacks(resetRunnable);
            boostHandler.removeCallbacks(boostRunnable);
            spinner.setVisibility(View.GONE);
            boostButton.setEnabled(false);
            speedTestButton.setEnabled(false);
            statusText.setText(getResources().getString(R.string.no_internet_msg));
            speedometer.setSpeedAt(0);
            speedometer.setTrembleDegree(0);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        createConnectivityReceiver();
        // Registered before the views are looked up. onReceive is dispatched on the main thread,
        // so it cannot run until onCreate has returned.
        this.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Ram cleaner
        activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);


        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // Creating the interstitial here, before the buttons are wired, ensures
        // showInterstitialIfLoaded never sees a null field.
        loadInterstitialAd();
        initBannerAd();

        new StartupCheck(this).run();
        AdExtras.init(this);


        boostButton = (Button) findViewById(R.id.boostinternet);
        speedTestButton = (Button) findViewById(R.id.speedtest);
        statusText = (TextView) findViewById(R.id.speedviewtag);
        statusText.setMovementMethod(new ScrollingMovementMethod());
        speedometer = (ImageSpeedometer) findViewById(R.id.speedView);
        spinner = (ImageView) findViewById(R.id.spinner);




        //speededTest button OnClick Listener
        speedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialIfLoaded();

                // Start lengthy operation in a background thread
                new SpeedTestTask().execute();

                // The gauge is reset and both buttons stay disabled until the runnable below
                // re-enables them, which keeps a second run from overlapping this one.
                speedometer.setSpeedAt(0);
                speedometer.setTrembleDegree(0);
                spinner.setVisibility(View.VISIBLE);
                speedTestButton.setEnabled(false);
                boostButton.setEnabled(false);
                statusText.setText(getResources().getString(R.string.calculating_speed_msg));

                speedTestRunnable = new Runnable() {
                    @Override
                    public void run() {
                                // Checked 11 s after the click, whatever state the background task
                                // is in. A value still at zero counts as failure.
                                if (speedValue == 0) {

                                    statusText.setText(getResources().getString(R.string.something_wrong));
                                    speedometer.setTrembleDegree(0);
                                    speedometer.setSpeedAt(0);

                                } else {
                                    // Moves the needle to the measured value over 2000 ms, then
                                    // adds a slight tremble.
                                    speedometer.speedTo(speedValue, 2000L);
                                    speedometer.setTrembleDegree(0.3f);
                                    speedometer.setTrembleDuration(200);
                                    statusText.setText(getResources().getString(R.string.approximate));
                                    speedTestDone = true;

                                }
                                spinner.setVisibility(View.GONE);
                                boostButton.setEnabled(true);
                                speedTestButton.setEnabled(true);

                            }

                        };
                        // A fixed delay of 11 * 1000 = 11000 ms.
                        speedTestHandler.postDelayed(speedTestRunnable, 11*1000);

                    }
                });


        //boost button OnClick listener
        boostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInterstitialIfLoaded();

                boostButton.setEnabled(false);
                speedTestButton.setEnabled(false);
                statusText.setText(getResources().getString(R.string.enableBoostingText));
                spinner.setVisibility(View.VISIBLE);


                // Walks every installed application except this one, matching case-insensitively,
                // and treats each package name as a process name to kill. Each kill scans the
                // running-process list once, so the work grows with installed times running apps.
                List<ApplicationInfo> installedApplications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                for (final ApplicationInfo info : installedApplications) {
                    if (info.packageName.equalsIgnoreCase(getPackageName())) {
                        Log.d("TAG", "Skipping own package");
                        continue;
                    }
                    else {
                        killProcess(info.packageName);
                    }
                }

                // Completion is shown after a fixed 5500 ms whatever the kills did. The runnable
                // is kept in a field so a disconnect can remove it.
                boostHandler.postDelayed(boostRunnable = new Runnable()
                {
                    public void run() {

                        statusText.setText(getResources().getString(R.string.internet_optimized));
                        boostDone = true;
                        boostButton.setEnabled(true);
                        speedTestButton.setEnabled(true);
                        spinner.setVisibility(View.GONE);
                        // The positive button shows an interstitial if one is loaded, then opens
                        // the search page in a browser.
                        alertBuilder= new AlertDialog.Builder(MainActivity.this,R.style.AlertDialogTheme).setTitle(getResources().getString(R.string.internet_optimized)).setMessage(getResources().getString(R.string.launcherbrowser))
                                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Uri uri = Uri.parse("https://www.google.com");
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        MainActivity.this.showInterstitialIfLoaded();
                                        startActivity(browserIntent);
                                        dialogInterface.dismiss();
                                    }
                                }) .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();

                                    }
                                });


                        dialog = new Dialog(MainActivity.this);
                        // The Dialog built just above is replaced immediately by the one the
                        // builder creates.
                        dialog=alertBuilder.create();
                        dialog.show();
                    }
                }, 5500);



            }   //onClick closing bracket
        });


        //Navigation Drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

    } //onCreate closing bracket



    // Returns the pid of the named running process, or -1 if it is not running
        public int findProcessId(String processName){
            // Stays -1 when the manager is null or no running process name matches
            // case-insensitively. The loop stops at the first match.
            int processId = -1;
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
                    if (procInfo.processName.equalsIgnoreCase(processName)) {
                        processId = procInfo.pid;
                    }
                    if (processId != -1) {
                        break;
                    }
                }
            }
            return processId;
        }

        public void killProcess(String processName){
            // Only a package that currently has a matching running process is passed to
            // killBackgroundProcesses.
            if(activityManager!= null && findProcessId(processName) != -1){
                activityManager.killBackgroundProcesses(processName);
            }
    }


    // intenet connection verify
    private boolean isNetworkConnected(Context context) {

        try{
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        String type = "";
        // True requires a non-null active network that is also connected. A NullPointerException
        // anywhere in the check yields false.
        if (info != null && info.isConnected()) {
            if(info.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WiFi";
            }
            if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
                type = "3G/4G Network";
            }
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.connected_via) + type, Toast.LENGTH_SHORT).show();
            return true;
        }
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        return false; }catch (NullPointerException e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first. Otherwise the first press starts ExitTimer with 3000 ms
        // and shows a toast, and only a press while ExitTimer reports running lets the activity
        // finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (ExitTimer.isRunning()) {
                super.onBackPressed();
            } else {
                ExitTimer.start(3000L);
                Toast.makeText(getActivity(), getResources().getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Returns the activity itself, used as the toast context.
     */
    private Activity getActivity() {
        return this;
    }

    private void loadInterstitialAd() {
        Log.d("TAG", "showAd");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        // Only this first request carries the AdExtras bundle. The reload after the ad is closed
        // uses a plain request.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, AdExtras.create(this))
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load new ad in the background
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }
    /**
     * If no ad has loaded yet the call does nothing and nothing is queued, so the action goes on
     * without an ad.
     */
    private void showInterstitialIfLoaded() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void initBannerAd() {
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Banner Ads
        adView.loadAd(adRequest);
    }
        /**
         * The speed-test button is always re-enabled here, while boost needs a completed speed
         * test. The gauge shows the last static speedValue.
         */
        private void updateSpeedUi() {
        if (speedTestDone) {
            statusText.setText(getResources().getString(R.string.approximate));
            boostButton.setEnabled(true);
        } else {
            statusText.setText(getResources().getString(R.string.getstarted));
            boostButton.setEnabled(false);
        }
        speedometer.setSpeedAt(speedValue);
        speedTestButton.setEnabled(true);
    }

    /**
     * Matches the registerReceiver call in onCreate. A pending boost completion is removed, since
     * its dialog cannot be shown on a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
        boostHandler.removeCallbacks(boostRunnable);
  }


}
