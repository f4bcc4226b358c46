/*
 * Runs one timed download on a background thread and publishes the result through MainActivity's
 * static speedValue. onPreExecute zeroes that value first, so a non-OK response or any exception
 * leaves 0. The background step reads until the stream ends or the tracker reports the interval
 * over. It then computes the bytes per second itself, and passes them to the tracker's snapshot,
 * whose bit rate is eight times that figure.
 */
package com.torrivo.speedbooster;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.speed.SpeedSnapshot;
import app.speed.SpeedTracker;
import app.speed.test.config.Settings;
import app.speed.test.model.Sample;

/**
 * Downloads the speed-test file for at most the settings' interval and sets
 * MainActivity.speedValue to the measured rate in Mbit/s. A failure leaves it at 0.
 */
public class SpeedTestTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
        MainActivity.speedValue = 0;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Settings settings = new Settings();
        SpeedTracker tracker = new SpeedTracker(settings);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(settings.getUrl()).openConnection();
            connection.setConnectTimeout(settings.getIntervalMillis());
            connection.setReadTimeout(settings.getIntervalMillis());
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            tracker.addAccumulated(new BigDecimal(connection.getContentLength()));
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long bytes = 0;
            long startTime = System.nanoTime();
            tracker.setStartTime(startTime);
            tracker.startTimer();
            int read;
            // The finished check comes before read, so once the interval ends no more bytes are
            // pulled, even if the stream has more.
            while (!tracker.isFinished() && (read = in.read(buffer)) != -1) {
                tracker.addBytes(read);
                bytes += read;
            }
            // If the timer cut the run short, the end is pinned to start plus the interval, to
            // match the tracker; if the stream ended first, the real time is used.
            long endTime = tracker.isFinished()
                    ? startTime + TimeUnit.MILLISECONDS.toNanos(settings.getIntervalMillis()) : System.nanoTime();
            // For example, 5,000,000 bytes over 10,000,000,000 ns gives 5,000,000 × 1e9 / 1e10 =
            // 500000.000 bytes per second. The max(1, …) keeps the divisor from being zero.
            BigDecimal perSecond = new BigDecimal(bytes).multiply(new BigDecimal(TimeUnit.SECONDS.toNanos(1)))
                    .divide(new BigDecimal(Math.max(1, endTime - startTime)), 3, RoundingMode.HALF_UP);
            SpeedSnapshot snapshot = tracker.snapshot(3, RoundingMode.HALF_UP, Sample.DOWNLOAD, endTime, perSecond);
            // Continuing the example, 500,000 bytes/s is 4,000,000 bit/s, which is stored as 4.0
            // Mbit/s.
            MainActivity.speedValue = snapshot.getBitRate().floatValue() / 1000000f;
        } catch (Exception e) {
            Log.e("SpeedTestTask", "speed test failed", e);
        } finally {
            tracker.stopTimer();
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
