/*
 * Tracks one timed measurement. Callers add bytes and an accumulated amount, set a start time and
 * call startTimer; a Timer thread then marks the run finished once the settings' interval has
 * passed. snapshot combines these counters with a rolling average supplied by the caller into a
 * SpeedSnapshot. Until the timer fires, progress is reported as a share of the interval, and after
 * that as 100. isActive needs both setEnabled(true) and startTimer, while isDelivered needs
 * setReported(true) and the timer having fired.
 */
package app.speed;

import app.speed.test.config.Settings;
import app.speed.test.model.Sample;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SpeedTracker {
  private final Settings settings;
  private long byteCount;
  private long startTimeNanos;
  private List<BigDecimal> samples = Collections.synchronizedList(new ArrayList<BigDecimal>());
  private BigDecimal accumulatedValue = BigDecimal.ZERO;
  private boolean enabled;
  private boolean started;
  private boolean reported;
  private boolean finished;
  private int streamCount;
  private Timer timer;
  /**
   * Set only by the timer task. Once set, snapshot reports a fixed 100 percent and an end time of
   * start plus interval instead of measured time.
   */
  private boolean fixedRate;
  private int intervalMillis;

  public SpeedTracker(Settings settings) {
    this.settings = settings;
    this.intervalMillis = settings.getIntervalMillis();
  }

  // Builds a snapshot from the elapsed progress and the averaged samples.
  public SpeedSnapshot snapshot (int precision, RoundingMode roundingMode, Sample type, long currentTimeNanos, BigDecimal rollingAverage) {
    BigDecimal progressPercent = BigDecimal.ZERO;
    // A start time of zero means setStartTime was not called, so progress stays zero.
    if (startTimeNanos != 0) {
    if (!fixedRate) {
    final long completedTransferTime = System.nanoTime() - startTimeNanos;
    // Progress is elapsed nanoseconds, read from System.nanoTime rather than the currentTimeNanos
    // argument, times 100 and divided by the interval in nanoseconds. For example, a 10000 ms
    // interval with 2.5e9 ns elapsed gives 2.5e11 / 1e10 = 25.
    progressPercent = new BigDecimal(completedTransferTime).multiply(SpeedConstants.ONE_HUNDRED)
                                           .divide(new BigDecimal(this.intervalMillis).multiply(new BigDecimal(TimeUnit.MILLISECONDS.toNanos(1))), precision, roundingMode);
    } else
    progressPercent = SpeedConstants.ONE_HUNDRED;
    }

    BigDecimal sum = BigDecimal.ZERO;
    for (BigDecimal sample : this.samples)
    sum = sum.add(sample);

    final BigDecimal finalValue;
    if (!this.samples.isEmpty()) {
    sum = sum.add(rollingAverage);
    // The divisor is the sample count plus byteCount divided by accumulatedValue, so
    // accumulatedValue must be nonzero here or divide throws ArithmeticException. For example,
    // samples 10 and 20, rolling average 30, byteCount 200 and accumulated 100 give 60 / (2 + 2) =
    // 15.
    finalValue = sum.divide(new BigDecimal(this.samples.size()).add(new BigDecimal(this.byteCount).divide(this.accumulatedValue, precision, roundingMode)), precision, roundingMode);
    } else
    finalValue = rollingAverage;

    final BigDecimal bitRate = finalValue.multiply(SpeedConstants.velocityConversion);
    // longValueExact throws ArithmeticException if accumulatedValue has a nonzero fraction or lies
    // outside the long range.
    return new SpeedSnapshot(type, progressPercent.floatValue(), this.startTimeNanos, !this.fixedRate ? currentTimeNanos : new BigDecimal(startTimeNanos).add(new BigDecimal(intervalMillis).multiply(new BigDecimal(TimeUnit.MILLISECONDS.toNanos(1)))).longValue(), this.byteCount,
                this.accumulatedValue.longValueExact(), finalValue, bitRate, this.streamCount);
  }
  // Starts a run of the settings' interval on the timer. When the interval is over the run is
  // finished and snapshots report the full interval.
  public void startTimer() {
    this.started = true;
    this.timer = new Timer();
    // One-shot task that runs on the Timer's own thread after intervalMillis. started is already
    // true before it is scheduled.
    this.timer.schedule(new TimerTask() {
      @Override
      public void run() {
        fixedRate = true;
        finished = true;
      }
    }, this.intervalMillis);
  }
  /**
   * Does nothing if startTimer was never called. Cancelling before the interval ends drops the
   * task, so finished then stays false.
   */
  public void stopTimer() {
    final Timer timer = this.timer;
    if (timer != null) {
    timer.cancel();
    timer.purge();
    }
  }
  public boolean isActive () {
    return this.enabled && this.started;
  }
  public boolean isDelivered () {
    return this.reported && finished;
  }
  public void addBytes (int byteCount) {
    this.byteCount += byteCount;
  }
  public void setStartTime(long startTimeNanos) {
    this.startTimeNanos = startTimeNanos;
  }
  public void addAccumulated (BigDecimal amount) {
    this.accumulatedValue = this.accumulatedValue.add(amount);
  }
  public void setEnabled (boolean enabled) {
  this.enabled = enabled;
  }
  public boolean isStarted () {
    return this.started;
  }
  public boolean isFinished () {
    return this.finished;
  }
  public void setReported(boolean reported) {
  this.reported = reported;
  }
  public boolean isActiveOrFinished() {
    return this.started || this.finished;
  }
}
