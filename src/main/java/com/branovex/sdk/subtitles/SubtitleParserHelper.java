/*
 * Sends subtitle samples to a native parser and renderer. The public methods post messages to a
 * Handler on the supplied looper, and handleMessage handles every format change, sample, position
 * update, flush and dispose on that parser thread. A format picks one SubtitleDecodeHelper by MIME
 * type and sends the native side the matching type code. The helper hands out input buffers, feeds
 * queued samples into parseString, parseByteArray, parseStringSubsamples or addImageSubtitle, and
 * resets its state on flush. Callers take a buffer with dequeueInputBuffer, fill it, and give it
 * back through enqueueInputBuffer. Styling and render setters are direct native calls that do not
 * go through the handler.
 */
package com.branovex.sdk.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import d7.b_2;
import d7.h_2;
import d7.i_2;
import r7.h0_2;
import r7.r_2;

/**
 * Adapter class for the native subtitle parser
 */
class SubtitleParserHelper implements Handler.Callback {
    private static final String TAG = "SubtitleParserHelper";

    static final int EDGE_TYPE_NONE = 0;
    static final int EDGE_TYPE_OUTLINE = 1;
    static final int EDGE_TYPE_DROP_SHADOW = 2;
    static final int EDGE_TYPE_RAISED = 3;
    static final int EDGE_TYPE_DEPRESSED = 4;

    static final int IMAGE_SCALE_FILL = 0;
    static final int IMAGE_SCALE_WIDTH_BOTTOM = 1;
    static final int IMAGE_SCALE_WIDTH_TOP = 2;
    static final int IMAGE_SCALE_FIT = 3;

    /**
     * Type codes passed to setType so the native side knows which format the following parse calls
     * carry. handleFormat and each helper's flush send the code that matches the active helper.
     */
    final static int TYPE_WEBVTT = 0;
    final static int TYPE_SRT = 1;
    final static int TYPE_TTML = 2;
    final static int TYPE_CEA608 = 3;
    final static int TYPE_MP4_WEBVTT = 4;
    final static int TYPE_IMAGE_POOL = 5;
    final static int TYPE_UNKNOWN = -1;

    private long handle = 0;
    private String baseUrl;

    private final Handler parserHandler;
    private final Handler rendererHandler;
    private final ImagePool imagePool;
    private SubtitleDecodeHelper helper;

    /**
     * Message codes posted by the public methods and dispatched in handleMessage. For MSG_SAMPLE,
     * arg1 carries the decode flag, and obj carries the format, buffer or boxed position.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final int MSG_POSITION = 3;
    private static final int MSG_FLUSH = 4;

    private static native void nativeInit();

    static {
        // Runs once when the class is loaded, before any instance calls createInstance.
        nativeInit();
    }


    /**
     * Orders pending CEA-608 samples in the priority queue. End-of-stream samples sort after all
     * others, then samples sort by the field t, then by sequenceNumber so equal t keeps queue
     * order. For example, two samples at t=100 with sequence numbers 3 and 5 come out 3 first.
     */
    private static final class SortableSample extends h_2 implements Comparable {
        private long sequenceNumber;

        @Override
        public int compareTo(Object o) {
            return compareSamples((SortableSample) o);
        }

        public int compareSamples(SortableSample o) {
            if (this.isEndOfStream() != o.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            }
            long diff = t - o.t;
            if (diff == 0) {
                diff = sequenceNumber - o.sequenceNumber;
                if (diff == 0) {
                    return 0;
                }
            }
            // Only the sign of the long difference is returned, since compareTo must return an
            // int.
            return (diff <= 0) ? -1 : 1;
        }
    }

    private class PlainTextHelper extends TextHelper {

        PlainTextHelper() {
            super(TYPE_SRT);
        }
    }

    private class WebvttHelper extends TextHelper {

        WebvttHelper() {
            super(TYPE_WEBVTT);
        }
    }

    private class TtmlHelper extends TextHelper {

        TtmlHelper() {
            super(TYPE_TTML);
        }
    }

