/*
 * Bridges subtitle tracks to a native parser and renderer. Public methods called by the player
 * post messages to a Handler on the parser thread, and handleMessage dispatches them, so format
 * changes, samples, position updates, flushes and disposal run in posting order on that one
 * thread. A format change picks a per-format handler by MIME string and sends the matching type
 * code to the native side. Each handler then decides how input buffers are lent out, how a sample
 * becomes a native parse call, and what flush resets. Native state is created in the constructor
 * and disposed both on MSG_DISPOSE and in finalize.
 */
package com.branovex.sdk.base.subtitles;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branovex.sdk.base.subtitles.utilities.SubtitleFormat;

import decoder.SubtitleBuffer;
import com.google.android.exoplayer2.util.Log;
import util.BoxUtils;
import util.ByteReader;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

public class SubtitleParserHelper implements Handler.Callback {
    private final static String TAG = "SubtitleParserHelper";
    /**
     * Message codes dispatched by handleMessage; they only need to be distinct from each other.
     */
    private static final int MSG_FORMAT = 0;
    private static final int MSG_SAMPLE = 1;
    private static final int MSG_DISPOSE = 2;
    private static final int MSG_POSITION = 3;
    private static final int MSG_FLUSH = 4;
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
     * Type codes sent to setType and setTypeAndData. Each helper keeps its code so that flush can
     * resend it.
     */
    static final int TYPE_UNKNOWN = -1;
    static final int TYPE_WEBVTT = 0;
    static final int TYPE_SRT = 1;
    static final int TYPE_TTML = 2;
    static final int TYPE_CEA608 = 3;
    static final int TYPE_MP4_WEBVTT = 4;
    static final int TYPE_IMAGE_POOL = 5;
    static final int TYPE_TTX = 6;
    static final int TYPE_DVB = 7;
    /**
     * MIME strings that handleFormat matches against SubtitleFormat.language. Because the SRT
     * entry is plain text, any track reporting text/plain is treated as SRT.
     */
    public static final String MIME_TYPE_VTT = "text/vtt";
    public static final String MIME_TYPE_MP4_VTT = "application/x-mp4-vtt";
    public static final String MIME_TYPE_TTML = "application/ttml+xml";
    public static final String MIME_TYPE_SRT = "text/plain";
    public static final String MIME_TYPE_CEA608 = "application/cea-608";
    public static final String MIME_TYPE_DVBTTX = "application/dvbttx";
    public static final String MIME_TYPE_DVBSUBS = "application/dvbsubs";
    static {
        nativeInit();
    }
    private final ImagePool imagePool;
    private final Handler rendererHandler;
    private final Handler parserHandler;
    private long handle;
    /**
     * Written only by handleFormat and releaseHelper, which run from handleMessage. The public
     * dequeueInputBuffer copies it to a local first, so a concurrent clear cannot null it between
     * the check and the call.
     */
    private SubtitleFormatHandler helper;
    /**
     * Holds the URL from the most recent enqueueInputBuffer call; the text helpers pass it to
     * parseString as the document base.
     */
    private String baseUrl;
    public SubtitleParserHelper(Looper parserThreadLooper, Handler rendererHandler) {
        this.rendererHandler = rendererHandler;
        // With this class as the callback on the given looper, handleMessage becomes the single
        // place where parser work runs.
        this.parserHandler = new Handler(parserThreadLooper, this);
        this.imagePool = new ImagePool();
        this.createInstance();
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.disposeInstance();
    }


    /**
     * Single-buffer handler for text formats. dequeueInputBuffer lends out the one inputBuffer and
     * sets inputPending, and processSample clears the flag after parsing. Until the lent buffer
     * comes back through processSample, a second dequeue returns null. A sample that arrives while
     * no buffer is lent out is ignored.
     */
    private class BaseHelper implements SubtitleFormatHandler {
        protected int trackType;
        /**
         * volatile because dequeueInputBuffer can be called from a thread other than the parser
         * thread, where processSample clears the flag.
         */
        protected volatile boolean inputPending;
        protected final SubtitleBuffer inputBuffer;

