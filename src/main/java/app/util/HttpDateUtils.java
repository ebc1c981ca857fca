/*
 * Parses HTTP date headers in the "EEE, dd MMM yyyy HH:mm:ss z" form into epoch milliseconds,
 * using one shared US-locale SimpleDateFormat.
 */
package app.util;

import com.google.android.exoplayer2.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class HttpDateUtils {
	private static final SimpleDateFormat HTTP_DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

	public static long parseHttpDate(String header) {
		long timestampMillis = -1;
		try {
			// SimpleDateFormat is not thread-safe, so the shared instance is locked for each
			// parse.
			synchronized (HTTP_DATE_FORMAT) {
				timestampMillis = HTTP_DATE_FORMAT.parse(header).getTime();
			}
		} catch (Exception e) {
			Log.w("DateUtils", "Could not parse origin Date: " + e);
		}
		return timestampMillis;
	}
}