    /**
     * Rebuilds each MP4 WebVTT sample as a standalone WebVTT text and parses it. A single buffer
     * circulates between takeInputBuffer and queueInputBuffer, so at most one is outstanding.
     */
    private class Mp4WebvttHelper implements SubtitleDecodeHelper {
        private final int boxHeaderSize = 8;
        private final int payloadBoxType = h0_2.K("payl");
        private final int settingsBoxType = h0_2.K("sttg");
        private final int vttcBoxType = h0_2.K("vttc");
        private h_2 pendingBuffer = new h_2();
        private final r_2 parsableBytes = new r_2();

        /**
         * Walks the sample's top-level boxes, reading the first int of each 8-byte header as the
         * box size and the second as its type. Non-vttc boxes are skipped. Each vttc box becomes
         * one cue with a fixed timing line, its sttg content appended to that line after a space
         * and its payl content on the next line. Returns null when fewer than 8 bytes remain for a
         * header.
         */
        private String parseMp4Webvtt(h_2 buffer) {
            @SuppressWarnings("ConstantConditions")
            ByteBuffer byteBuffer = buffer.c;
            parsableBytes.M(byteBuffer.array(), byteBuffer.limit());
            String ret = "WEBVTT\n\n";
            while (parsableBytes.a() > 0) {
                if (parsableBytes.a() < boxHeaderSize) {
                    n5.g_2.c(TAG, "Invalid Mp4 WebVTT Top Level box header");
                    return null;
                }
                int payloadLength = parsableBytes.l();
                if (parsableBytes.l() != vttcBoxType) {
                    // A non-vttc box of size 20 skips 12 more bytes, because its 8 header bytes
                    // were already read.
                    parsableBytes.P(payloadLength - boxHeaderSize);
                    continue;
                }
                // A vttc box of size 40 leaves 32 payload bytes. An inner payl box of size 20 then
                // carries 12 text bytes and leaves 12 bytes for the next inner box.
                payloadLength -= boxHeaderSize;
                // Every cue gets this same timing line, and the sample time reaches the parser
                // separately through parseString.
                ret += "00:00:00.000 --> 00:01:00.000";
                while (payloadLength > 0) {
                    if (payloadLength < boxHeaderSize) {
                        n5.g_2.c(TAG, "Invalid Mp4 WebVTT vtt cue box header");
                        return null;
                    }
                    int boxSize = parsableBytes.l();
                    int boxType = parsableBytes.l();
                    payloadLength -= boxHeaderSize;
                    int cuePayloadLength = boxSize - boxHeaderSize;
                    // Reads the box body as text at the current position before skipping past it.
                    // Box types other than sttg and payl are consumed but not appended.
                    String fragment = h0_2.z(parsableBytes.a, parsableBytes.d(), cuePayloadLength);
                    parsableBytes.P(cuePayloadLength);
                    payloadLength -= cuePayloadLength;
                    if (boxType == settingsBoxType) {
                        ret += ' ' + fragment.trim();
                    }
                    if (boxType == payloadBoxType) {
                        ret += '\n';
                        ret += fragment.trim();
                    }
                }
                // Ends each cue with a blank line so it is separated from the next cue, as WebVTT
                // requires.
                if (!ret.endsWith("\n\n")) {
                    if (!ret.endsWith("\n")) {
                        ret += '\n';
                    }
                    ret += '\n';
                }
            }
            return ret;
        }

        @Override
        public synchronized h_2 takeInputBuffer() {
            // Hands out the one buffer and leaves null until queueInputBuffer stores it back, so a
            // second request gets null.
            h_2 ret = pendingBuffer;
            pendingBuffer = null;
            return ret;
        }

