/*
 * Keeps the player's listener registries, one copy-on-write list per kind of callback, and fans
 * playback, loading, track, DRM, rendering, source-error and connectivity events out to them. Add
 * and remove methods manage the lists, most rejecting null and ignoring duplicate adds, and most
 * notify and fire methods return at once when their list is empty, so the event is dropped.
 * Delivery takes one of three routes: always posted to the handler, run inline when already on the
 * handler's looper thread and posted from any other thread, or called straight on the caller's
 * thread. Several notify methods also write a value to Diagnostics before their empty check. The
 * volatile offline flag makes connectivity-lost and connectivity-restored notices alternate
 * instead of repeating.
 */
package com.branovex.android.player;

import android.os.Handler;
import android.view.Surface;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import diagnostics.Diagnostics;
import com.google.android.exoplayer2.util.Log;
import sources.Source;
import sources.SourceHandler;
import tracks.AdsInfo;
import tracks.AudioTrack;
import tracks.Manifest;
import tracks.SubtitleTrack;
import tracks.TextTrack;
import tracks.VideoTrack;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;
import urls.UrlChangeListener;

public class PlayerListeners {
    /**
     * The widest audience: most playback events, every fire method and both error paths deliver to
     * this list, and the ad getters expose it.
     */
    private final List<PlayerEventListener> playerListeners;
    private final List<DownloadEventListener> mediaLoadListeners;
    private final List<DrmSessionListener> timelineListeners;
    private final List<com.branovex.android.drm.DrmKeyListener> drmListeners;
    private final List<TrackListListener> metadataListeners;
    /**
     * Receives text, video and audio track changes and video quality selections, all through
     * TrackChangeListener.
     */
    private final List<TrackChangeListener> qualityListeners;
    private final List<PlayerLifecycle> controllerListeners;
    /**
     * Receives video and audio bitrate changes and text format changes, always through a posted
     * Runnable.
     */
    private final List<VideoRendererListener> bitrateListeners;
    private final List<SourceHandler.ErrorListener> sourceErrorListeners;
    /**
     * Receives dropped frames, video decoder initialisation, enable and disable, surface changes
     * and input format changes.
     */
    private final List<VideoRendererListener2> renderListeners;
    private final List<UrlChangeListener> urlListeners;
    private final List<SessionListener> sessionListeners;
    private final List<TransferListener> mediaListeners;
    private final List<TrackListener> trackListeners;
    private final List<VideoSizeListener> videoSizeListeners;
    private final List<StreamingEventListener> streamingListeners;
    private final List<DisplayListener> displayListeners;
    // Nothing adds to the lists below, so their elements are never reached.
    private final List<Object> sourceListeners;
    private final List<Object> bufferListeners;
    private final List<Object> playbackStateListeners;
    private final List<Object> decoderListeners;
    private final List<Object> catchupListeners;
    private final List<Object> selectionListeners;
    /**
     * The thread of this handler's looper is the delivery thread: methods compare it with the
     * current thread to choose between running a Runnable inline and posting it.
     */
    private final Handler handler;

    /**
     * Set when a connectivity-lost notice goes out and cleared when a restored notice goes out or
     * on reset; volatile, so a reset made on any thread is seen by the handler thread's next
     * check.
     */
    private volatile boolean offline;

    /**
     * Every list is a CopyOnWriteArrayList, so a listener may add or remove itself inside a
     * callback: each for loop walks the snapshot taken when it started and is not disturbed by the
     * change.
     */
    PlayerListeners(Handler handler) {
        this.handler = handler;
        playerListeners = new CopyOnWriteArrayList<>();
        mediaLoadListeners = new CopyOnWriteArrayList<>();
        timelineListeners = new CopyOnWriteArrayList<>();
        drmListeners = new CopyOnWriteArrayList<>();
        metadataListeners = new CopyOnWriteArrayList<>();
        sourceListeners = new CopyOnWriteArrayList<>();
        bufferListeners = new CopyOnWriteArrayList<>();
        trackListeners = new CopyOnWriteArrayList<>();
        controllerListeners = new CopyOnWriteArrayList<>();
        sourceErrorListeners = new CopyOnWriteArrayList<>();
        qualityListeners = new CopyOnWriteArrayList<>();
        bitrateListeners = new CopyOnWriteArrayList<>();
        playbackStateListeners = new CopyOnWriteArrayList<>();
        mediaListeners = new CopyOnWriteArrayList<>();
        renderListeners = new CopyOnWriteArrayList<>();
        decoderListeners = new CopyOnWriteArrayList<>();
        catchupListeners = new CopyOnWriteArrayList<>();
        urlListeners = new CopyOnWriteArrayList<>();
        sessionListeners = new CopyOnWriteArrayList<>();
        selectionListeners = new CopyOnWriteArrayList<>();
        videoSizeListeners = new CopyOnWriteArrayList<>();
        streamingListeners = new CopyOnWriteArrayList<>();
        displayListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Null is rejected at once so no delivery loop meets it, and the contains check makes a second
     * add of the same listener a no-op, so it gets one callback per event and a single remove
     * detaches it.
     */
    void addPlayerListener(PlayerEventListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!playerListeners.contains(listener))
            playerListeners.add(listener);
    }

