package com.velnodex.util.net;

import android.text.TextUtils;

import com.velnodex.util.Constant;

import support.Log2;
import callback.Callback;
import listener.ListenerList;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A simple HTTP fetcher.
 */
public class HttpFetcher
{
	/**
	 * A cookie manager, shared by all fetches in the Application
	 */
	public static CookieManager cookieManager = new CookieManager();
	
	/** Our listeners. */
	private final ListenerList listeners = new ListenerList();

	/** The HTTP request being fetched */
	private final HttpRequest request;
	
	private ArrayList<String> redirectChain = new ArrayList<String>();

	/** Our private constructor */
	private HttpFetcher(final HttpRequest request, final Callback callback)
	{
		this.request = request;
		// A null callback is allowed. fetchSilently relies on it, and the response is then closed
		// unread.
		if (callback != null)
		{
			this.listeners.add(callback);
		}
	}

	/**
	 * Fetch a URL and inform the callback object.
	 *
	 * @param request The HTTP request to make.
	 * @param callback The callback object.
	 */
	public static void fetch(final HttpRequest request, final Callback callback)
	{
		if (request == null)
		{
			Log2.error(Constant.callerLocation(), "HTTP Request is null");
			return;
		}
		HttpFetcher fetcher = new HttpFetcher(request, callback);
		// Runs on the calling thread and blocks until every redirect has been followed and the
		// listeners have been told.
		fetcher.executeRequest(0);
	}

	/**
	 * Fetch a URL without listener callbacks.
	 *
	 * @param request The HTTP request.
	 */
	public static void fetchSilently(final HttpRequest request)
	{
		fetch(request, null);
	}