        @Override
        public void queueInputBuffer(h_2 buffer, boolean decode) {
            if (decode) {
                try {
                    String data = parseMp4Webvtt(buffer);
                    if (data != null) {
                        // Uses x unless it holds Long.MAX_VALUE, in which case t is used.
                        // TextHelper applies the same rule.
                        long time = (buffer.x == Long.MAX_VALUE) ? buffer.t : buffer.x;
                        parseString(data, baseUrl, time);
                    }
                } catch (Exception e) {
                }
            }
            // The buffer is stored back whether or not it was decoded, because this helper has no
            // other buffer to hand out.
            synchronized (this) {
                pendingBuffer = buffer;
            }
        }

        @Override
        public void onPlayerPosition(long positionUs) {

        }

        @Override
        public void flush() {
            // Clears the native pool and re-sends this helper's type code, the same pair of calls
            // every helper's flush makes.
            clearPool();
            setType(TYPE_MP4_WEBVTT);
        }

        @Override
        public void release() {

        }
    }

    /**
     * Holds CEA-608 samples in a priority queue and parses each one only once the player position
     * reaches its t. Samples come from a fixed pool of ten reusable SortableSample objects.
     */
    private class Cea608Helper implements SubtitleDecodeHelper {
        private final LinkedList freeBuffers;
        private final PriorityQueue pendingBuffers;
        /**
         * Gives each queued sample an increasing tie-breaker and is reset to 0 on flush.
         */
        private long sequenceCounter;

        Cea608Helper() {
            freeBuffers = new LinkedList<>();
            pendingBuffers = new PriorityQueue<>();
            for (int i = 0; i < 10; i++) {
                freeBuffers.add(new SortableSample());
            }
        }

        @Override
        public synchronized h_2 takeInputBuffer() {
            // Runs on the thread calling dequeueInputBuffer, not the parser thread. It returns
            // null once all ten samples are out, until queueInputBuffer, onPlayerPosition or flush
            // puts one back on the free list.
            return freeBuffers.isEmpty() ? null : (h_2) freeBuffers.pollFirst();
        }

        @Override
        public void queueInputBuffer(h_2 buffer, boolean decode) {
            // Buffers that are not SortableSample objects are ignored and never join the free
            // list.
            if (buffer instanceof SortableSample) {
                SortableSample sortableSample = (SortableSample) buffer;
                sortableSample.sequenceNumber = sequenceCounter++;
                // Samples not meant for decoding, or flagged decode-only, go straight back to the
                // free list.
                if (decode && !buffer.isDecodeOnly()) {
                    pendingBuffers.add(sortableSample);
                } else {
                    synchronized (this) {
                        freeBuffers.add(sortableSample);
                    }
                }
            }
        }

        @Override
        public void onPlayerPosition(long positionUs) {
            // Drains in sort order every pending sample whose t is at or below the position. With
            // pending t of 100, 200 and 300 and a position of 250, the first two are parsed and
            // returned to the pool while 300 waits.
            while (!pendingBuffers.isEmpty() && ((SortableSample) pendingBuffers.peek()).t <= positionUs) {
                SortableSample sample = (SortableSample) pendingBuffers.poll();
                long time = sample.t;
                try {
                    // Copies only the bytes up to the buffer's limit from the backing array.
                    byte[] data = Arrays.copyOfRange(sample.c.array(), 0, sample.c.limit());
                    parseByteArray(data, time);
                } catch (Exception e) {
                }
                synchronized (this) {
                    freeBuffers.add(sample);
                }
            }
        }

        @Override
        public synchronized void flush() {
            // Moves all pending samples back to the free list so the pool again holds ten.
            while (!pendingBuffers.isEmpty()) {
                SortableSample sample = (SortableSample) pendingBuffers.poll();
                freeBuffers.add(sample);
            }
            sequenceCounter = 0;
            clearPool();
            setType(TYPE_CEA608);
        }

        @Override
        public void release() {

        }
    }

    /**
     * Runs DVB subtitles through subtitleDecoder. Each cue with a non-null c is stored in
     * imagePool under a numeric id and registered with the native side through addImageSubtitle.
     */
    private class DvbHelper implements SubtitleDecodeHelper {

