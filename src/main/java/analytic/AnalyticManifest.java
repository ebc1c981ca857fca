package analytic;

/**
 * What DashParser and HlsParser read from a stream's manifest for the analytics session: the
 * session and live ids, the player URL and its parts, the analytics and pause URLs, the ad break
 * timeout in millis and the manifest text.
 */
public class AnalyticManifest
{
  private final String sessionId;
  private final String playerUrl;
  private final String protocol;
  private final String host;
  private final String port;
  private final String liveId;
  private final String query;
  private final String analyticsUrl;
  private final String pauseUrl;
  private final int breakTimeout;
  private final String content;

  public AnalyticManifest(String sessionId, String playerUrl, String protocol, String host, String port,
      String liveId, String query, String analyticsUrl, String pauseUrl, int breakTimeout, String content)
  {
    this.sessionId = sessionId;
    this.playerUrl = playerUrl;
    this.protocol = protocol;
    this.host = host;
    this.port = port;
    this.liveId = liveId;
    this.query = query;
    this.analyticsUrl = analyticsUrl;
    this.pauseUrl = pauseUrl;
    this.breakTimeout = breakTimeout;
    this.content = content;
  }

  public String getPlayerUrl()
  {
    return playerUrl;
  }

  public String getAnalyticsUrl()
  {
    return analyticsUrl;
  }

  public int getBreakTimeout()
  {
    return breakTimeout;
  }
}