	/**
	 * Read an HTTP response.
	 * 
	 * @param fromCount the number of redirects followed so far
	 */
	private void executeRequest(int fromCount)
	{
		HttpURLConnection urlConn = null;
		HttpResponse response = null;
		URL url = null;
		int responseCode = 0;
		String responseMessage = "";
		// A fresh single-thread executor per hop runs only the ConnectionTimer, so the total
		// timeout applies to each request and redirect separately.
		final ExecutorService executor = Executors.newSingleThreadExecutor(); // create an executor for the timeout thread

		//records how far the request got before a failure
		int failureFlag = 0;
		try { // convert the URL string to a URL object
			url = new URL(request.getUrl());
			//get the connection
			ConnectionTimer timer;
			urlConn = (HttpURLConnection) url.openConnection();
			timer = new ConnectionTimer(urlConn, this.request.getTotalTimeout());
			urlConn.setReadTimeout(this.request.getReadTimeout());
			urlConn.setConnectTimeout(this.request.getConnectTimeout());
			urlConn.setRequestMethod("GET");
			urlConn.setDoInput(true);
			// Redirects are followed by hand below, so cookies are stored after each hop and can
			// be sent on the next one, and loops are caught through redirectChain.
			urlConn.setInstanceFollowRedirects(false);
			urlConn.setAllowUserInteraction(true);
			Iterator<Map.Entry<String, String>> iterator = request.getHeaders().entrySet().iterator(); //get the headers to write

			//write out headers
			while (iterator.hasNext())
			{
				Map.Entry<String, String> temp = iterator.next();
				urlConn.setRequestProperty(temp.getKey(), temp.getValue());
			}
			//get cookies from cache
			List<HttpCookie> cookies = cookieManager.getCookieStore().get(url.toURI());

			if (cookies != null && cookies.size() > 0) //add cookies to request if any
			{
				urlConn.setRequestProperty("cookie", TextUtils.join(";", cookies));
			}

			//execute the request here with connection timer thread running
			executor.execute(timer);
			Log2.log(2048, Constant.callerLocation(), "Executing HTTP request:" + request.getUrl());
			urlConn.connect(); //connect the socket
			failureFlag++; //socket connections are fine

			//create an http response object
			responseCode = urlConn.getResponseCode(); //get the response code
			InputStream istream;

			// getInputStream() throws for error statuses, so for 4xx and 5xx the body is read from
			// the error stream instead.
			if (responseCode < 400) //<400 reads input stream any other errors read error stream
			{
				istream = urlConn.getInputStream();
			} else
			{
				istream = urlConn.getErrorStream();
			}
			failureFlag++; //response stream opened

			responseMessage = urlConn.getResponseMessage();
			Map<String, List<String>> headerFields = urlConn.getHeaderFields();
			failureFlag++; //server downloaded successfully

			Log2.log(2048, Constant.callerLocation(), "The response is: " + responseCode);
			if (responseCode == 302) //indicates a redirect
			{
				Log2.log(2048, Constant.callerLocation(), "it's a 302");
			}
			//instantiate the response object
			response = new HttpResponse(headerFields, istream, responseCode, responseMessage);
			response.storeCookies(cookieManager.getCookieStore(), url.getHost());
		} catch (URISyntaxException | MalformedURLException uriException)
		{
			Log2.error(Constant.callerLocation(), "******* Malformed URL exception:" + uriException.getMessage()); //print error diagnostic statements
			response = new HttpResponse(Constant.ResponseErrorCode.ERR_MALFORMED_URL, responseCode, responseMessage);
		} catch (SocketTimeoutException toException) { //timeout possible on connect or read
			Log2.error(Constant.callerLocation(), "******* Socket Timeout exception:" +  toException.getMessage() + ", FLAG:" + failureFlag); //socket timeout thrown
			if (failureFlag != 0)
			{
				//read timeout, we downloaded some data, but some more was waiting
				response = new HttpResponse(Constant.ResponseErrorCode.ERR_READ_TIMEOUT, responseCode, responseMessage);
			} else
			{
				//connection timeout
				response = new HttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, responseMessage);
			}
		} catch (UnknownHostException e) { //the server location is not valid
			Log2.error(Constant.callerLocation(), "******* Unknown host exception:" + e.getMessage() + ", FLAG:" + failureFlag);
			response = new HttpResponse(Constant.ResponseErrorCode.ERR_UNRESOLVABLE_HOST, responseCode, responseMessage);
		} catch (IOException e) { //the response from the server has failed to download
			Log2.error(Constant.callerLocation(), "******* Server connection exception:" + e.getMessage() + ", FLAG:" + failureFlag); //failure on connection
			response = new HttpResponse(Constant.ResponseErrorCode.ERR_CONNECTION_FAILED, responseCode, "");
		} finally
		{
			// Interrupts the timer's sleep, so it returns without disconnecting a connection that
			// finished in time.
			executor.shutdownNow(); //stop the connection timer thread

			// Handle redirection
			if (responseCode >= 300 && responseCode <= 399 && fromCount < 10 && response != null) // Redirect to the new URL (recurse a maximum of 10 redirects)
			{
				// Records the URL being left, before the request is pointed at the Location
				// target.
				redirectChain.add(request.getUrl());
				List<String> locationHeader = response.getHeader("Location");

				// With no Location or several, the URL stays the same. hasVisited then finds it in
				// the chain and the redirect stops.
				if (locationHeader.size() == 1) //check if we have a location to redirect to
				{
					Log2.info(Constant.callerLocation(), "Location header:" + locationHeader.get(0));
					try
					{
						URI uri = new URI(locationHeader.get(0));
						if (uri.isAbsolute())
							request.setUrl(locationHeader.get(0)); //set the new redirect url
						else if (url != null)
						{
							// relative location: rebuild it from the original request's protocol, authority and path
							StringBuilder sb = new StringBuilder(url.getProtocol()); //get original request url
							if (locationHeader.get(0).startsWith("/")) //if location begins with "/" set all the rest
							{
								sb.append(":");
								if (!locationHeader.get(0).startsWith("//"))
								{
									sb.append("//");
									sb.append(url.getAuthority());
								}
							} else //give me the rest of url
							{
								sb.append("://");
								sb.append(url.getAuthority());
								String path = url.getPath();
								sb.append(path.isEmpty() ? "/" : path.substring(0, path.lastIndexOf('/') + 1));
							}
							sb.append(locationHeader.get(0));
							request.setUrl(sb.toString());
						} else
						{
							request.setUrl(locationHeader.get(0)); //set the new redirect url
							Log2.info(Constant.callerLocation(), "Redirect request likely to fail:" + request.getUrl());
						}
					} catch (Exception ex)
					{
						request.setUrl(locationHeader.get(0));
					}
				}
				// A target already in the chain ends the fetch here instead of recursing.
				if (hasVisited(request.getUrl()))
				{
					Log2.info(Constant.callerLocation(), "Stopping redirect to avoid infinite loop");
					redirectChain.clear();
					if (listeners.hasListeners())
					{
						listeners.notifyListeners(response);
					} else
					{
						response.close();
					}
					if (urlConn != null)
					{
						urlConn.disconnect();
					}
				} else
				{
					response.close();
					if (urlConn != null)
					{
						urlConn.disconnect();
					}
					executeRequest(fromCount + 1);
				}
			} else // Inform callback. We've received the response from the server or we couldn't redirect
			{
				if (listeners.hasListeners())
				{
					if (fromCount > 0 && response != null)
					{
						Log2.log(2048, Constant.callerLocation(), "Redirect: " + request.getUrl());
						response.setUrl(request.getUrl()); // Make the response appear to have come from the final redirect URL
					}
					listeners.notifyListeners(response);
				} else if (response != null)
				{
					response.close();
				}
				// The fetch is over, so the redirect chain starts from zero again.
				redirectChain.clear();
				if (urlConn != null)
				{
					urlConn.disconnect();
				}
			}
		}
	}

	/**
	 * Exact string match, so URLs that differ only in case or encoding count as different.
	 */
	private boolean hasVisited(String url)
	{
		for (String visited : redirectChain)
		{
			if (visited.equals(url))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * A connection timer.  Sleeps for the given timeout and then disconnects the
	 * connection.
	 */
	private class ConnectionTimer implements Runnable
	{
		/** The connection we're a timer for. */
		final HttpURLConnection connection;

		/** The timeout in milliseconds. */
		private final Integer timeoutMillis;

		/**
		 * Standard constructor.
		 *
		 * @param connection The connection to timeout.
		 * @param timeoutMillis The timeout, in milliseconds.
		 */
		ConnectionTimer(final HttpURLConnection connection, final Integer timeoutMillis)
		{
			this.connection = connection;
			this.timeoutMillis = timeoutMillis;
		}

		@Override
		public void run()
		{
			try
			{
				// An interrupt means the request already finished and shutdownNow stopped this
				// thread.
				Thread.sleep(this.timeoutMillis);
			} catch (final InterruptedException ignored) {
				return;
			}
			//Disconnect when the time runs out
			connection.disconnect();
			Log2.error(Constant.callerLocation(), "Timer thread closed HTTP connection, exiting");
		}
	}

	/**
	 * Basic utility to resolve a fully qualified URL from a partial URL path and a reference context.
	 *
	 * @param url the URL or path to resolve
	 * @param context the URL to resolve against
	 * @return resolved URL
	 */
	public static String resolveUrl(String url, String context)
	{
		try {
			URL neighbourURL = new URL(context);
			URL obj = new URL(neighbourURL, url);
			return obj.toString();
		}
		catch (Throwable t)
		{
			throw new RuntimeException(t);
		}
	}

	/**
	 * Safely parse a URL
	 *
	 * @param url the URL string
	 * @return the URL or null if invalid
	 */
	public static URL parseUrl(String url)
	{
		URL obj = null;
		try
		{
			// Any failure, including a null or malformed string, leaves obj null.
			obj = new URL(url);
		} catch (Throwable t)
		{
		}
		return obj;
	}

	/**
	 * Safely parse a URL and return the host name
	 *
	 * @param url the URL string
	 * @return the host name or null if invalid
	 */
	public static String getHost(String url)
	{
		String host = null;
		URL obj = parseUrl(url);
		if (obj != null)
			host = obj.getHost();
		return host;
	}
}