        private final f7.a_2 subtitleDecoder;
        private long lastEventTime;
        private long lastEndTimeUs;
        private int imageCount;
        /**
         * True while a buffer taken from subtitleDecoder has not been queued back, which keeps at
         * most one input outstanding.
         */
        private boolean inputPending;

        DvbHelper(List initializationData) {
            subtitleDecoder = new f7.a_2(initializationData);
        }

        @Override
        public synchronized h_2 takeInputBuffer() {
            if (!inputPending) {
                try {
                    // inputPending is set only when a buffer was actually returned, so after a
                    // null result the next call tries again.
                    h_2 ret = (h_2) subtitleDecoder.a();
                    if (ret != null) {
                        inputPending = true;
                    }
                    return ret;
                } catch (SubtitleDecoderException e) {
                }
            }
            return null;
        }

        @Override
        public synchronized void queueInputBuffer(h_2 buffer, boolean decode) {
            // Does nothing unless a buffer is outstanding. inputPending stays set if passing the
            // buffer to subtitleDecoder throws.
            if (inputPending) {
                try {
                    subtitleDecoder.p(buffer);
                    inputPending = false;
                } catch (SubtitleDecoderException e) {
                }
            }
        }

        @Override
        public void onPlayerPosition(long positionUs) {
            i_2 subtitlesOutputBuffer;
            try {
                // Skips the decoder while the position is before lastEventTime, which takes the
                // timeUs recorded on the previous pass. For example, a pass at 1000 yielding
                // timeUs 5000 sets lastEndTimeUs to 5000. The next pass at 2000 still runs and
                // moves lastEventTime to 5000, and a pass at 3000 then returns early.
                if (lastEventTime > positionUs) {
                    return;
                }
                lastEventTime = lastEndTimeUs;

                subtitleDecoder.b(positionUs);

                subtitlesOutputBuffer = (i_2) subtitleDecoder.c();
                if (subtitlesOutputBuffer == null) {
                    return;
                }

                lastEndTimeUs = subtitlesOutputBuffer.timeUs;

                List<b_2> cues = subtitlesOutputBuffer.j(positionUs);
                for (b_2 cue : cues) {
                    if (cue.c != null) {
                        // Ids are consecutive numbers as strings starting at "0" and restarting on
                        // flush. The same id keys the image in imagePool and is passed to the
                        // native side.
                        String id = String.valueOf(imageCount++);
                        imagePool.addImage(id, new ImageBitmap(cue.c));
                        try {
                            // Passes the cue fields v, e, x and y with the image's pixel size and
                            // the output buffer's timeUs.
                            addImageSubtitle(id, cue.v, cue.e, cue.x, cue.y, cue.c.getWidth(), cue.c.getHeight(), subtitlesOutputBuffer.timeUs);
                        } catch (Exception e) {
                        }
                    }
                }
                // The output buffer is released only after all its cues are registered.
                subtitlesOutputBuffer.release();
            } catch (SubtitleDecoderException e) {
            }
        }

        /**
         * Resets the decoder, native pool, images, id counter and timing values together, so the
         * pool and the native side start over in step.
         */
        @Override
        public synchronized void flush() {
            subtitleDecoder.flush();
            clearPool();
            imagePool.clear();
            imageCount = 0;
            inputPending = false;
            lastEventTime = 0;
            lastEndTimeUs = 0;
            setType(TYPE_IMAGE_POOL);
        }

        @Override
        public void release() {
            // Flushes first so the images and native pool are cleared before the decoder is
            // released.
            flush();
            subtitleDecoder.release();
        }
    }

    /**
     * Shared logic for the plain-text formats, with one reusable input buffer guarded by busy and
     * parsed as soon as it is queued. Subclasses differ only in the type code they pass to setType
     * on flush.
     */
    private abstract class TextHelper implements SubtitleDecodeHelper {
        protected TextHelper(int type) {
            this.trackType = type;
        }

        private final h_2 inputBuffer = new h_2();
        private int trackType;
        /**
         * Volatile because queueInputBuffer reads and clears it on the parser thread without the
         * lock that takeInputBuffer holds on the caller's thread.
         */
        private volatile boolean busy;