        protected BaseHelper(int trackType) {
            this.inputBuffer = new SubtitleBuffer();
            this.trackType = trackType;
        }
        @Override
        public void processSample(SubtitleBuffer sample, boolean decode) {
            if (!inputPending) {
                return;
            }
            if (decode) {
                // Long.MAX_VALUE in subsampleOffsetUs means no offset is set, so the sample time
                // is used; otherwise the offset value is passed as the timestamp.
                long timeUs = sample.subsampleOffsetUs == Long.MAX_VALUE ? sample.timeUs : sample.subsampleOffsetUs;
                try {
                    // With more than one offset, the whole backing array and the offsets go to
                    // parseStringSubsamples. With zero or one offset, the first limit() bytes are
                    // decoded with the platform default charset as a single document.
                    if (sample.subsampleOffsets != null && sample.subsampleOffsets.length > 1) {
                        parseStringSubsamples(sample.data.array(), sample.subsampleOffsets, timeUs);
                    } else {
                        parseString(new String(sample.data.array(), 0, sample.data.limit()), baseUrl, timeUs);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse subtitle sample", e);
                }
            }
            // Cleared even when decode is false or parsing threw, so the buffer can be dequeued
            // again.
            inputPending = false;
        }

        @Override
        public void updatePosition(long position) {}

        @Override
        public synchronized SubtitleBuffer dequeueInputBuffer() {
            if (inputPending) {
                return null;
            }
            inputPending = true;
            return inputBuffer;
        }

        @Override
        public void flush() {
            // Clears the native pool, then resends the stored type code, which resets the native
            // parser to the same format.
            clearPool();
            inputPending = false;
            setType(this.trackType);
        }

        @Override
        public void release() {

        }
    }

    /**
     * Differs from BaseHelper in passing raw bytes with the sample time only, ignoring any
     * subsample offset. It also keeps the format's initialization data so that flush can resend it
     * through setTypeAndData.
     */
    private class DvbTeletextHelper extends BaseHelper {
        private List initializationData;
        DvbTeletextHelper(List initializationData) {
            super(TYPE_TTX);
            this.initializationData = initializationData;
        }
        @Override
        public void processSample(SubtitleBuffer sample, boolean decode) {
            if (!inputPending) {
                return;
            }
            if (decode) {
                long timeUs = sample.timeUs;
                try {
                    // Only the first limit() bytes are copied, because the backing array can be
                    // longer than the valid data.
                    parseByteArray(Arrays.copyOfRange(sample.data.array(), 0, sample.data.limit()), timeUs);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse subtitle sample", e);
                }
            }
            inputPending = false;
        }

        @Override
        public void flush() {
            clearPool();
            inputPending = false;
            setTypeAndData(this.trackType, initializationData);
        }
    }

    /**
     * Same flow as DvbTeletextHelper, but under TYPE_DVB.
     */
    private class DvbSubtitleHelper extends BaseHelper {
        private List initializationData;
        DvbSubtitleHelper(List initializationData) {
            super(TYPE_DVB);
            this.initializationData = initializationData;
        }
        @Override
        public void processSample(SubtitleBuffer sample, boolean decode) {
            if (!inputPending) {
                return;
            }
            if (decode) {
                long timeUs = sample.timeUs;
                try {
                    parseByteArray(Arrays.copyOfRange(sample.data.array(), 0, sample.data.limit()), timeUs);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse subtitle sample", e);
                }
            }
            inputPending = false;
        }

        @Override
        public void flush() {
            clearPool();
            inputPending = false;
            setTypeAndData(this.trackType, initializationData);
        }
    }

    private class TtmlHelper extends BaseHelper {
        TtmlHelper() {
            super(TYPE_TTML);
        }
    }

    private class WebVttHelper extends BaseHelper {
        WebVttHelper() {
            super(TYPE_WEBVTT);
        }
    }

