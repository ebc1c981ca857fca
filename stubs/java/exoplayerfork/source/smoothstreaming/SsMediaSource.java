// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the factory of its
// SmoothStreaming source, which takes separate load error policies for the manifest and the
// segments and a target live offset. It builds ExoPlayer 2.14.2's SsMediaSource.Factory (final
// there, so it is held, not extended); the target live offset goes on the 2.14.2 MediaItem.
package exoplayerfork.source.smoothstreaming;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsChunkSource;
import com.google.android.exoplayer2.upstream.DataSource;

import exoplayerfork.source.SourceFactory;

public final class SsMediaSource {

    private SsMediaSource() {
    }

    public static final class Factory extends SourceFactory<Factory> {
        private final com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory factory;

        public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
            factory = new com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource.Factory(
                    chunkSourceFactory, manifestDataSourceFactory);
        }

        public MediaSource createMediaSource(Uri uri) {
            factory.setLoadErrorHandlingPolicy(loadErrorPolicy());
            return factory.createMediaSource(mediaItem(uri).build());
        }
    }
}
