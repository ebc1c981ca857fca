package analytic;

import com.velnodex.android.hls.analytic.Session;
import com.velnodex.android.xml.AnalyticParser;
import com.velnodex.util.net.HttpResponse;
import common.LogTag;
import support.Log2;
import support.ParseUtils;
import callback.Callback;
import callback.CallbackResult;
import listener.ListenerList;
import callback.ListenerSource;
import com.velnodex.util.net.HttpPoller;

import java.util.List;
import java.util.Map;

/**
 * Class manages retrieval of either VAST or VMAP data from the Analytic Poller; Analytic Poller is started and stopped once created and can be
 * shutdown.
 * <p>
 * If the response contained XML content then new AnalyticPayload is triggered, this new AnalyticPayload variation (inheritor) can be established
 * by way of Class name.
 */
public class AnalyticPoller implements ListenerSource
{
  /**
   * Keep reference to the last payload triggered at client; last payload used to avoid broadcasting duplicated data.
   */
  private AnalyticPayload lastPayload = null;

  /**
   * Local reference to the visitors Session.
   */
  private final Session session;

  /**
   * Local reference to Flag used to stop/ start the mechanism that polls from Analytics.
   */
  private boolean started;

  /**
   * local reference to the request that polls the Analytic Endpoint.
   */
  private HttpPoller requester;

  /**
   * List that stores reference to the Clients callbacks.
   */
  private final ListenerList listeners = new ListenerList();

  /**
   * Ctor - accepts the HTTP endpoint for Analytics and the session reference.
   * 
   * @param url
   *          - endpoint for the Velnodex analytic server.
   * @param session
   *          - Clients session handle.
   */
  public AnalyticPoller(String url, Session session)
  {
    // The session is assigned before initPoller runs, because initPoller reads its options and
    // handleResponse later reads its timeout.
    this.session = session;
    // Initialise poller
    initPoller(url);
  }

  /**
   * Initialise the base functionality for the HTTP poller.
   * 
   * @param url
   *          - endpoint to request content from.
   */
  private void initPoller(String url)
  {
    Log2.log(256, LogTag.get(), "Analytic Poller initialising with url: " + url);

    // Create the poller
    requester = new HttpPoller(url);

    // Add the callback for when the response is prepared
    final Callback c = new Callback()
    {
      @Override
      public void onResult(CallbackResult r)
      {
        handleResponse((HttpResponse)r.getValue());
      }
    };

    // Every response from the requester goes through handleResponse, whether or not this poller is
    // started.
    requester.addListener(c);
  }

  /**
   * Handles the response triggered from Analytic Endpoint.
   * 
   * @param r
   *          - Server response, could include Analytic data or fail for any reason.
   */
  private void handleResponse(HttpResponse r)
  {
    // Seconds since the epoch, used only in the log line below.
    final Long timeCall = System.currentTimeMillis() / 1000L;
    Log2.log(4, LogTag.get(), "XML content returned at: " + timeCall.toString());

    String logMessage = "";
    // Assume default time offset.
    int offset = session.getTimeout();

    // Only a started poller checks the status code and reschedules. When stopped, the content is
    // still parsed, with the session timeout as offset, and the poll interval is left unchanged.
    if (started)
    {
      if (r.getStatusCode() == 200)
      {
        // Fetch the Retry-After header
        final Map<String, List<String>> headers = r.getHeaders();
        // Only the first Retry-After value counts. A missing header, or a value that parses to
        // null, falls back to the session timeout; "Retry-After: 5" gives 5000 millis.
        List<String> l = headers == null ? null : headers.get("Retry-After");
        Integer i = l == null ? null : ParseUtils.parseInteger(l.get(0));

        // Convert header value to milliseconds
        offset = i == null ? session.getTimeout() : i * 1000;
        // Update poller properties
        requester.setPollInterval(offset);

        logMessage = ", Analytic Poller scheduled in: " + offset + " millis";
      }
      else
      {
        // A failed poll is not parsed. lastPayload is kept and listeners are not notified, so the
        // next good response is still compared against it.
        Log2.log(4, LogTag.get(), "Analytic Poll failed, poll again in: " + session.getTimeout() + " millis");
        // Update offset
        requester.setPollInterval(session.getTimeout());
        // Exit handleResponse
        return;
      }
    }

    // Log the raw data when dump logging is active.
    if ((Log2.flags & 8) > 0)
    {
      Log2.log(8, LogTag.get(), "XML data: " + new String(r.getContent()));
    }

    // Parse data into  object.
    AnalyticPayload payload = AnalyticParser.parse(r.getContent(), session, offset);
    // Clearing lastPayload means the next non-null payload is always broadcast, even if its bytes
    // match the one before the empty poll.
    if (payload == null)
    {
      Log2.log(4, LogTag.get(), "Analytic Poll complete, no data" + logMessage);
      // Allow the update to contain null values
      lastPayload = null;
    }
    else
    {
      // Track progression of VAST/ VMAP poll for debugging
      String type = (payload.isVast()) ? "(VAST) " : "(VMAP) ";
      // Payload equality compares only the raw response bytes, so an unchanged body is not
      // rebroadcast even when its Retry-After offset differs.
      if (payload.equals(lastPayload))
      {
        Log2.log(4, LogTag.get(), "Analytic Poll complete, content unchanged" + logMessage);
      }
      else
      {
        Log2.log(4, LogTag.get(), type + "Analytic Poll complete, new data" + logMessage);
        // Store the payload for future comparisons.
        lastPayload = payload;
        // Notify listeners of change.
        listeners.notifyListeners(payload);
      }
    }
  }

  /**
   * Add listener to set containing all listeners which this source notifies on event occurrence.
   * 
   * @param e
   *          - Listener that this source will notify.
   */
  @Override
  public void addListener(Callback e)
  {
    listeners.add(e);
  }

  /**
   * Remove listener from set of all listeners which this source notifies on event occurrence. If this listener is not in the set then nothing is
   * removed.
   * 
   * @param e
   *          - Listener to remove from the listener list.
   */
  @Override
  public void removeListener(Callback e)
  {
    listeners.remove(e);
  }

  /**
   * Return value of started flag.
   * 
   * @return - Current value of started.
   */
  public boolean isStarted()
  {
    return started;
  }

  /**
   * Shuts down this poller.
   */
  public void shutdown()
  {
    // Stopping first clears the started flag before the requester is shut down.
    stop();
    requester.shutdown();
    Log2.log(256, LogTag.get(), "Analytic Poller shutdown");
  }

  /**
   * Starts the poller.
   */
  public synchronized void start()
  {
    // Synchronized and guarded by the flag, so repeated start calls start the requester only once.
    if (!started)
    {
      started = true;
      requester.start();

      Log2.log(256, LogTag.get(), "Analytic Poller started");
    }
  }

  /**
   * Stops the poller.
   */
  public synchronized void stop()
  {
    if (started)
    {
      requester.stop();
      started = false;

      Log2.log(256, LogTag.get(), "Analytic Poller stopped");
    }
  }
}
