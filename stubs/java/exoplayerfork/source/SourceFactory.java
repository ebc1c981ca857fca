// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: what its DASH, HLS
// and SmoothStreaming source factories share. Each takes one load error policy for manifest
// (playlist) loads and one for segment loads, a tag and a target live offset; the policies go on the
// ExoPlayer 2.14.2 factory it builds (as LoadErrorPolicies), the tag and the offset on the 2.14.2
// MediaItem.
package exoplayerfork.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public abstract class SourceFactory<F extends SourceFactory<F>> {
    private LoadErrorHandlingPolicy manifestPolicy;
    private LoadErrorHandlingPolicy segmentPolicy;
    private long targetLiveOffsetMs = C.TIME_UNSET;
    private Object tag;

    public F setManifestLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
        manifestPolicy = policy;
        return self();
    }

    public F setSegmentLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
        segmentPolicy = policy;
        return self();
    }

    /** A negative offset (the SDK's -1 default) leaves it unset. */
    public F setTargetLiveOffsetMs(long targetLiveOffsetMs) {
        this.targetLiveOffsetMs = targetLiveOffsetMs < 0 ? C.TIME_UNSET : targetLiveOffsetMs;
        return self();
    }

    public F setTag(Object tag) {
        this.tag = tag;
        return self();
    }

    protected LoadErrorHandlingPolicy loadErrorPolicy() {
        return new LoadErrorPolicies(manifestPolicy, segmentPolicy);
    }

    protected MediaItem.Builder mediaItem(Uri uri) {
        return new MediaItem.Builder().setUri(uri).setTag(tag).setLiveTargetOffsetMs(targetLiveOffsetMs);
    }

    @SuppressWarnings("unchecked")
    private F self() {
        return (F) this;
    }
}
