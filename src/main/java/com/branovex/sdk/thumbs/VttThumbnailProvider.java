package com.branovex.sdk.thumbs;

import android.net.Uri;

import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This {@link ThumbnailProvider} implementation extracts thumbnail positions from a WebVTT file.
 * <p>
 * The start times are determined by the cue header's starting times and images are taken
 * from the cue payload, optionally with an xywh fragment selecting a tile.
 */
public class VttThumbnailProvider extends ThumbnailLoaderBase {
    // Used to read the WebVTT file
    private final ThumbnailSource source;

    public VttThumbnailProvider(
            ThumbnailSource.SourceFactory sourceFactory,
            PlayerController playerController,
            ThumbnailIndex options,
            Uri uri
    ) {
        super(sourceFactory, playerController, options, uri);
        source = sourceFactory.create();
    }

    @Override
    protected void loadThumbnails() throws IOException {
        // The whole file is held in memory.
        byte[] data = source.readBytes(uri);
        // The read can block; a provider destroyed in the meantime must not refill entries.
        if (destroyed.get()) {
            return;
        }
        VttParser parser = new VttParser(entries, uri);
        parser.parseBytes(data);
    }

    private static class VttParser {
        /**
         * Matches "start --> end [settings]"; only the start time is used.
         */
        static final Pattern CUE_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");
        /**
         * Four unsigned integers: x goes to column, y to row, w to tileWidth and h to tileHeight.
         * For example "xywh=0,90,160,90" gives column 0, row 90, tileWidth 160, tileHeight 90.
         */
        static final Pattern FRAGMENT_PATTERN = Pattern.compile("^xywh=(\\d+),(\\d+),(\\d+),(\\d+)$");
        private final EntryList output;
        private final Uri baseUri;

        /**
         * Resolves a (possibly relative) URI from a WebVTT file
         *
         * @param url the URL to resolve. This is either an absolute http(s) URL or a path
         *            relative to the WebVTT file's location.
         * @return The resolved absolute URI
         */
        private Uri resolveUri(String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return Uri.parse(url);
            }
            String trimmed = baseUri.toString();
            trimmed = trimmed.substring(0, trimmed.lastIndexOf('/'));
            return Uri.parse(trimmed).buildUpon().appendEncodedPath(url).build();
        }

        /**
         * Parses a VTT image segment
         *
         * @param image   the current image document
         * @param segment the segment to parse
         * @return the updated image document or null if parsing failed
         */
        private ThumbnailEntry parseSpriteFragment(String segment, ThumbnailEntry image) {
            String trimmed = segment.trim();
            String uri = trimmed;
            // A '#' at position 0 is not treated as a separator, so the whole segment becomes the
            // URI.
            if (trimmed.indexOf("#") > 0) {
                String[] parts = trimmed.split("#");
                // A second '#', or a trailing one that split() drops, skips the cue.
                if (parts.length != 2) {
                    Log.w("MediaCodecInfo", "Multiple anchors found, skipping " + segment);
                    return null;
                }
                uri = parts[0];
                Matcher submatch = FRAGMENT_PATTERN.matcher(parts[1]);
                // A fragment other than xywh is ignored, but only the part before '#' is kept as
                // the URI.
                if (submatch.matches()) {
                    try {
                        image.column = Integer.parseInt(submatch.group(1));
                        image.row = Integer.parseInt(submatch.group(2));
                        image.tileWidth = Integer.parseInt(submatch.group(3));
                        image.tileHeight = Integer.parseInt(submatch.group(4));
                    } catch (NumberFormatException e) {
                        Log.w("MediaCodecInfo", "Unable to parse grid coordinates, skipping " + segment);
                        return null;
                    }
                }
            }
            image.uri = resolveUri(uri);
            return image;
        }

        private void readHeader(BufferedReader r) throws IOException {
            String line = r.readLine();
            // The first line must be exactly "WEBVTT"; a byte order mark or text after it rejects
            // the whole file.
            if (line == null || !line.equals("WEBVTT")) {
                throw new IOException("Expected WEBVTT header. Got " + line);
            }
        }

        private ThumbnailEntry parseCueHeader(String line) {
            Matcher matcher = CUE_PATTERN.matcher(line);
            ThumbnailEntry entry = null;
            // Lines that don't match, such as cue identifiers, return null, so the next line is
            // tried as a header.
            if (matcher.matches()) {
                try {
                    long startUs = WebvttParserUtil.parseTimestampUs(matcher.group(1));
                    entry = new ThumbnailEntry();
                    entry.startTime = startUs;
                } catch (NumberFormatException e) {
                    entry = null;
                    Log.w("MediaCodecInfo", "Skipping cue with bad header: " + matcher.group());
                }
            }
            return entry;
        }

        /**
         * Parse the cues from an InputStream.
         * <p>
         * Every cue consist of two lines. A cue header containing the cue start time and
         * a segment link parsed using parseSpriteFragment
         *
         * @param stream the stream to read the cues from
         * @throws IOException thrown if the data couldn't be fully read
         */
        void parseStream(InputStream stream) throws IOException {
            // Cleared before the header check, so a rejected file leaves no entries.
            output.clear();
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(stream));
                readHeader(r);

                String line;
                ThumbnailEntry image = null;
                while ((line = r.readLine()) != null) {
                    // Blank lines are skipped in both states, so a blank line between a cue header
                    // and its payload does not break the pairing.
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    if (image != null) {
                        ThumbnailEntry res = parseSpriteFragment(line, image);
                        if (res != null) {
                            output.add(res);
                        }
                        // Reset after every payload line, parsed or not, so the next line is read
                        // as a header.
                        image = null;
                    } else {
                        image = parseCueHeader(line);
                    }
                }
            } finally {
                Util.closeQuietly(r);
            }
        }

        void parseBytes(byte[] bytes) throws IOException {
            parseStream(new ByteArrayInputStream(bytes));
        }

        private VttParser(EntryList l, Uri baseUri) {
            this.output = l;
            this.baseUri = baseUri;
        }
    }

}
