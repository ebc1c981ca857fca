/*
 * Answers ExoPlayer capability queries for a renderer that accepts only JPEG samples, with a fixed
 * name and track type and no mixed MIME type adaptation.
 */
package app.image;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

final class ImageFormatSupport implements RendererCapabilities {
    @Override
    public String getName() {
        return "ImageRenderer";
    }

    @Override
    public int getTrackType() {
        // Matches the track type that ImageRenderer passes to BaseRenderer.
        return 10100;
    }

    /** Handles JPEG images only. */
    @Override
    public int supportsFormat(Format format) {
        // Any other value of format.sampleMimeType, including null, returns 0.
        return "image/jpeg".equals(format.sampleMimeType)
            ? 4
            : 0;
    }

    /**
     * Returns 0 whatever the stream.
     */
    @Override
    public int supportsMixedMimeTypeAdaptation() {
        return 0;
    }
}
