package app.speed.test.config;

// The speed test's settings: the download URL (system property speedtest.url) and the interval.
public class Settings {
  public static final String DEFAULT_URL = "http://speedtest.tele2.net/100MB.zip";
  private final String url;
  private final int intervalMillis;

  public Settings() {
    this(System.getProperty("speedtest.url", DEFAULT_URL), 10000);
  }
  public Settings(String url, int intervalMillis) {
    this.url = url;
    this.intervalMillis = intervalMillis;
  }
  public String getUrl() {
    return this.url;
  }
  public int getIntervalMillis() {
    return this.intervalMillis;
  }
}
