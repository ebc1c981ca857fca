package analytic;

import model.AdBreak;

import java.util.Arrays;

/**
 * Specialisation of AnalyticPayload stores reference to the AdBreak object that will be triggered from AnalyticParser.
 * 
 * @see AnalyticPayload
 */
public class VastPayload extends AnalyticPayload
{
  /**
   * Local reference to the parsed ad break data.
   */
  private final AdBreak vastDocument;

  /**
   * Constructor for VastPayload, store reference to handle received when poller fetches data; store time offset until
   * the Mechanism to poll again is actioned; store parsed data.
   * 
   * @param vastDocument
   *          - AdBreak containing all parsed Ad Break data.
   * @param bytes
   *          - Raw byte array holding analytic response.
   * @param timeOffsetInMillis
   *          - Time in millis the poller should wait before next fetch.
   */
  public VastPayload(AdBreak vastDocument, byte[] bytes, int timeOffsetInMillis)
  {
    // VmapPayload passes false at this position.
    super(bytes, true, timeOffsetInMillis);
    this.vastDocument = vastDocument;
  }

  /**
   * Return the VAST document.
   * 
   * @return AdBreak tied to this payload.
   */
  public AdBreak getVastDocument()
  {
    return vastDocument;
  }

  /**
   * Returns boolean if this VastPayload is the same as the argument.
   * 
   * @param obj
   *          - VastPayload to test equality on.
   */
  @Override
  public boolean equals(Object obj)
  {
    // Equality rests only on the exact class and the raw response bytes; the parsed AdBreak and
    // the poll offset are ignored. AnalyticPoller relies on this to skip rebroadcasting an
    // unchanged response.
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (getClass() != obj.getClass())
    {
      return false;
    }
    VastPayload other = (VastPayload)obj;
    if (data == null)
    {
      if (other.data != null)
      {
        return false;
      }
    }
    if (!Arrays.equals(data, other.data))
    {
      return false;
    }
    return true;
  }

  /**
   * Returns hashCode for this VastPayload object.
   */
  @Override
  public int hashCode()
  {
    // Hashes the same bytes that equals compares, keeping the two consistent.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((data == null) ? 0 : Arrays.hashCode(data));
    return result;
  }
}
