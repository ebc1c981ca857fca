/*
 * Turns DASH manifest bytes into an AnalyticManifest by streaming them through a SAX handler that
 * keeps only a few values. The handler takes the analytics and pause endpoints from the MPD
 * element's attributes and splits the text of the Location element into URL parts, a live id and a
 * session id. parse returns null on any parse error or when the Location text cannot be used, and
 * logs the cause.
 */
package analytic;

import com.velnodex.util.Constant;
import common.LogTag;
import support.Log2;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a DASH manifest (MPD) into an AnalyticManifest using SAX parsing.
 */
public abstract class DashParser
{
    /**
     * Any exception or error from setup or parsing is caught and logged, so callers get null
     * rather than an exception, including for empty or non-XML input.
     */
    public static AnalyticManifest parse(byte[] data)
    {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        AnalyticManifest manifest = null;

        try
        {
            // External entities and external DTD loading are switched off before the parser is
            // created, so the parser reads only the supplied bytes.
            disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");
            disableFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
            final SAXParser parser = factory.newSAXParser();
            final ManifestHandler handler = new ManifestHandler();
            parser.parse(bais, handler);

            if (!handler.isFailed())
            {
                // The whole raw document is handed on as the manifest content, together with the
                // extracted fields.
                manifest = handler.toManifest(new String(data));
            }
            else
            {
                Log2.error(LogTag.get(),
                        "Velnodex MPD could not be parsed");
            }
        }
        catch (Throwable e)
        {
            Log2.error(Constant.callerLocation(), "Failed to parse DASH manifest: " + e.getMessage());
        }

        return manifest;
    }

    /**
     * Turning off a feature the parser implementation does not know or support is ignored, so the
     * same code runs on parsers that lack these Apache or SAX feature names.
     */
    private static void disableFeature(SAXParserFactory factory, String feature) throws Exception
    {
        try
        {
            factory.setFeature(feature, false);
        }
        catch (SAXNotRecognizedException | SAXNotSupportedException e)
        {
            // Parser implementation does not offer this feature
        }
    }

    private static class ManifestHandler extends DefaultHandler
    {
        /**
         * Buffer for element text; startElement clears it, so at endElement it holds only the text
         * read since the most recent opening tag.
         */
        final StringBuilder sb = new StringBuilder();
        String sessionId;
        String location;

        String pauseUrl;
        String analyticsUrl;

        String protocol;
        String host;
        String port;
        String query;
        String liveId;

        /**
         * Matches the path and session part of the location, for example
         * "/csm/live/123/x.mpd;jsessionid=abc" gives live id "123" and session id "abc"; an "ext"
         * prefix before "live" is also accepted.
         */
        final static Pattern liveIdPattern = Pattern.compile("/csm/(?:ext)?live/(\\d+)/.+?;jsessionid=([^\\?\\s]+)");
        final static Pattern mpdNamePattern = Pattern.compile("\\d+?/(.+?.mpd);");
        /**
         * Set only while handling a Location element; without any Location element it stays false
         * and the manifest is built with null location fields.
         */
        boolean failed = false;

        AnalyticManifest toManifest(String content)
        {
            return failed ? null
                    : new AnalyticManifest(sessionId,
                            location,
                            protocol,
                            host,
                            port,
                            liveId,
                            query,
                            analyticsUrl,
                            pauseUrl,
                            2000,
                            content);
        }

        boolean isFailed()
        {
            return failed;
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException
        {
            super.characters(ch, start, length);
            sb.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException
        {
            super.endElement(uri, localName, qName);

            if (qName.equalsIgnoreCase("Location"))
            {
                // Splitting on "?" leaves the query out of loc[0], so the session id match stops
                // before the query string.
                location = sb.toString().trim();
                final String[] loc = location.split("\\?");
                try
                {
                    final URL url = new URL(location);
                    protocol = url.getProtocol();
                    host = url.getHost();
                    final int p = url.getPort();
                    // The port is left empty when the URL has none, rather than holding -1.
                    port = p == -1 ? "" : Integer.toString(p);
                    query = url.getQuery();

                    final Matcher matcher = liveIdPattern.matcher(loc[0]);
                    if (matcher.find())
                    {
                        liveId = matcher.group(1);
                        sessionId = matcher.group(2);
                    }
                    else
                    {
                        // A Location that is a valid URL but does not match the live id pattern
                        // also marks the parse as failed.
                        failed = true;
                    }
                }
                catch (MalformedURLException e)
                {
                    Log2.error(Constant.callerLocation(), "Failed to parse Location element: " + e.getMessage());
                    failed = true;
                }
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
            super.startElement(uri, localName, qName, attributes);
            sb.setLength(0);

            if (qName.equalsIgnoreCase("MPD"))
            {
                // Attributes that are absent come back as null and stay null in the manifest.
                analyticsUrl = attributes.getValue("analytics");
                pauseUrl = attributes.getValue("livePause");
            }
        }
    }
}
