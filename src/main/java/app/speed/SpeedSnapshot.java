/*
 * An immutable value holding one measurement that the tracker's snapshot call returns. The
 * constructor stores its nine arguments exactly as given. Only the progress, the end time and the
 * two rates have getters.
 */
package app.speed;

import app.speed.test.model.Sample;

import java.math.BigDecimal;

// One reading of a SpeedTracker: progress, times, byte counts and rates.
public class SpeedSnapshot {
  private final Sample type;
  private final float progressPercent;
  private final long startTimeNanos;
  private final long endTimeNanos;
  private final long byteCount;
  private final long accumulated;
  private final BigDecimal rate;
  private final BigDecimal bitRate;
  private final int streamCount;

  public SpeedSnapshot (Sample type, float progressPercent, long startTimeNanos, long endTimeNanos, long byteCount, long accumulated, BigDecimal rate, BigDecimal bitRate, int streamCount) {
    this.type = type;
    this.progressPercent = progressPercent;
    this.startTimeNanos = startTimeNanos;
    this.endTimeNanos = endTimeNanos;
    this.byteCount = byteCount;
    this.accumulated = accumulated;
    this.rate = rate;
    this.bitRate = bitRate;
    this.streamCount = streamCount;
  }
  public float getProgressPercent () {
    return this.progressPercent;
  }
  /**
   * For a run the timer has ended, the test shows the tracker reporting start plus the interval
   * here, not the later time passed to snapshot.
   */
  public long getEndTimeNanos () {
    return this.endTimeNanos;
  }
  // per second
  public BigDecimal getRate () {
    return this.rate;
  }
  // per bit: the rate per second times 8
  public BigDecimal getBitRate () {
    return this.bitRate;
  }
}
