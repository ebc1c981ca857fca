/*
 * Sorts video formats into four resolution tiers by comparing width and height with three size
 * limits, which default to 1280x720, 1920x1080 and 3840x2160. Each tier is encoded as a single bit
 * value, 1, 2, 4 or 8, and getRendererWeight maps that value back to a weight of 0.2, 0.3, 0.5 or
 * 1.0. Formats that are not video get 0, and any value that is not exactly one tier bit gets
 * weight 1.0.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.util.Pair;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.util.MimeTypes;

public class ResolutionTierPolicy extends TrackSupportProvider {

    private static final Pair sdWeight = new Pair(1, 0.2f);
    private static final Pair hdWeight = new Pair(2, 0.3f);
    private static final Pair fullHdWeight = new Pair(4,0.5f);
    private static final Pair uhdWeight = new Pair(8,1.0f);
    private final Point hdSize;
    private final Point fullHdSize;
    private final Point uhdSize;

    public ResolutionTierPolicy() {
        this(new Point(1280,720), new Point(1920,1080), new Point(3840,2160));
    }

    public ResolutionTierPolicy(final Point hdSize,final Point fullhdSize, final Point uhdSize) {
        this.hdSize = hdSize;
        this.fullHdSize = fullhdSize;
        this.uhdSize = uhdSize;
    }

    @Override
    public int getTrackSupport(int rendererSupport, int formatSupport) {
        // The support values are combined bitwise, and isSupported then tests for any shared bit.
        return rendererSupport | formatSupport;
    }

    @Override
    public int getFormatSupport(Format format) {
        int rendererWeight = 0;
        // 2 is the video track type
        if (MimeTypes.getTrackType(format.sampleMimeType) == 2) {

            // A format drops to a lower tier only when both its width and its height are strictly
            // below that tier's limits. For example, 1920x800 fails width < 1920 and lands in the
            // Full HD tier (4), 1280x720 lands in HD (2), and 1279x719 lands in SD (1).
            if (format.width < uhdSize.x && format.height < uhdSize.y) {
                if (format.width < fullHdSize.x && format.height < fullHdSize.y) {
                    if (format.width < hdSize.x && format.height < hdSize.y) {
                        rendererWeight = (int) sdWeight.first;
                    } else {
                        rendererWeight = (int) hdWeight.first;
                    }
                } else {
                    rendererWeight = (int) fullHdWeight.first;
                }
            } else {
                rendererWeight = (int) uhdWeight.first;
            }
        }
        return rendererWeight;
    }

    @Override
    public float getRendererWeight(int formatSupport) {
        // Only the exact values 1, 2, 4 and 8 match. Zero for non-video formats, or combined bits
        // such as 3, fall through to 1.0.
        if (formatSupport == (int)sdWeight.first) {
            return (float) sdWeight.second;
        } else if (formatSupport == (int)hdWeight.first) {
            return (float) hdWeight.second;
        } else if (formatSupport == (int)fullHdWeight.first) {
            return (float) fullHdWeight.second;
        } else if (formatSupport == (int)uhdWeight.first) {
            return (float) uhdWeight.second;
        }

        return 1.f;
    }

    @Override
    public boolean isSupported(int trackSupport, int rendererSupport) {
        // True when the two values share at least one bit. For example, 2 & 6 is 2, which counts
        // as supported.
        return (trackSupport & rendererSupport) != 0;
    }
}