    /**
     * Converts MP4-boxed WebVTT samples into a WebVTT text document before parsing. Its buffer
     * lending differs from BaseHelper: processSample stores the sample it received as the next
     * buffer to lend, and dequeueInputBuffer hands that out once and leaves null. Only the buffers
     * passed back in circulate, and this helper creates no new one after the first.
     */
    private class Mp4WebVttHelper implements SubtitleParserHelper.SubtitleFormatHandler {
        /**
         * Every box starts with a 4-byte size that includes this header, followed by a 4-byte
         * type.
         */
        private final int boxHeaderSize = 8;
        private final int vttcBoxType;
        private final int payloadBoxType;
        private final int settingsBoxType;
        private SubtitleBuffer pendingBuffer;
        private final ByteReader byteReader;
        Mp4WebVttHelper() {
            this.pendingBuffer = new SubtitleBuffer();
            this.byteReader = new ByteReader();
            payloadBoxType = BoxUtils.fourCcToInt("payl");
            settingsBoxType = BoxUtils.fourCcToInt("sttg");
            vttcBoxType = BoxUtils.fourCcToInt("vttc");
        }

        /**
         * Walks the top-level boxes. Only vttc boxes produce text; the others are skipped by their
         * size. Each vttc contributes a timing line, sttg payloads appended to that line, and payl
         * text below it, ending in a blank line. Example: sttg "line:90%" then payl "Hello" gives
         * "WEBVTT\n\n00:00:00.000 --> 00:01:00.000 line:90%\nHello\n\n". Returns null when fewer
         * than 8 bytes remain for a header.
         */
        private String buildCueText(SubtitleBuffer sample) {
            byteReader.reset(sample.data.array(), sample.data.limit());
            var result = "WEBVTT\n\n";
            while (byteReader.bytesLeft() > 0) {
                if (byteReader.bytesLeft() < boxHeaderSize) {
                    Log.w(TAG, "Invalid Mp4 WebVTT Top Level box header");
                    return null;
                }
                var size = byteReader.readInt();
                var type = byteReader.readInt();
                if (type == vttcBoxType) {
                    var remaining = size - boxHeaderSize;
                    // The cue timing is fixed text; the sample's own time goes separately to
                    // parseString as timestampUs.
                    result += "00:00:00.000 --> 00:01:00.000";
                    while (remaining > 0) {
                        if (remaining < boxHeaderSize) {
                            Log.w(TAG, "Invalid Mp4 WebVTT vtt cue box header");
                            return null;
                        }
                        var cueSize = byteReader.readInt();
                        var cueBoxType = byteReader.readInt();
                        // remaining counts down the vttc body: each child subtracts its 8-byte
                        // header and then its payload, and the loop stops at zero.
                        remaining -= boxHeaderSize;
                        var payloadSize = cueSize - boxHeaderSize;
                        var payload = BoxUtils.decodeString(byteReader.data, byteReader.getPosition(), payloadSize);
                        byteReader.skipBytes(payloadSize);
                        remaining -= payloadSize;
                        if (cueBoxType == settingsBoxType) {
                            result += " " + payload.trim();
                        }
                        if (cueBoxType == payloadBoxType) {
                            result += "\n";
                            result += payload.trim();
                            // Makes the text end in a blank line. After trim, non-empty text gets
                            // two newlines; an empty payload gets one or none.
                            if (!result.endsWith("\n\n")) {
                                if (!result.endsWith("\n")) {
                                    result += "\n";
                                }
                                result += "\n";
                            }
                        }
                    }
                } else {
                    byteReader.skipBytes(size - boxHeaderSize);
                }
            }
            return result;
        }

