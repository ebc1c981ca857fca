/*
 * Describes one outgoing HTTP fetch: the target URL, a header map, and connect, read and total
 * timeouts, with a retry count kept alongside. The proxy builds it with parse, which reads a raw
 * request head from a client socket. It takes the path after the leading slash as the URL and the
 * header lines as headers, and adds the default User-Agent when the client sent none. Defaults are
 * 5000 ms connect and read, 15000 ms total and 3 retries.
 */
package com.velnodex.util.net;

import android.text.TextUtils;

import com.velnodex.util.Constant;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class HttpRequest {

    /**
     * Map of header name to value string; getHeaders returns this same map, so changes made
     * through it reach this request.
     */
    private Map headers;
    private int connectTimeout;
    private int readTimeout;
    private int totalTimeout;
    private int retryCount;
    private String url;

    public HttpRequest(String url) {
        this.headers = new HashMap();
        this.connectTimeout = 5000;
        this.readTimeout = 5000;
        this.totalTimeout = 15000;
        this.retryCount = 3;
        this.url = url;
    }

    public HttpRequest(String url, String userAgent, int retryCount) {
        this(url);
        this.retryCount = retryCount;
        if (!TextUtils.isEmpty(userAgent)) {
            setUserAgent(userAgent);
        }
    }

    public HttpRequest(String url, String userAgent, int connectTimeoutMs, int readTimeoutMs, int totalTimeoutMs) {
        this(url, userAgent, 3);
        this.connectTimeout = connectTimeoutMs;
        this.readTimeout = readTimeoutMs;
        this.totalTimeout = totalTimeoutMs;
    }

    private HttpRequest(String url, Map headers, int connectTimeout, int readTimeout, int totalTimeout) {
        // Passing an empty user agent skips setUserAgent, and the parsed map then replaces the one
        // the chained constructor created, so the client's headers are kept as read.
        this(url, "", connectTimeout, readTimeout, totalTimeout);
        this.headers = headers;
    }

    /**
     * Returns null when no path was read. The default User-Agent is added only when no key spelled
     * exactly User-Agent exists, since the HashMap lookup is case-sensitive.
     */
    public static HttpRequest parse(BufferedReader bufferedReader, int connectTimeout, int readTimeout, int totalTimeout) {
        Map headers = new HashMap();
        String finalUrl = readRequestPath(bufferedReader, headers);
        if (TextUtils.isEmpty(finalUrl)) {
            return null;
        }
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", Constant.userAgent);
        }
        return new HttpRequest(finalUrl, headers, connectTimeout, readTimeout, totalTimeout);
    }

    /**
     * Reads the request line and headers up to the first blank line or the end of the stream.
     * The path is returned without its leading slash, unless reading fails part way.
     */
    static String readRequestPath(BufferedReader bufferedReader, Map headers) {
        String str = "";
        int i = 0;
        while (true) {
            String readLine;
            try {
                readLine = bufferedReader.readLine();
            } catch (Exception e) {
                return str;
            }
            if (readLine == null) {
                break;
            }
            // nextToken throws when the line holds only whitespace, and that is how the end of the
            // head is detected.
            try {
                new StringTokenizer(readLine).nextToken();
            } catch (Exception e) {
                // a blank line ends the request head
                break;
            }
            try {
                if (i == 0) {
                    // The request line's second word is the target, e.g. GET /live/a.m3u8 HTTP/1.1
                    // gives /live/a.m3u8; a line with no space throws here, the empty path is
                    // returned, and parse turns that into null.
                    str = readLine.split(" ")[1];
                } else {
                    // Only lines with exactly one colon are kept, and the value keeps the space
                    // after the colon, so Accept: x stores " x", while a value such as host:port
                    // is dropped.
                    String[] split = readLine.split(":");
                    if (split.length == 2 && headers != null) {
                        headers.put(split[0], split[1]);
                    }
                }
                i++;
            } catch (Exception e) {
                return str;
            }
        }
        return str.startsWith("/") ? str.substring(1) : str;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    Map getHeaders() {
        return this.headers;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public int getTotalTimeout() {
        return this.totalTimeout;
    }

    public String getUrl() {
        return this.url;
    }

    void putHeader(String str, String str2) {
        this.headers.put(str, str2);
    }

    public void setUserAgent(String str) {
        putHeader("User-Agent", str);
    }

    public void setUrl(String str) {
        this.url = str;
    }
}
