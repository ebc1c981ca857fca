package analytic;

/**
 * A parsed analytics poll response: the raw response bytes, whether it was VAST (else VMAP), and
 * the time in millis the poller waits before its next fetch. VastPayload and VmapPayload compare
 * on the bytes.
 */
public abstract class AnalyticPayload
{
  protected final byte[] data;
  private final boolean vast;
  private final int timeout;

  protected AnalyticPayload(byte[] bytes, boolean vast, int timeOffsetInMillis)
  {
    this.data = bytes;
    this.vast = vast;
    this.timeout = timeOffsetInMillis;
  }

  public boolean isVast()
  {
    return vast;
  }

  public int getTimeout()
  {
    return timeout;
  }
}