        @Override
        public void processSample(SubtitleBuffer sample, boolean decode) {
            if (decode) {
                try {
                    var cueText = buildCueText(sample);
                    if (cueText != null) {
                        long time = sample.subsampleOffsetUs == Long.MAX_VALUE ? sample.timeUs : sample.subsampleOffsetUs;
                        SubtitleParserHelper.this.parseString(cueText, baseUrl, time);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse subtitle sample", e);
                }
            }
            // The processed sample becomes the next buffer to hand out, including when decode is
            // false or parsing threw.
            synchronized (this) {
                pendingBuffer = sample;
            }
        }

        @Override
        public void updatePosition(long position) {}

        @Override
        public synchronized SubtitleBuffer dequeueInputBuffer() {
            var result = pendingBuffer;
            pendingBuffer = null;
            return result;
        }

        @Override
        public void flush() {
            clearPool();
            setType(TYPE_MP4_WEBVTT);
        }

        @Override
        public void release() {

        }
    }

    private class SrtHelper extends BaseHelper {
        SrtHelper() {
            super(TYPE_SRT);
        }
    }

    /**
     * Keeps a pool of ten OrderedSample buffers and holds decoded samples in a priority queue
     * until the playback position reaches them. Once all ten buffers are out, dequeue returns null
     * until updatePosition or flush returns some.
     */
    private class Cea608Helper implements SubtitleFormatHandler {
        private final LinkedList freeBuffers;
        private final PriorityQueue pendingQueue;
        private long sequenceCounter;
        Cea608Helper() {
            this.freeBuffers = new LinkedList();
            this.pendingQueue = new PriorityQueue();
            for (int i = 0; i < 10; i++) {
                freeBuffers.add(new OrderedSample());
            }
        }
        @Override
        public void processSample(SubtitleBuffer sample, boolean decode) {
            // Only OrderedSample instances, the type this pool hands out, are handled; any other
            // buffer is dropped.
            if (sample instanceof OrderedSample) {
                OrderedSample orderedSample = (OrderedSample) sample;
                // Each sample gets an arrival number, so samples with equal time and key-frame
                // state keep their arrival order in the queue.
                orderedSample.order = sequenceCounter++;
                // Samples not to be decoded, or flagged decode-only, go straight back to the free
                // list.
                if (!decode || sample.isDecodeOnly()) {
                    synchronized (this) {
                        freeBuffers.add(orderedSample);
                    }
                } else {
                    pendingQueue.add(orderedSample);
                }
            }
        }

        @Override
        public void updatePosition(long position) {
            // Polls in queue order while the head is due. Example: at position 5000 µs, heads at
            // 3000 and 4000 are parsed, and the loop stops at the first head past 5000. Because
            // key-frame samples sort last, a due key-frame sample waits behind any non-key-frame
            // sample still ahead of it.
            while (!pendingQueue.isEmpty() && ((OrderedSample)pendingQueue.peek()).timeUs <= position) {
                OrderedSample sample = (OrderedSample)pendingQueue.poll();
                long timeUs = sample.timeUs;
                try {
                    parseByteArray(Arrays.copyOfRange(sample.data.array(), 0, sample.data.limit()), timeUs);
                } catch (Exception e) {
                    Log.e(TAG, "Failed to parse subtitle sample", e);
                }
                synchronized (this) {
                    freeBuffers.add(sample);
                }
            }
        }

        @Override
        public synchronized SubtitleBuffer dequeueInputBuffer() {
            return freeBuffers.isEmpty() ? null : (SubtitleBuffer) freeBuffers.pollFirst();
        }

        @Override
        public synchronized void flush() {
            // Returns every queued sample to the free list without parsing it and restarts the
            // numbering at zero.
            while (!pendingQueue.isEmpty()) {
                OrderedSample sample = (OrderedSample)pendingQueue.poll();
                freeBuffers.add(sample);
            }
            this.sequenceCounter = 0L;
            clearPool();
            setType(TYPE_CEA608);
        }

        @Override
        public void release() {

        }
    }

    private interface SubtitleFormatHandler {
        void processSample(SubtitleBuffer sample, boolean decode);
        void updatePosition(long position);
        SubtitleBuffer dequeueInputBuffer();
        void flush();
        void release();
    }

    private static final class OrderedSample extends SubtitleBuffer implements Comparable {
        private long order;

