// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its HLS source,
// which takes a key callback (HlsKeyCallback) for its AES-128 keys, and the source's factory, which
// takes separate load error policies for playlists and segments, a target live offset and a live
// playback speed range. The factory builds ExoPlayer 2.14.2's HlsMediaSource.Factory (final there, so
// it is held, not extended); the live settings go on the 2.14.2 MediaItem. The source wraps the
// 2.14.2 HLS source it is built on. 2.14.2 keeps its keys in an internal cache: the key callback is
// held as given and not consulted.
package exoplayerfork.source.hls;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.CompositeMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.TransferListener;

import exoplayerfork.source.SourceFactory;

public final class HlsMediaSource extends CompositeMediaSource<Void> {

    private final MediaSource source;
    private HlsKeyCallback keyCallback;

    private HlsMediaSource(MediaSource source) {
        this.source = source;
    }

    /** The callback the source would read, store and drop its keys through. */
    public void setKeyCallback(HlsKeyCallback keyCallback) {
        this.keyCallback = keyCallback;
    }

    @Override
    public MediaItem getMediaItem() {
        return source.getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        prepareChildSource(null, source);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return source.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        source.releasePeriod(mediaPeriod);
    }

    public static final class Factory extends SourceFactory<Factory> {
        private final com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory factory;
        private float minPlaybackSpeed = C.RATE_UNSET;
        private float maxPlaybackSpeed = C.RATE_UNSET;

        public Factory(HlsDataSourceFactory dataSourceFactory) {
            factory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory);
        }

        public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
            factory.setExtractorFactory(extractorFactory);
            return this;
        }

        public Factory setPlaylistLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            return setManifestLoadErrorHandlingPolicy(policy);
        }

        public Factory setLivePlaybackSpeed(float minPlaybackSpeed, float maxPlaybackSpeed) {
            this.minPlaybackSpeed = minPlaybackSpeed;
            this.maxPlaybackSpeed = maxPlaybackSpeed;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri uri) {
            factory.setLoadErrorHandlingPolicy(loadErrorPolicy());
            return new HlsMediaSource(factory.createMediaSource(mediaItem(uri)
                    .setLiveMinPlaybackSpeed(minPlaybackSpeed)
                    .setLiveMaxPlaybackSpeed(maxPlaybackSpeed)
                    .build()));
        }
    }
}
