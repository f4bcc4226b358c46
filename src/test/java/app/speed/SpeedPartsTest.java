/*
 * Plain JUnit tests for the speed tracker, its snapshots and the HTTP version parser. The tracker
 * tests build Settings around an unused local port, and control time either by backdating the
 * start time or by sleeping past a very short interval.
 */
package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.speed.test.config.Settings;
import app.speed.test.model.Sample;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import protocol.HttpVersion;

public class SpeedPartsTest {

    @Test
    public void runningRunReportsProgressAgainstItsInterval() {
        SpeedTracker tracker = new SpeedTracker(new Settings("http://127.0.0.1:1/", 10000));
        assertFalse(tracker.isActiveOrFinished());
        // Backdating the start by 5 s against the 10,000 ms interval puts progress at half, and
        // the first check shows this holds even before startTimer.
        tracker.setStartTime(System.nanoTime() - TimeUnit.SECONDS.toNanos(5));
        assertTrue(tracker.snapshot(2, RoundingMode.HALF_UP, Sample.DOWNLOAD, System.nanoTime(), BigDecimal.ONE)
                .getProgressPercent() >= 50);
        tracker.startTimer();
        float progress = tracker.snapshot(2, RoundingMode.HALF_UP, Sample.DOWNLOAD, System.nanoTime(), BigDecimal.ONE)
                .getProgressPercent();
        // The upper bound of 60 leaves room for the real time that passes between setStartTime and
        // this snapshot.
        assertTrue(progress >= 50 && progress < 60);
        assertTrue(tracker.isStarted());
        // Being started is not enough to be active; the enabled flag must also be set.
        assertFalse(tracker.isActive());
        tracker.setEnabled(true);
        assertTrue(tracker.isActive());
        assertFalse(tracker.isFinished());
        tracker.stopTimer();
    }

    @Test
    public void endedRunReportsTheFullIntervalAndBitRate() throws Exception {
        SpeedTracker tracker = new SpeedTracker(new Settings("http://127.0.0.1:1/", 50));
        long start = System.nanoTime();
        tracker.setStartTime(start);
        tracker.addBytes(1000);
        tracker.addAccumulated(new BigDecimal(1000));
        tracker.startTimer();
        // A 300 ms sleep is well past the 50 ms interval, so by now the timer has ended the run.
        Thread.sleep(300);
        assertTrue(tracker.isFinished());
        assertFalse(tracker.isDelivered());
        tracker.setReported(true);
        assertTrue(tracker.isDelivered());
        SpeedSnapshot snapshot = tracker.snapshot(2, RoundingMode.HALF_UP, Sample.DOWNLOAD, System.nanoTime(), new BigDecimal(20000));
        assertEquals(100f, snapshot.getProgressPercent(), 0f);
        // The end time is capped at start plus 50 ms, even though snapshot was given the later
        // current time.
        assertEquals(start + TimeUnit.MILLISECONDS.toNanos(50), snapshot.getEndTimeNanos());
        assertEquals(0, new BigDecimal(20000).compareTo(snapshot.getRate()));
        // 20000 bytes per second times 8 gives 160000 bits per second.
        assertEquals(0, new BigDecimal(160000).compareTo(snapshot.getBitRate()));
    }

    @Test
    public void httpVersionReadsAndPrints() {
        HttpVersion version = new HttpVersion("HTTP/1.1");
        assertEquals(1, version.major);
        assertEquals(1, version.minor);
        assertEquals("HTTP/1.1", version.toString());
        // A string naming another protocol gives version 0.0.
        assertEquals("HTTP/0.0", new HttpVersion("FTP/1.1").toString());
    }
}