        @Override
        public synchronized h_2 takeInputBuffer() {
            if (!busy) {
                busy = true;
                return inputBuffer;
            }
            return null;
        }

        @Override
        public void queueInputBuffer(h_2 buffer, boolean decode) {
            // A buffer queued while busy is false was not handed out here and is ignored.
            if (busy) {
                if (decode) {
                    long time = (buffer.x == Long.MAX_VALUE) ? buffer.t : buffer.x;
                    try {
                        // With no u array, or only one entry, the whole buffer up to its limit is
                        // decoded as a String in the platform default charset. Otherwise the raw
                        // bytes and u go to parseStringSubsamples.
                        if (buffer.u == null || buffer.u.length <= 1) {
                            parseString(new String(buffer.c.array(), 0, buffer.c.limit()), baseUrl, time);
                        } else {
                            parseStringSubsamples(buffer.c.array(), buffer.u, time);
                        }
                    } catch (Exception e) {
                    }
                }
                // Cleared even when parsing throws, so the buffer can be taken again.
                busy = false;
            }
        }

        @Override
        public void onPlayerPosition(long positionUs) {

        }

        @Override
        public void flush() {
            clearPool();
            // Flush also reclaims a buffer that was handed out but never queued back.
            busy = false;
            setType(trackType);
        }

        @Override
        public void release() {

        }
    }

    /**
     * Per-format strategy used by the outer class. takeInputBuffer runs on the caller's thread and
     * returns null when no buffer is free, while the other methods run on the parser thread.
     */
    private interface SubtitleDecodeHelper {
        h_2 takeInputBuffer();

        void queueInputBuffer(h_2 buffer, boolean decode);

        void onPlayerPosition(long positionUs);

        void flush();

        void release();
    }

    /**
     * Creates the native instance right away. The parser handler runs on the supplied looper's
     * thread, so handleMessage and every helper call except takeInputBuffer run there.
     */
    public SubtitleParserHelper(Looper looper, Handler rendererHandler) {
        this.rendererHandler = rendererHandler;
        this.parserHandler = new Handler(looper, this);
        this.imagePool = new ImagePool();
        createInstance();
    }

    private native void createInstance();

    private native void disposeInstance();

    native void parseString(String data, String baseUrl, long time);

    native void parseByteArray(byte[] data, long time);

    native void parseStringSubsamples(byte[] data, int[] subsampleOffsets, long time);

    native void addImageSubtitle(String data, float x, float y, float width, float height, int imgWidth, int imgHeight, long time);

    native void render(SubtitlesRenderContext context, ImagePool imagePool);

    native boolean updateRenderModel(long positionUs);

    native void setRenderFontSize(int fontSize, boolean ignoreVideoScale);

    native void setRenderFontScale(float fontScale);

    native void setRenderBackgroundColor(int backgroundColor, boolean ignoreVideoScale);

    native void setRenderForegroundColor(int foregroundColor, boolean ignoreVideoScale);

    native void setRenderRegionColor(int regionColor, boolean ignoreVideoScale);

    native void setRenderWindowColor(int windowColor, boolean ignoreVideoScale);

    native void setRenderEdgeColor(int edgeColor, boolean ignoreVideoScale);

    native void setRenderEdgeType(int edgeType);

    native void setRenderEdgeBlurRadius(int edgeBlurRadius, boolean ignoreVideoScale);

    native void setRenderEdgeThickness(int edgeThickness, boolean ignoreVideoScale);

    native void setRenderBottomMargin(int bottomMargin);

    native void setRenderLeftMargin(int leftMargin);

    native void setRenderRightMargin(int rightMargin);

    native void setRenderTopMargin(int topMargin);

    native void setType(int subtitleType);

    native void enableDebugRendering(boolean debugRendering);

    native void enableRenderAutoFlowText(boolean autoFlowText);

    native void setImageScalingMode(int imageScalingMode);

