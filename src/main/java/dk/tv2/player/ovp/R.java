package dk.tv2.player.ovp;

public final class R {
  private R() {}

  public static final class string {
    public static int app_name = 2131886115;

    private string() {}
  }
}
