/*
 * Two shared BigDecimal constants: one hundred, and the factor eight.
 */
package app.speed;

import java.math.BigDecimal;

public class SpeedConstants {
  public static final BigDecimal ONE_HUNDRED = new BigDecimal(100);
  // bytes to bits
  public static final BigDecimal velocityConversion = new BigDecimal(8);
}