    native void enableRenderDrawOnCanvasArea(boolean drawOnCanvasArea);

    native void clearPool();

    /**
     * Posts the dispose after any messages already queued, so pending samples and flushes are
     * handled before the helper and native instance are released.
     */
    synchronized void disposeWhenReady() {
        parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }

    ImagePool imagePool() {
        return imagePool;
    }

    void setFormat(Format format) {
        parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }

    h_2 dequeueInputBuffer() {
        // Reads the field once into a local because handleFormat may replace or null it on the
        // parser thread. Returns null before any recognized format has arrived.
        SubtitleDecodeHelper helper = this.helper;
        return (helper != null) ? helper.takeInputBuffer() : null;
    }

    void enqueueInputBuffer(h_2 buffer, String baseUrl, boolean decode) {
        // Stored on the caller's thread and read by the text and MP4 WebVTT helpers when they
        // parse on the parser thread.
        this.baseUrl = baseUrl;
        // The decode flag travels as arg1, with 1 meaning true.
        parserHandler.obtainMessage(MSG_SAMPLE, decode ? 1 : 0, 0, buffer).sendToTarget();
    }

    void updatePlayerPosition(long positionUs) {
        parserHandler.obtainMessage(MSG_POSITION, positionUs).sendToTarget();
    }

    void flush() {
        parserHandler.obtainMessage(MSG_FLUSH).sendToTarget();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Frees the native instance when the object is collected.
        disposeInstance();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Called on the parser thread
        switch (msg.what) {
            case MSG_FORMAT:
                handleFormat((Format) msg.obj);
                break;
            case MSG_SAMPLE:
                handleSample((h_2) msg.obj, msg.arg1 == 1);
                break;
            case MSG_POSITION:
                handlePosition((Long) msg.obj);
                break;
            case MSG_FLUSH:
                handleFlush();
                break;
            case MSG_DISPOSE:
                releaseHelper();
                disposeInstance();
                break;
        }
        // Returns true for every code, including unrecognized ones, so the Handler does no further
        // handling.
        return true;
    }

    private void handleFlush() {
        // Called on the parser thread
        if (helper != null) {
            helper.flush();
        }
    }

    private void handleFormat(Format format) {
        // Called on the parser thread
        releaseHelper();
        // A null format leaves no helper, so samples, positions and flushes are dropped until the
        // next format.
        if (format != null) {
            if ("text/vtt".equals(format.x)) {
                helper = new WebvttHelper();
                setType(TYPE_WEBVTT);
            } else if ("application/ttml+xml".equals(format.x)) {
                helper = new TtmlHelper();
                setType(TYPE_TTML);
            } else if ("text/plain".equals(format.x)) {
                helper = new PlainTextHelper();
                setType(TYPE_SRT);
            } else if ("application/x-mp4-vtt".equals(format.x)) {
                helper = new Mp4WebvttHelper();
                setType(TYPE_MP4_WEBVTT);
            } else if ("application/cea-608".equals(format.x)) {
                helper = new Cea608Helper();
                setType(TYPE_CEA608);
            } else if ("application/dvbsubs".equals(format.x)) {
                // format.z is handed to DvbHelper as its initialization data.
                helper = new DvbHelper(format.z);
                setType(TYPE_IMAGE_POOL);
            } else {
                // An unrecognized MIME type only logs: helper stays null and no type code is sent.
                n5.g_2.c(TAG, "Unknown mime type for subtitle track: " + format.x);
            }
        }
    }

    private void handleSample(h_2 buffer, boolean decode) {
        // Called on the parser thread
        if (helper != null) {
            helper.queueInputBuffer(buffer, decode);
        }
    }

    private void handlePosition(long positionUs) {
        // Called on the parser thread
        if (helper != null) {
            helper.onPlayerPosition(positionUs);
        }
    }

    private void releaseHelper() {
        // Called on the parser thread
        if (helper != null) {
            helper.release();
            // Cleared after release so later messages skip the released helper.
            helper = null;
        }
    }
}