        public OrderedSample() {
        }
        @Override
        public int compareTo(Object other) {
            return compareByTimeAndOrder((OrderedSample) other);
        }
        /**
         * Orders by isKeyFrame first (true after false), then by timeUs, then by arrival order,
         * and returns only -1, 0 or 1. Example: two samples at 1000 µs with orders 3 and 7 compare
         * as -1, so order 3 is polled first.
         */
        public int compareByTimeAndOrder(OrderedSample other) {
            if (isKeyFrame() != other.isKeyFrame()) {
                return isKeyFrame() ? 1 : -1;
            }
            long diff = this.timeUs - other.timeUs;
            if (diff == 0L) {
                diff = this.order - other.order;
                if (diff == 0L) {
                    return 0;
                }
            }
            return diff > 0L ? 1 : -1;
        }
    }
    /**
     * Enables debug rendering.
     *
     * @param enabled Whether or not debug rendering is enabled.
     */
    native void enableDebugRendering(boolean enabled);
    native void enableRenderAutoFlowText(boolean enabled);
    native void enableRenderDrawOnCanvasArea(boolean enabled);
    /**
     * Parses a subtitle document given as a string.
     *
     * @param text The document text.
     * @param documentBase Base URL for relative references.
     * @param timestampUs Sample timestamp.
     */
    native void parseString(String text, String documentBase, long timestampUs);
    native void parseStringSubsamples(byte[] text, int[] subsampleOffsets, long timestampUs);
    native void parseByteArray(byte[] data, long timestampUs);
    native boolean updateRenderModel(long timestampUs);
    native void render(SubtitlesRenderContext renderContext, ImagePool imagePool);

    /**
     * Called once from the static initializer, before any instance is created.
     */
    private static native void nativeInit();
    private native void createInstance();
    private native void disposeInstance();
    native void clearPool();

