package dk.tv2.android.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