    /**
     * Forwards the period to onEvent of each timeline listener, running inline on the handler
     * thread and posted from any other thread.
     */
    void notifyTimelineUpdated(final com.google.android.exoplayer2.Timeline.Period period) {
        if (this.timelineListeners.isEmpty()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DrmSessionListener l : timelineListeners) {
                    l.onEvent(period);
                }
            }
        };
        // The inline branch keeps events raised on the handler thread in call order without an
        // extra hop; posting from other threads means these listeners always run on the handler's
        // thread.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Takes the same thread-checked route as notifyTimelineUpdated, with the loop written out in
     * both branches instead of shared through one Runnable.
     */
    void notifyTracksAvailable(final List tracks, final Manifest.Entry entry) {
        if (trackListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackListener l : trackListeners) {
                        l.onTracksAvailable(tracks, entry);
                    }
                }
            });
        } else {
            for (TrackListener l : trackListeners) {
                l.onTracksAvailable(tracks, entry);
            }
        }
    }

    /**
     * A repeated add of the same listener is ignored, so each registered listener gets one
     * onTracksAvailable per call.
     */
    void addTrackListener(TrackListener listener) {
        if (!trackListeners.contains(listener))
            trackListeners.add(listener);
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    void removeTrackListener(TrackListener listener) {
        trackListeners.remove(listener);
    }

    /**
     * Null throws as it does in addPlayerListener; removing a listener that is absent is a no-op.
     */
    void removePlayerListener(PlayerEventListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        playerListeners.remove(listener);
    }

    /**
     * Posted even when already on the handler thread, so cues reach listeners only after the
     * current message returns. The list is walked at run time, so a listener added between post
     * and run still gets them, but nothing is posted if the list was empty at call time.
     */
    void notifyCuesChanged(final List cues) {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onCuesChanged(cues);
                }
            }
        });
    }

    /**
     * Hands the track type and the media start and end times to onUpstreamDiscarded of each media
     * load listener, by the usual thread-checked route.
     */
    void notifyMediaLoadCompleted(final int trackType, final long mediaStartTimeMs, final long mediaEndTimeMs) {
        if (this.mediaLoadListeners.isEmpty()) return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener l : mediaLoadListeners) {
                    l.onUpstreamDiscarded(trackType, mediaStartTimeMs, mediaEndTimeMs);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    void notifyDecoderDisabled(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifyCatchupTypeChanged(final CatchupConfiguration.Type type) {
        if (this.catchupListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = catchupListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = catchupListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifyAudioDecodeTiming(long initializedTimestampMs, long initializationDurationMs, long startTimestampMs, long samples) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifyDecoderInitialized(final String decodeInitialized, final long initializedTimestampMs, final long initializationDurationMs) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * The position is passed on unchanged in the microsecond unit of its parameter name; always
     * posted.
     */
    void notifyBufferedPosition(final long bufferedPositionUs) {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onBufferedPositionChanged(bufferedPositionUs);
                }
            }
        });
    }

    /**
     * Hands the display info and status to onDisplayChanged of each player listener, always
     * through a posted Runnable.
     */
    void notifyLoadingChanged(final DisplayInfo displayInfo, final boolean status) {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onDisplayChanged(displayInfo, status);
                }
            }
        });

    }

    /**
     * Each bitrate listener gets the same format, reason, timestamp and muxed quality, delivered
     * together in one posted Runnable.
     */
    void notifyVideoBitrateChanged(final Format format, final int qualityChangeReason, final long eventTimestamp, final VideoTrackQuality muxedTrackQuality) {
        // Recorded before the empty check, so diagnostics see every bitrate change even with no
        // listeners. The value is the format's bitrate.
        Diagnostics.putInt("CL-Playback-Video-Bitrate", format.bitrate);
        if (this.bitrateListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoRendererListener l : bitrateListeners) {
                    l.onVideoTrackQualityChanged(format, qualityChangeReason, eventTimestamp, muxedTrackQuality);
                }
            }
        });
    }

    /**
     * Public, unlike most removers here; null throws and an unknown listener is a no-op.
     */
    public void removeSourceErrorListener(SourceHandler.ErrorListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        sourceErrorListeners.remove(listener);
    }

    /**
     * Works like notifyVideoBitrateChanged: the audio bitrate goes to its own diagnostics key
     * before the empty check, then onAudioBitrateChanged is posted to the bitrate listeners.
     */
    void notifyAudioBitrateChanged(final Format format, final int qualityChangeReason, final long eventTimestamp) {
        Diagnostics.putInt("CL-Playback-Audio-Bitrate", format.bitrate);
        if (this.bitrateListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoRendererListener l : bitrateListeners) {
                    l.onAudioBitrateChanged(format, qualityChangeReason, eventTimestamp);
                }
            }
        });
    }

    /**
     * Shares the bitrate listener list with the bitrate methods but writes no diagnostics value.
     */
    void notifyTextFormatChanged(final Format format, final int qualityChangeReason, final long eventTimestamp) {
        if (this.bitrateListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoRendererListener l : bitrateListeners) {
                    l.onTextFormatChanged(format, qualityChangeReason, eventTimestamp);
                }
            }
        });
    }

    /**
     * The track, session, video size, streaming and display lists are not named here, so their
     * entries survive this call.
     */
    void clearListeners() {
        playerListeners.clear();
        mediaLoadListeners.clear();
        timelineListeners.clear();
        drmListeners.clear();
        metadataListeners.clear();
        controllerListeners.clear();
        sourceErrorListeners.clear();
        qualityListeners.clear();
        bitrateListeners.clear();
        playbackStateListeners.clear();
        mediaListeners.clear();
        renderListeners.clear();
        catchupListeners.clear();
        urlListeners.clear();
    }

    void notifySpeedChanged(final float speedFactor) {
        if (this.catchupListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = catchupListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = catchupListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * Always posted, so the end of playback is seen only after the handler finishes its current
     * message.
     */
    void notifyPlaybackCompleted() {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onPlaybackEnded();
                }
            }
        });
    }

    /**
     * The volume value is forwarded as given, with no range check here.
     */
    void notifyVolumeChanged(final float volume) {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onVolumeChanged(volume);
                }
            }
        });
    }

    /**
     * Null throws and duplicates are ignored, as in addPlayerListener.
     */
    void addMediaLoadListener(DownloadEventListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!mediaLoadListeners.contains(listener))
            mediaLoadListeners.add(listener);
    }

    /**
     * Null throws and duplicates are ignored; timeline listeners receive both the period and the
     * timeline updates.
     */
    void addTimelineListener(DrmSessionListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!timelineListeners.contains(listener))
            timelineListeners.add(listener);
    }

    /**
     * Hands the text track to onTextTrackChanged of each quality listener, inline on the handler
     * thread and posted otherwise.
     */
    void notifyQualityTrackUpdated(final TextTrack track) {
        if (this.qualityListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackChangeListener l : qualityListeners) {
                        l.onTextTrackChanged(track);
                    }
                }
            });
        } else {
            for (TrackChangeListener l : qualityListeners) {
                l.onTextTrackChanged(track);
            }
        }
    }

    void notifyRenderStarted() {
        if (this.catchupListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = catchupListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = catchupListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * Null throws; a listener that is not registered leaves the list unchanged.
     */
    void removeTimelineListener(DrmSessionListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        timelineListeners.remove(listener);
    }

    /**
     * Runs inline on the handler thread and posted otherwise, reusing one Runnable for both
     * routes.
     */
    void notifyMediaFormatChanged(final DataSpec request, final int dataType, final int trackType, final int selectionReason, final Format format, final long mediaStartMs, final long mediaEndMs, final int responseCode, final int retryCount, final Map headers) {
        if (this.mediaLoadListeners.isEmpty()) return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener l : mediaLoadListeners) {
                    // trackType goes before dataType, and three trailing values are fixed to
                    // C.TIME_UNSET, C.TIME_UNSET and 0 whatever the caller passed.
                    l.onDownstreamFormatChanged(request, trackType, dataType, selectionReason, format, mediaStartMs, mediaEndMs, C.TIME_UNSET, C.TIME_UNSET, 0, responseCode, retryCount, headers);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeDrmListener(com.branovex.android.drm.DrmKeyListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        drmListeners.remove(listener);
    }

    /**
     * Hands the video track to onVideoTrackChanged of each quality listener.
     */
    void notifyQualityTrackChanged(final VideoTrack track) {
        if (this.qualityListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackChangeListener l : qualityListeners) {
                        l.onVideoTrackChanged(track);
                    }
                }
            });
        } else {
            for (TrackChangeListener l : qualityListeners) {
                l.onVideoTrackChanged(track);
            }
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeBitrateListener(VideoRendererListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        bitrateListeners.remove(listener);
    }

    /**
     * No empty check and no handler: each transfer listener runs synchronously on the caller's
     * thread in registration order, and an empty list simply skips the loop.
     */
    void notifyBytesTransferred(DataSource source, DataSpec request, boolean isNetwork, int bytesTransferred) {
        for (TransferListener m : mediaListeners) {
            m.onBytesTransferred(source, request, isNetwork, bytesTransferred);
        }
    }

    /**
     * Same direct route as notifyBytesTransferred, calling onTransferStart.
     */
    void notifyLoadStarted(DataSource source, DataSpec request, boolean isNetwork) {
        for (TransferListener m : mediaListeners) {
            m.onTransferStart(source, request, isNetwork);
        }
    }

    /**
     * Same direct route as notifyBytesTransferred, calling onTransferEnd.
     */
    void notifyLoadFinished(DataSource source, DataSpec request, boolean isNetwork) {
        for (TransferListener m : mediaListeners) {
            m.onTransferEnd(source, request, isNetwork);
        }
    }

    void notifyMediaLoadStarted(final DataSpec request, final int dataType, final int trackType, final long loadStartMs, final int selectionReason, final Format format, final long mediaStartMs, final long mediaEndMs, final long elapsedRealtimeMs, final long loadDurationMs, final int responseCode, final int retryCount, final Map headers) {
        if (this.mediaLoadListeners.isEmpty()) return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener l : mediaLoadListeners) {
                    // Argument order differs from the parameters: trackType before dataType. A started
                    // load has no timings yet: those three are not passed.
                    l.onLoadStarted(request, trackType, dataType, selectionReason, format, mediaStartMs, mediaEndMs, responseCode, retryCount, headers);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Forwards the dropped frame count and the elapsed time to each render listener, inline on the
     * handler thread and posted otherwise.
     */
    void notifyDroppedFrames(final int droppedFrames, final long elapsedMSsincelast) {
        if (this.renderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onDroppedFrames(droppedFrames, elapsedMSsincelast);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onDroppedFrames(droppedFrames, elapsedMSsincelast);
            }
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeRenderListener(VideoRendererListener2 listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        renderListeners.remove(listener);
    }

    /**
     * Forwards the decoder name string and both timing values unchanged to
     * onVideoDecoderInitialized.
     */
    void notifyVideoDecoderInitialized(final String decodeInitialized, final long initializedTimestampMs, final long initializationDurationMs) {
        if (this.renderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onVideoDecoderInitialized(decodeInitialized, initializedTimestampMs, initializationDurationMs);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onVideoDecoderInitialized(decodeInitialized, initializedTimestampMs, initializationDurationMs);
            }
        }
    }

    void notifyMediaLoadFinished(final DataSpec request, final int dataType, final int trackType, final long loadStartMs, final int selectionReason, final Format format, final long mediaStartMs, final long mediaEndMs, final long elapsedRealtimeMs, final long loadDurationMs, final int responseCode, final int retryCount, final Map headers) {
        if (this.mediaLoadListeners.isEmpty()) return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener l : mediaLoadListeners) {
                    // trackType before dataType, and loadStartMs after elapsedRealtimeMs.
                    l.onLoadCompleted(request, trackType, dataType, selectionReason, format, mediaStartMs, mediaEndMs, elapsedRealtimeMs, loadStartMs, loadDurationMs, responseCode, retryCount, headers);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * The surface is passed through as given, so a null surface reaches listeners as null.
     */
    void notifyVideoSurfaceChanged(final Surface surface) {
        if (this.renderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onVideoSurfaceChanged(surface);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onVideoSurfaceChanged(surface);
            }
        }
    }

    /**
     * Writes the size as width, "x" and height, for example 1920 and 1080 give "1920x1080", then
     * calls both listener groups synchronously on the caller's thread with no handler involved.
     */
    void notifyVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        Diagnostics.putString("CL-Playback-Video", width + "x" + height);
        for (VideoSizeListener l : videoSizeListeners) {
            l.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
        // The empty check follows the video size loop, so video size listeners hear every change
        // whether or not any player listeners exist.
        if (this.playerListeners.isEmpty()) return;
        for (PlayerEventListener l : playerListeners) {
            l.onVideoSizeChanged(width, height, pixelWidthHeightRatio);
        }
    }

    /**
     * Null throws and duplicates are ignored, so a listener registered twice gets one bitrate
     * callback per change.
     */
    void addBitrateListener(VideoRendererListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!bitrateListeners.contains(listener))
            bitrateListeners.add(listener);
    }

    void notifyMediaLoadError(final DataSpec request, final int dataType, final int trackType, final long loadStartMs, final int selectionReason, final Format format, final long mediaStartMs, final long mediaEndMs, final long elapsedRealtimeMs, final long loadDurationMs, final int responseCode, final int retryCount, final Map headers, final DownloadException exception) {
        if (this.mediaLoadListeners.isEmpty()) return;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener l : mediaLoadListeners) {
                    // trackType before dataType, loadStartMs after elapsedRealtimeMs, with the exception passed
                    // last.
                    l.onLoadError(request, trackType, dataType, selectionReason, format, mediaStartMs, mediaEndMs, elapsedRealtimeMs, loadStartMs, loadDurationMs, responseCode, retryCount, headers, exception);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Null throws and duplicates are ignored; metadata listeners receive lists through deliver.
     */
    void addMetadataListener(TrackListListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!metadataListeners.contains(listener))
            metadataListeners.add(listener);
    }

    void notifyIsPlayingChanged(boolean isPlaying, long currentPosition, long totalBufferedDuration, long currentDuration, boolean isPlayingAd, float speed) {
        if (this.playbackStateListeners.isEmpty())
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<Object> iterator = playbackStateListeners.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    throw null;
                }
            }
        });
    }

    /**
     * Hands the failing source and its exception to onError of each source error listener, inline
     * on the handler thread and posted otherwise.
     */
    void notifySourceError(final Source source, final BranovexPlayerException error) {
        if (this.sourceErrorListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (SourceHandler.ErrorListener l : sourceErrorListeners) {
                        l.onError(source, error);
                    }
                }
            });
        } else {
            for (SourceHandler.ErrorListener l : sourceErrorListeners) {
                l.onError(source, error);
            }
        }
    }

    /**
     * Null throws and duplicates are ignored; these listeners hear attach and detach of a
     * controller.
     */
    void addControllerListener(PlayerLifecycle listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!controllerListeners.contains(listener))
            controllerListeners.add(listener);
    }

    /**
     * Null throws and duplicates are ignored; these listeners receive key, session and error
     * notices, always posted.
     */
    void addDrmListener(com.branovex.android.drm.DrmKeyListener listener) {
        if (listener == null) throw new NullPointerException("NULL listener not permitted");
        if (!drmListeners.contains(listener))
            drmListeners.add(listener);
    }

    /**
     * Hands the audio track to onAudioTrackChanged of each quality listener.
     */
    void notifyPlaybackInfo(final AudioTrack audioTrack) {
        if (this.qualityListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackChangeListener l : qualityListeners) {
                        l.onAudioTrackChanged(audioTrack);
                    }
                }
            });
        } else {
            for (TrackChangeListener l : qualityListeners) {
                l.onAudioTrackChanged(audioTrack);
            }
        }
    }

    /**
     * Null throws and duplicates are ignored; one list serves text, video, audio and quality
     * notices.
     */
    void addQualityListener(TrackChangeListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!qualityListeners.contains(listener))
            qualityListeners.add(listener);
    }

    /**
     * Turns a quality index into a VideoTrackQuality from the controller and sends it with the
     * reason, trigger, position and bandwidth estimate to onVideoQualityChanged.
     */
    void notifyQualitySelected(final PlayerController controller, final int qualityIndex, final int reason, final String trigger, final long positionMs, final long bandwidthEstimate) {
        if (this.qualityListeners.isEmpty()) return;
        // A suppressed quality state drops the event before the index is even looked up, so
        // nothing is logged in that case.
        if (controller.getVideoQualityState().isSuppressed()) return;

        final List<VideoTrackQuality> qualities = controller.getVideoQualities();
        // The index must fall inside the controller's list: with three qualities, 0 to 2 are
        // delivered, while 3 or -1 only log a warning and reach no listener.
        if (qualityIndex >= 0 && qualityIndex < qualities.size()) {
            // The quality is read on the calling thread before any post, so listeners get the
            // entry present at call time even if the list changes before the Runnable runs.
            final VideoTrackQuality quality = qualities.get(qualityIndex);
            if (handler.getLooper().getThread() != Thread.currentThread()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (TrackChangeListener l : qualityListeners) {
                            l.onVideoQualityChanged(quality, reason, trigger, positionMs, bandwidthEstimate);
                        }
                    }
                });
            } else {
                for (TrackChangeListener l : qualityListeners) {
                    l.onVideoQualityChanged(quality, reason, trigger, positionMs, bandwidthEstimate);
                }
            }
        } else {
            Log.w("PlayerListeners", "Unable to find the quality by index");
        }
    }

    /**
     * Null throws and duplicates are ignored, as for the other render-related lists.
     */
    void addRenderListener(VideoRendererListener2 listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!renderListeners.contains(listener))
            renderListeners.add(listener);
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeQualityListener(TrackChangeListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        qualityListeners.remove(listener);
    }

    /**
     * Calls onAttach with the controller on each lifecycle listener, inline on the handler thread
     * and posted otherwise.
     */
    void notifyControllerBound(final PlayerController controller) {
        if (this.controllerListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerLifecycle l : controllerListeners) {
                        l.onAttach(controller);
                    }
                }
            });
        } else {
            for (PlayerLifecycle l : controllerListeners) {
                l.onAttach(controller);
            }
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeMetadataListener(TrackListListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        metadataListeners.remove(listener);
    }

    /**
     * Calls onDetach with the controller, taking the same route as notifyControllerBound, so
     * attach and detach raised on one thread keep their order.
     */
    void notifyControllerReleased(final PlayerController controller) {
        if (this.controllerListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (PlayerLifecycle l : controllerListeners) {
                        l.onDetach(controller);
                    }
                }
            });
        } else {
            for (PlayerLifecycle l : controllerListeners) {
                l.onDetach(controller);
            }
        }
    }

    /**
     * Passes the decoder counters to onVideoDisabled of each render listener.
     */
    void notifyVideoDecoderDisabled(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (this.renderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onVideoDisabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onVideoDisabled(counters);
            }
        }
    }

    void notifyVideoDecoderInputFormatChanged(final Format format) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifySelectionChanged(final Manifest.Entry entry) {
        if (this.selectionListeners.isEmpty()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Iterator<Object> iterator = selectionListeners.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    throw null;
                }
            }
        };
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeControllerListener(PlayerLifecycle listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        controllerListeners.remove(listener);
    }

    /**
     * Always posted, even from the handler thread, so key-loaded callbacks run after the current
     * message completes.
     */
    public void notifyDrmKeysLoaded() {
        if( this.drmListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (com.branovex.android.drm.DrmKeyListener l : drmListeners) {
                    l.onKeysLoaded();
                }
            }
        });
    }

    /**
     * Unlike notifyError, this runs synchronously on the caller's thread, skips prepareForDelivery
     * and reports nothing to Diagnostics; a null error is only logged, and only when player
     * listeners exist.
     */
    public void notifyFatalError(BranovexPlayerException error) {
        if( this.playerListeners.isEmpty()) return;
        if( error != null ) {
            for (PlayerEventListener l : playerListeners) {
                l.onError(error);
            }
        } else Log.e("PlayerListeners", "Unable to delegate NULL error");
    }

    /**
     * Forwards both indexes and both URLs unchanged to onUrlChanged, inline on the handler thread
     * and posted otherwise.
     */
    void notifyUrlChanged(final int previousIndex, final int nextIndex, final URL previousSourceUrl, final URL sourceUrl) {
        if( this.urlListeners.isEmpty()) return;
        if( handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (UrlChangeListener l : urlListeners) {
                        l.onUrlChanged(previousIndex, nextIndex, previousSourceUrl, sourceUrl);
                    }
                }
            });
        } else {
            for (UrlChangeListener l : urlListeners) {
                l.onUrlChanged(previousIndex, nextIndex, previousSourceUrl, sourceUrl);
            }
        }
    }

    /**
     * Public registration: null throws and a duplicate add is ignored.
     */
    public void addSourceErrorListener(SourceHandler.ErrorListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!sourceErrorListeners.contains(listener))
            sourceErrorListeners.add(listener);
    }

    /**
     * Passes the new format to onVideoInputFormatChanged of each render listener.
     */
    void notifyVideoFormatChanged(final Format format) {
        if (this.renderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onVideoInputFormatChanged(format);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onVideoInputFormatChanged(format);
            }
        }
    }

    /**
     * Null throws; an absent listener is a no-op.
     */
    void removeMediaLoadListener(DownloadEventListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        mediaLoadListeners.remove(listener);
    }

    /**
     * The position goes to Diagnostics before the empty check, so it is recorded on every call;
     * listener delivery is always posted.
     */
    void notifyPositionChanged(long totalCurrentDuration) {
        Diagnostics.putLong("CL-Playback-PositionMS", totalCurrentDuration);
        if (this.playerListeners.isEmpty()) return;
        final long updatedCurrentPosition = totalCurrentDuration;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onPlaybackPositionChanged(updatedCurrentPosition);
                }
            }
        });
    }

    /**
     * An unmodifiable view over the live list, so callers see later changes but cannot add or
     * remove entries themselves.
     */
    List<Object> getSelectionListeners() {
        return Collections.unmodifiableList(selectionListeners);
    }

    /**
     * Passes the timeline and manifest object to onSourceInfoRefreshed of each timeline listener,
     * inline on the handler thread and posted otherwise.
     */
    void notifyTimelineChanged(final com.google.android.exoplayer2.Timeline timeline, final Object manifest) {
        if ( this.timelineListeners.isEmpty()) return;

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                for (DrmSessionListener l : timelineListeners) {
                    l.onSourceInfoRefreshed(timeline, manifest);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * Read-only live view; registration still goes through addTimelineListener and
     * removeTimelineListener.
     */
    List<DrmSessionListener> getTimelineListeners() {
        return Collections.unmodifiableList(timelineListeners);
    }

    void notifySourceChanged(DashCallbackEvent event) {
        if (this.sourceListeners.isEmpty())
            return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = sourceListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = sourceListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * Passes the manifest to onTracksChanged of each session listener, inline on the handler
     * thread and posted otherwise.
     */
    void notifyTracksChanged(final Manifest manifest) {
        if (this.sessionListeners.isEmpty())
            return;
        Runnable r = new Runnable() {
            public void run() {
                for (SessionListener l : sessionListeners) {
                    l.onTracksChanged(manifest);
                }
            }
        };

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    void notifyAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifyDecoderTimings(long renderTimeUs, long encodedTimestampUs, long decodedDurationUs, long startTimestampUs) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * Always posted, like the other lifecycle notices to player listeners.
     */
    void notifyPlayerPrepared() {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onPlayerPrepared();
                }
            }
        });
    }

    /**
     * Always posted, so a state change raised on the handler thread reaches listeners after any
     * inline-delivered event raised in the same message.
     */
    void notifyPlayerStateChanged(final PlayerController.State state) {
        if (this.playerListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onStateChanged(state);
                }
            }
        });
    }

    /**
     * Always posted, matching notifyDrmKeysLoaded, so these two notices reach DRM listeners in the
     * order they were called.
     */
    public void notifyDrmSessionAcquired() {
        if (this.drmListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (com.branovex.android.drm.DrmKeyListener l : drmListeners) {
                    l.onSessionAcquired();
                }
            }
        });
    }

    /**
     * Synchronous on the caller's thread: if notifyPlayerStateChanged and then this are called in
     * one handler message, listeners see onPlaybackStarted before onStateChanged.
     */
    void notifyPlaybackStarted() {
        if (this.playerListeners.isEmpty()) return;
        for (PlayerEventListener l : playerListeners) {
            l.onPlaybackStarted();
        }
    }

    /**
     * Synchronous like notifyPlaybackStarted; the position is forwarded unchanged in its
     * microsecond unit.
     */
    void notifySeekTo(long toPositionUs) {
        if (this.playerListeners.isEmpty()) return;
        final long positionUs = toPositionUs;
        for (PlayerEventListener l : playerListeners) {
            l.onSeekTo(positionUs);
        }
    }

    /**
     * The offline flag is read and written only on the handler thread, so concurrent loss reports
     * from several threads collapse into one notice.
     */
    public void notifyConnectivityLost() {
        if (this.playerListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters this method on the handler thread, where the empty check runs
                    // again and the else branch is taken.
                    notifyConnectivityLost();
                }
            });
        } else {
            // Repeat losses are ignored: the first call sets the flag and sends the error, later
            // calls return here until a restore or a reset clears it.
            if (offline) return;
            offline = true;
            // Goes through notifyError, so the exception is prepared and may be reported to
            // Diagnostics before player listeners get onError.
            notifyError(new BranovexPlayerException(1, 20, "No Internet connectivity available", null));
        }
    }

    void notifyAudioSessionId(final int audioSessionId) {
        if (this.decoderListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    void notifyDecoderEnabled(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (this.decoderListeners.isEmpty()) return;
        if( handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Object> iterator = decoderListeners.iterator();
                    if (iterator.hasNext()) {
                        iterator.next();
                        throw null;
                    }
                }
            });
        } else {
            Iterator<Object> iterator = decoderListeners.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                throw null;
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread; the exception is prepared and checked for
     * Diagnostics reporting before listeners are consulted.
     */
    public void notifyError(BranovexPlayerException error) {
        if( error != null ) {
            error.prepareForDelivery();
            int abrMode = PlayerSDK.abrMode;
            // Reported only when abrMode is non-negative and at least the severity: abrMode 2
            // reports severity 1 or 2 but not 3, and abrMode -1 reports none.
            if( abrMode >= 0 && abrMode >= error.getSeverity() ) {
                Diagnostics.reportException(error);
            }
        }
        // The empty check comes after reporting, so an error reaches Diagnostics even when no
        // player listener is registered.
        if( playerListeners.isEmpty()) return;
        if( error != null ) {
            for (PlayerEventListener l : playerListeners) {
                l.onError(error);
            }
        } else Log.e("PlayerListeners", "Unable to delegate NULL error");
    }

    /**
     * Read-only live view of the session listeners that notifyTracksChanged calls.
     */
    List<SessionListener> getSessionListeners() {
        return Collections.unmodifiableList(sessionListeners);
    }

    /**
     * Synchronous on the caller's thread, passing the buffered and current positions to onProgress
     * in that order.
     */
    void notifyBufferProgress(long bufferedPosition, long currentPlaybackPosition) {
        if( this.playerListeners.isEmpty()) return;
        for (PlayerEventListener l : playerListeners) {
            l.onProgress(bufferedPosition, currentPlaybackPosition);
        }
    }

    /**
     * Passes the decoder counters to onVideoEnabled, taking the same route as the disabled notice.
     */
    void notifyVideoDecoderEnabled(final com.google.android.exoplayer2.decoder.DecoderCounters counters) {
        if (this.renderListeners.isEmpty()) return;

        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (VideoRendererListener2 l : renderListeners) {
                        l.onVideoEnabled(counters);
                    }
                }
            });
        } else {
            for (VideoRendererListener2 l : renderListeners) {
                l.onVideoEnabled(counters);
            }
        }
    }

    /**
     * Always posted; the error type, code and exception go unchanged to onError of each DRM
     * listener.
     */
    public void notifyDrmError(final int errorType, final int code, final DownloadException exception) {
        if( this.drmListeners.isEmpty()) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (com.branovex.android.drm.DrmKeyListener l : drmListeners) {
                    l.onError(errorType, code, exception);
                }
            }
        });
    }

    /**
     * Mirrors notifyConnectivityLost: posted onto the handler thread when needed, then acts only
     * if a loss was reported before.
     */
    public void notifyConnectivityRestored() {
        if( this.playerListeners.isEmpty()) return;
        if( handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnectivityRestored();
                }
            });
        } else {
            // With no earlier loss this returns without a notice; after a loss it clears the flag
            // and sends one restore error, so lost and restored alternate.
            if (!offline) return;
            offline = false;
            notifyError(new BranovexPlayerException(0,
                    21, "Connectivity gained", null));
        }
    }

    /**
     * Clears the flag without any notice, so the next loss is reported again and a restore before
     * that stays silent.
     */
    public void resetConnectivityState() {
        offline = false;
    }

    /**
     * Passes the metadata list to deliver of each metadata listener, inline on the handler thread
     * and posted otherwise.
     */
    void notifyMetadataAvailable(final List metadata) {
        if( this.metadataListeners.isEmpty()) return;
        if( handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (TrackListListener l : metadataListeners) {
                        l.deliver(metadata);
                    }
                }
            });
        } else {
            for( TrackListListener l : metadataListeners ) {
                l.deliver(metadata);
            }
        }
    }

    /**
     * Null throws and duplicates are ignored; notifyVideoSizeChanged calls these listeners on the
     * caller's thread.
     */
    void addVideoSizeListener(VideoSizeListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!videoSizeListeners.contains(listener))
            videoSizeListeners.add(listener);
    }

    /**
     * An absent listener leaves the list unchanged.
     */
    void removeVideoSizeListener(VideoSizeListener listener) {
        videoSizeListeners.remove(listener);
    }

    /**
     * Null throws and duplicates are ignored.
     */
    void addStreamingEventListener(StreamingEventListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!streamingListeners.contains(listener))
            streamingListeners.add(listener);
    }

    /**
     * An absent listener leaves the list unchanged.
     */
    void removeStreamingEventListener(StreamingEventListener listener) {
        streamingListeners.remove(listener);
    }

    /**
     * Null throws and duplicates are ignored.
     */
    void addDisplayListener(DisplayListener listener) {
        if (listener == null)
            throw new NullPointerException("NULL listener not permitted");
        if (!displayListeners.contains(listener))
            displayListeners.add(listener);
    }

    /**
     * An absent listener leaves the list unchanged.
     */
    void removeDisplayListener(DisplayListener listener) {
        displayListeners.remove(listener);
    }

    /**
     * Ad group and ads info changes go to the player listeners: this is the list their callers
     * check before working out the ads.
     */
    List<PlayerEventListener> getAdGroupListeners() {
        return Collections.unmodifiableList(playerListeners);
    }

    /**
     * Returns the same view as getAdGroupListeners, so both getters reflect one registry.
     */
    List<PlayerEventListener> getAdsInfoListeners() {
        return Collections.unmodifiableList(playerListeners);
    }

    /**
     * The fire methods below reach every player listener, directly when on the handler's thread
     * and posted otherwise.
     */
    private void deliver(Runnable r) {
        // The caller has already built its Runnable, so this check only skips running or posting
        // it when no player listener is registered.
        if (this.playerListeners.isEmpty()) return;
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    /**
     * The ad group goes to onAdGroupChanged through deliver, inline on the handler thread and
     * posted otherwise.
     */
    void fireAdGroupChanged(final AdsInfo adGroup) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onAdGroupChanged(adGroup);
                }
            }
        });
    }

    /**
     * The ads info goes to onAdsInfoChanged through deliver.
     */
    void fireAdsInfoChanged(final AdsInfo adsInfo) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onAdsInfoChanged(adsInfo);
                }
            }
        });
    }

    /**
     * The duration is forwarded unchanged in milliseconds through deliver.
     */
    void fireDurationChanged(final long durationMs) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onDurationChanged(durationMs);
                }
            }
        });
    }

    /**
     * The start and end of the seekable range go to onSeekRangeChanged in that order.
     */
    void fireSeekRangeChanged(final long startMs, final long endMs) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onSeekRangeChanged(startMs, endMs);
                }
            }
        });
    }

    /**
     * Carries no data; listeners are told through deliver that a seek was processed.
     */
    void fireSeekProcessed() {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onSeekProcessed();
                }
            }
        });
    }

    /**
     * The speed is forwarded unchanged to onTrickplayStarted.
     */
    void fireTrickplayStarted(final float speed) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onTrickplayStarted(speed);
                }
            }
        });
    }

    /**
     * Carries no data; fired through deliver like trickplay start, so both keep their call order
     * on the handler thread.
     */
    void fireTrickplayStopped() {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onTrickplayStopped();
                }
            }
        });
    }

    /**
     * Carries no data; listeners re-read the track list themselves.
     */
    void fireTrackListChanged() {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onTrackListChanged();
                }
            }
        });
    }

    /**
     * The subtitle track is passed through unchanged to onSubtitleTrackChanged.
     */
    void fireSubtitleTrackChanged(final SubtitleTrack track) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onSubtitleTrackChanged(track);
                }
            }
        });
    }

    /**
     * The filtered list is handed over as given, without a copy, so listeners share the caller's
     * instance.
     */
    void fireVideoQualitiesFiltered(final List qualities) {
        deliver(new Runnable() {
            @Override
            public void run() {
                for (PlayerEventListener l : playerListeners) {
                    l.onVideoQualitiesFiltered(qualities);
                }
            }
        });
    }
}
