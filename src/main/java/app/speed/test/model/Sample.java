package app.speed.test.model;

// What a speed snapshot is of.
public enum Sample {
  DOWNLOAD
}