    native void setType(int type);
    native void setTypeAndData(int type, List<byte[]> initializationData);
    native void addImageSubtitle(String id, float left, float top, float width, float height, int x, int y, long timeUs);
    native void setRenderRightMargin(int rightMargin);
    native void setRenderBottomMargin(int bottomMargin);
    native void setImageScalingMode(int imageScalingMode);
    native void setRenderEdgeType(int edgeType);
    native void setRenderBackgroundColor(int color, boolean partiallyFilled);
    native void setRenderRegionColor(int color, boolean partiallyFilled);
    native void setRenderWindowColor(int color, boolean partiallyFilled);
    native void setRenderFontScale(float fontScale);
    native void setRenderFontSize(int fontSize, boolean relative);
    native void setRenderEdgeColor(int color, boolean relative);
    native void setRenderEdgeThickness(int edgeThickness, boolean relative);
    native void setRenderEdgeBlurRadius(int edgeBlurRadius, boolean relative);
    native void setRenderLeftMargin(int leftMargin);
    native void setRenderTopMargin(int topMargin);
    native void setRenderForegroundColor(int color, boolean partiallyFilled);
    /**
     * Always drops the current handler first, so a null format or an unknown MIME string leaves no
     * handler, and later samples, positions and flushes are ignored. SubtitleFormat.language is
     * what gets compared with the MIME strings. For both DVB types, the initialization data goes
     * to the handler and to setTypeAndData.
     */
    private void handleFormat(SubtitleFormat format) {
        releaseHelper();
        if (format == null) {
            return;
        }
        if (MIME_TYPE_VTT.equals(format.language)) {
            this.helper = new WebVttHelper();
            setType(TYPE_WEBVTT);
        } else if (MIME_TYPE_MP4_VTT.equals(format.language)) {
            this.helper = new Mp4WebVttHelper();
            setType(TYPE_MP4_WEBVTT);
        } else if (MIME_TYPE_TTML.equals(format.language)) {
            this.helper = new TtmlHelper();
            setType(TYPE_TTML);
        } else if (MIME_TYPE_SRT.equals(format.language)) {
            this.helper = new SrtHelper();
            setType(TYPE_SRT);
        } else if (MIME_TYPE_CEA608.equals(format.language)) {
            this.helper = new Cea608Helper();
            setType(TYPE_CEA608);
        } else if (MIME_TYPE_DVBTTX.equals(format.language)) {
            this.helper = new DvbTeletextHelper(format.initializationData);
            setTypeAndData(TYPE_TTX, format.initializationData);
        } else if (MIME_TYPE_DVBSUBS.equals(format.language)) {
            this.helper = new DvbSubtitleHelper(format.initializationData);
            setTypeAndData(TYPE_DVB, format.initializationData);
        } else {
            Log.w(TAG, "Unknown mime type for subtitle track: " + format.language);
        }
    }
    private void releaseHelper() {
        if (this.helper != null) {
            this.helper.release();
            this.helper = null;
        }
    }
    private void handleSample(SubtitleBuffer sample, boolean decode) {
        if (this.helper != null) {
            this.helper.processSample(sample, decode);
        }
    }
    private void handlePosition(long position) {
        if (this.helper != null) {
            this.helper.updatePosition(position);
        }
    }
    private void handleFlush() {
        if (this.helper != null) {
            this.helper.flush();
        }
    }
    /**
     * Posted rather than applied directly, so the position reaches the handler on the parser
     * thread in order with samples; the long travels boxed as the message object.
     */
    public void updatePlayerPosition(long position) {
        this.parserHandler.obtainMessage(MSG_POSITION, position).sendToTarget();
    }
    public void flush() {
        this.parserHandler.obtainMessage(MSG_FLUSH).sendToTarget();
    }
    public void setFormat(SubtitleFormat format) {
        this.parserHandler.obtainMessage(MSG_FORMAT, format).sendToTarget();
    }
    public ImagePool imagePool() {
        return this.imagePool;
    }
    /**
     * Calls the native side directly on the calling thread instead of through the parser handler.
     * The text becomes one cue from 0 to 1 second, with an empty base URL and timestamp 0.
     */
    public void initializeWithWebvtt(String webvtt) {
        setType(TYPE_WEBVTT);
        // Wrap the text in a minimal WebVTT document with a single cue.
        parseString("WEBVTT\n\n1\n00:00:00.000 --> 00:00:01.000\n" + webvtt + "\n", "", 0);
    }

    /**
     * Runs on the caller's thread, not through the handler. Returns null when no handler is set or
     * the handler has no free buffer.
     */
    public SubtitleBuffer dequeueInputBuffer() {
        SubtitleFormatHandler helper = this.helper;
        return helper != null ? helper.dequeueInputBuffer() : null;
    }

    /**
     * decode travels as arg1 (1 or 0) with the sample as obj; handleMessage turns arg1 back into a
     * boolean.
     */
    public void enqueueInputBuffer(SubtitleBuffer sample, String baseUrl, boolean decode) {
        this.baseUrl = baseUrl;
        this.parserHandler.obtainMessage(MSG_SAMPLE, decode ? 1 : 0, 0, sample).sendToTarget();
    }

    /**
     * Disposal is queued behind messages already posted, so they are handled before the helper is
     * released and native state is freed.
     */
    public synchronized void disposeWhenReady() {
        this.parserHandler.obtainMessage(MSG_DISPOSE).sendToTarget();
    }
    /**
     * Returns true for every code, unknown ones included, so the Handler does not pass the message
     * on to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_FORMAT:
                this.handleFormat((SubtitleFormat) message.obj);
                break;
            case MSG_SAMPLE:
                this.handleSample((SubtitleBuffer) message.obj, message.arg1 == 1 ? true : false);
                break;
            case MSG_POSITION:
                this.handlePosition((Long) message.obj);
                break;
            case MSG_DISPOSE:
                this.releaseHelper();
                this.disposeInstance();
                break;
            case MSG_FLUSH:
                this.handleFlush();
                break;
        }
        return true;
    }

}
