// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the factory of its
// DASH source. It builds ExoPlayer 2.14.2's DashMediaSource.Factory (final there, so it is held, not
// extended): the manifest parser, the tag and the load error policies (one for the manifest, one
// for the segments, split by data type) are handed on, and the target live offset goes on the
// 2.14.2 MediaItem. The modified engine's own options that 2.14.2 has no setting for (snapping to
// segment starts, the time sync safety margin, a forced UTC timing element, the manifest notify
// interval, period clipping, in-stream DRM init data, the every-frame-is-sync workaround) are held
// as given and not acted on.
package exoplayerfork.source.dash;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.UtcTimingElement;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import exoplayerfork.source.SourceFactory;

public final class DashMediaSource {

    private DashMediaSource() {
    }

    public static final class Factory extends SourceFactory<Factory> {
        private final com.google.android.exoplayer2.source.dash.DashMediaSource.Factory factory;
        private final boolean snapToSegmentStart;
        private final long timeSyncSafetyMs;
        private UtcTimingElement utcTimingElement;
        private boolean forceUtcTimingElement;
        private int manifestNotifyIntervalMs;
        private boolean clipPeriods;
        private boolean forceInStreamDrmInitData;
        private boolean everyVideoFrameIsSyncFrame;

        public Factory(DashChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory,
                       boolean snapToSegmentStart, long timeSyncSafetyMs) {
            factory = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(
                    chunkSourceFactory, manifestDataSourceFactory);
            this.snapToSegmentStart = snapToSegmentStart;
            this.timeSyncSafetyMs = timeSyncSafetyMs;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            factory.setManifestParser(manifestParser);
            return this;
        }

        public Factory setUtcTimingElement(UtcTimingElement utcTimingElement, boolean force) {
            this.utcTimingElement = utcTimingElement;
            this.forceUtcTimingElement = force;
            return this;
        }

        public Factory setManifestNotifyIntervalMs(int manifestNotifyIntervalMs) {
            this.manifestNotifyIntervalMs = manifestNotifyIntervalMs;
            return this;
        }

        public Factory setClipPeriods(boolean clipPeriods) {
            this.clipPeriods = clipPeriods;
            return this;
        }

        public Factory setForceInStreamDrmInitData(boolean forceInStreamDrmInitData) {
            this.forceInStreamDrmInitData = forceInStreamDrmInitData;
            return this;
        }

        public Factory setEveryVideoFrameIsSyncFrame(boolean everyVideoFrameIsSyncFrame) {
            this.everyVideoFrameIsSyncFrame = everyVideoFrameIsSyncFrame;
            return this;
        }

        public MediaSource createMediaSource(Uri uri) {
            factory.setLoadErrorHandlingPolicy(loadErrorPolicy());
            return factory.createMediaSource(mediaItem(uri).build());
        }
    }
}
