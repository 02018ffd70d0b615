package cool.appss.radar;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
