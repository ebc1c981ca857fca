/*
 * An ExoPlayer renderer that hands its name and format checks to a shared ImageFormatSupport and
 * otherwise does nothing: render is empty, and it never reports ready or ended.
 */
package app.image;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

public class ImageRenderer extends BaseRenderer {
    /**
     * Static and non-final, so reassigning it changes getName and supportsFormat for every
     * ImageRenderer at once.
     */
    public static RendererCapabilities formatSupport = new ImageFormatSupport();

    public ImageRenderer() {
        // Same track type that ImageFormatSupport.getTrackType reports.
        super(10100);
    }

    @Override
    public String getName() {
        return formatSupport.getName();
    }

    @Override
    public int supportsFormat(Format format) throws ExoPlaybackException {
        return formatSupport.supportsFormat(format);
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {}

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
