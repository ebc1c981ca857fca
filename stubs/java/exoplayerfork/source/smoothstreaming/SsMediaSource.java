// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the factory of its
// SmoothStreaming source, which takes separate load error policies for the manifest and the
// segments and a target live offset. It builds ExoPlayer 2.14.2's SsMediaSource.Factory (final
// there, so it is held, not extended); the target live offset goes on the 2.14.2 MediaItem.
package exoplayerfork.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import exoplayerfork.source.LoadErrorPolicies;

public final class SsMediaSource {

    private SsMediaSource() {
    }

    public static final class Factory {
        private final com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory factory;
        private LoadErrorHandlingPolicy manifestPolicy;
        private LoadErrorHandlingPolicy segmentPolicy;
        private long targetLiveOffsetMs = C.TIME_UNSET;
        private Object tag;

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            factory = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(
                    chunkSourceFactory, manifestDataSourceFactory);
        }

        public Factory setManifestLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            manifestPolicy = policy;
            return this;
        }

        public Factory setSegmentLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            segmentPolicy = policy;
            return this;
        }

        /** A negative offset (the SDK's -1 default) leaves it unset. */
        public Factory setTargetLiveOffsetMs(long targetLiveOffsetMs) {
            this.targetLiveOffsetMs = targetLiveOffsetMs < 0 ? C.TIME_UNSET : targetLiveOffsetMs;
            return this;
        }

        public Factory setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MediaSource createMediaSource(Uri uri) {
            factory.setLoadErrorHandlingPolicy(new LoadErrorPolicies(manifestPolicy, segmentPolicy));
            return factory.createMediaSource(new MediaItem.Builder()
                    .setUri(uri)
                    .setTag(tag)
                    .setLiveTargetOffsetMs(targetLiveOffsetMs)
                    .build());
        }
    }
}
