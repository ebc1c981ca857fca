/*
 * Input buffer for metadata decoding that adds a public timeUs field to the inherited buffer
 * state.
 */
package app.metadata;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public final class MetadataInputBuffer extends DecoderInputBuffer {
    public long timeUs;

    public MetadataInputBuffer() {
        super(1);
    }
}
