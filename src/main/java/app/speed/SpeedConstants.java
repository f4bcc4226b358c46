package app.speed;

import java.math.BigDecimal;

public class SpeedConstants {
  public static final BigDecimal _BD_100 = new BigDecimal(100);
  // bytes to bits
  public static final BigDecimal velocityConversion = new BigDecimal(8);
}
