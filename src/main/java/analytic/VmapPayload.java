package analytic;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Specialisation of AnalyticPayload stores reference to the AdBreaks object that will be triggered from AnalyticParser.
 * 
 * @see AnalyticPayload
 */
public class VmapPayload extends AnalyticPayload
{
  /**
   * Local reference to the list that stores each parsed ad break; organised time order.
   */
  private final List adBreaks;

  private final Date endTime;
  private final int offset;
  private final Date startTime;
  private final String sourceUrl;
  private final String tag;
  private final String title;

  /**
   * Constructor for VmapPayload, store reference to handle received when poller fetches data; store time offset until
   * the Mechanism to poll again is actioned; store parsed data.
   * 
   * @param adBreaks
   *          - List of all parsed ad breaks.
   * @param title
   *          - Programme title.
   * @param offset
   *          - Programme time offset.
   * @param sourceUrl
   *          - Programme source url.
   * @param tag
   *          - Programme tag.
   * @param startTime
   *          - Programme start time.
   * @param endTime
   *          - Programme end time.
   * @param bytes
   *          - Raw byte array holding analytic response.
   * @param timeOffsetInMillis
   *          - Time in millis the poller should wait before next fetch.
   */
  public VmapPayload(List adBreaks, String title, int offset, String sourceUrl, String tag, Date startTime,
      Date endTime, byte[] bytes, int timeOffsetInMillis)
  {
    // Passes false where VastPayload passes true.
    super(bytes, false, timeOffsetInMillis);
    // A null list becomes the shared empty list. Otherwise callers get a read-only view, so later
    // changes to the list passed in still show through it.
    this.adBreaks = (adBreaks == null) ? Collections.EMPTY_LIST : Collections.unmodifiableList(adBreaks);
    this.sourceUrl = sourceUrl;
    this.offset = offset;
    this.title = title;
    this.tag = tag;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  /**
   * Return list of parsed ad breaks.
   * 
   * @return unmodifiable list of parsed ad breaks.
   */
  public List getAdBreaks()
  {
    return adBreaks;
  }

  /**
   * Returns boolean if this VmapPayload is the same as the argument.
   * 
   * @param obj
   *          - VmapPayload to test equality on.
   */
  @Override
  public boolean equals(Object obj)
  {
    // Only the exact class and the raw bytes decide equality. Title, times, tag, source URL and ad
    // breaks are ignored, and a VMAP payload never equals a VAST one even with identical bytes.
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
    VmapPayload other = (VmapPayload)obj;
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
   * Returns hashCode for this VmapPayload object.
   */
  @Override
  public int hashCode()
  {
    // Built from the bytes alone, matching equals.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((data == null) ? 0 : Arrays.hashCode(data));
    return result;
  }
}
