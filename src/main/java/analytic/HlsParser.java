/*
 * Rewrites an HLS master playlist so that stream and media URIs are absolute, and builds an
 * AnalyticManifest from it. Each line is either a tag or a stream URI: plain tags are collected by
 * name, media tags have their URI attribute resolved against the base path, and stream lines are
 * resolved and give the first session id and host found. The analytics and pause URLs come from
 * the collected tags, and the live id, port and query come from the playlist URL. Input without
 * "#EXT-X-STREAM-INF:" returns null.
 */
package analytic;

import android.text.TextUtils;
import android.util.Base64;
import com.velnodex.util.net.HttpFetcher;
import common.LogTag;
import support.Log2;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an HLS master playlist into an AnalyticManifest, resolving stream and media URIs against the base path.
 */
public abstract class HlsParser
{
    private final static Pattern basePathPattern = Pattern.compile("^([^;?]*/)");
    /**
     * Finds the first line that does not start with "#"; for a single-line URL this is the whole
     * URL.
     */
    private final static Pattern firstLinePattern = Pattern.compile("(?ms)^([^#].+?)$");
    private final static Pattern sessionPattern = Pattern.compile(";jsessionid=([^?]+)");

    public static AnalyticManifest parse(String url, String manifest, String basePath)
    {
        String sessionId = null;
        String host = null;

        // With no usable base path the default becomes an empty string, and stream lines are then
        // left unresolved.
        if (TextUtils.isEmpty(basePath))
        {
            // Default basePath to the directory part of the url when unspecified
            final Matcher m = firstLinePattern.matcher(url);
            if (m.find())
            {
                final Matcher bpm = basePathPattern.matcher(m.group(1));
                basePath = bpm.find() ? bpm.group(1) : "";
            }
            else
            {
                basePath = "";
            }
        }

        final Map<String, String> tags = new HashMap<>();
        if (manifest.contains("#EXT-X-STREAM-INF:"))
        {
            final StringBuilder sanitisedManifest = new StringBuilder();
            // Breaks are split on "\n" with an optional "\r"; a run of several "\n" characters
            // counts as one break.
            final String[] lines = manifest.split("\\r?\\n+");
            // Captures NAME=value pairs where the value is either a quoted string or runs to the
            // next comma, so commas inside quotes do not split a value.
            final Pattern attributesPattern = Pattern.compile("(?:,?)([A-Z0-9-]+?)[=](\".*?\"|[^\",]+)(?=,|\\s*$)", Pattern.MULTILINE);
            Matcher m;

            for (String l : lines)
            {
                // Check if line is tag or stream resource
                if (l.startsWith("#"))
                {
                    final int s = l.indexOf(':');

                    if (s != -1)
                    {
                        final String tagValue = l.substring(s + 1);

                        // Tags whose name has neither MEDIA nor STREAM are kept in the tag map,
                        // with a later duplicate replacing an earlier one; lines without a colon,
                        // such as a bare header tag, are copied through unchanged.
                        if (!l.substring(0, s).contains("MEDIA") && !l.substring(0, s).contains("STREAM"))
                        {
                            tags.put(l.substring(0, s), tagValue);
                        }
                        else if (!l.substring(0, s).contains("X-STREAM"))
                        {
                            m = attributesPattern.matcher(tagValue);

                            final Map<String, String> attributes = new HashMap<>();
                            while (m.find())
                            {
                                if (m.groupCount() == 2)
                                {
                                    attributes.put(m.group(1), m.group(2));
                                }
                            }

                            if (attributes.size() > 0)
                            {
                                for (Map.Entry<String, String> attribute : attributes.entrySet())
                                {
                                    if (attribute.getKey().equals("URI"))
                                    {
                                        // Strip the surrounding quotes before resolving
                                        final String base = attribute.getValue().substring(1, attribute.getValue().length() - 1);
                                        final String resolvedTag = HttpFetcher.resolveUrl(base, basePath);
                                        // When the URI cannot be resolved the original line is
                                        // kept.
                                        if (resolvedTag != null)
                                        {
                                            attribute.setValue("\"" + resolvedTag + "\"");

                                            // The tag is rebuilt from the map, so attributes come
                                            // out in HashMap order rather than the order they had
                                            // in the playlist.
                                            StringBuilder newTagValues = new StringBuilder();
                                            for (Map.Entry<String, String> e : attributes.entrySet())
                                            {
                                                if (newTagValues.length() > 0)
                                                {
                                                    newTagValues.append(",");
                                                }
                                                newTagValues.append(e.getKey());
                                                newTagValues.append("=");
                                                newTagValues.append(e.getValue());
                                            }
                                            l = l.substring(0, s) + ":" + newTagValues.toString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(basePath))
                    {
                        l = HttpFetcher.resolveUrl(l, basePath);
                    }

                    // Only the first stream line that carries a session id and the first host
                    // found are kept.
                    if (sessionId == null)
                    {
                        m = sessionPattern.matcher(l);
                        if (m.find())
                        {
                            sessionId = m.group(1);
                        }
                    }

                    if (host == null)
                    {
                        host = HttpFetcher.getHost(l);
                    }
                }

                sanitisedManifest.append(l).append('\n');
            }

            String aUrl = tags.get("#EXT-X-VELNODEX-ANALYTICS-URL");
            String pUrl = tags.get("#EXT-X-VELNODEX-PAUSE");

            if (aUrl == null)
            {
                Log2.error(LogTag.get(),
                        "Analytic Url not present in Velnodex HLS manifest");
            }
            else
            {
                // Quotes around the tag values are removed; the pause URL is only stripped when an
                // analytics URL was found.
                aUrl = aUrl.replaceAll("\"", "");
                pUrl = pUrl == null ? null : pUrl.replaceAll("\"", "");
            }

            String protocol;
            String port;
            String liveId;

            final URL location = HttpFetcher.parseUrl(url);
            // Returns null when the playlist URL cannot be parsed or no stream line gave a host.
            if (location != null && host != null)
            {
                protocol = location.getProtocol();
                int p = location.getPort();
                // Unlike the DASH parser, the port keeps its ":" prefix here so it can be placed
                // straight after the host.
                port = p == -1 ? "" : ":" + Integer.toString(p);

                // The live id is the last path segment without ".m3u8", for example
                // "/live/abc.m3u8" gives "abc".
                liveId = location.getPath().substring(location.getPath().lastIndexOf('/') + 1);
                if (liveId.endsWith(".m3u8"))
                {
                    liveId = liveId.substring(0, liveId.length() - 5);
                }

                String query = location.getQuery();
                if (!TextUtils.isEmpty(query) && query.contains("ss.sig="))
                {
                    // When the query carries "ss.sig=", the playlist URL's host is appended
                    // Base64-encoded as the "yo.oh" parameter.
                    query += "&yo.oh=" + Base64.encodeToString(location.getHost().getBytes(), Base64.NO_WRAP);
                }

                // The location is rebuilt with the host taken from the stream lines and the port,
                // path and query taken from the playlist URL, with the session id inserted as a
                // ";jsessionid=" path parameter.
                final StringBuilder sb = new StringBuilder();
                sb.append(protocol);
                sb.append("://");
                sb.append(host);
                sb.append(port);
                sb.append(location.getPath());
                sb.append(";jsessionid=");
                sb.append(sessionId);
                if (!TextUtils.isEmpty(query))
                {
                    sb.append("?");
                    sb.append(query);
                }

                return new AnalyticManifest(sessionId,
                        sb.toString(),
                        protocol,
                        host,
                        port,
                        liveId,
                        query,
                        aUrl,
                        pUrl,
                        2600,
                        sanitisedManifest.toString());
            }
        }

        return null;
    }
}
