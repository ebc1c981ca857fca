/*
 * Shows a newest-first list of the manifest and segment downloads that the player reports. In c3
 * the fragment takes the PlayerHolder from its hosting PlayerViewActivity and registers a
 * DownloadListener, which d3 removes again. Each completed or aborted download becomes a
 * DownloadItem inserted at the top of the inherited items list. SegmentHolder.bind turns an item
 * into text and colors: a track label, the load duration, and media times shifted by the player's
 * configured offset. It also shows a bar placed within the stream duration, the attempt count, the
 * size with the derived throughput, and a red tint for aborted loads.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.android.player.DownloadListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerHolder;
import com.branovex.sdk.debug.DebugColors;
import com.branovex.sdk.debug.DebugIds;
import com.branovex.sdk.debug.DebugLayouts;
import com.branovex.sdk.debug.TrackColors;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.k_2;

import java.util.Locale;

public class DownloadsFragment extends RecyclerListFragment<DownloadsFragment.DownloadItem> {
    /**
     * Must be set by c3 before d3 or any bind uses it.
     */
    private PlayerHolder playerController;

    /**
     * Both callbacks build the same kind of item and insert it at index 0, so the newest download
     * is listed first. selectionReason and elapsedMs are received but not stored.
     */
    private DownloadListener playerListener = new DownloadListener() {
        @Override
        public void onDownloadCompleted(k_2 dataSpec, int dataType, int trackType, int selectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedMs, long bytesLoaded, long loadDurationMs, int attempt, int maxAttempts) {
            DownloadItem downloadItem = new DownloadItem(dataSpec, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, bytesLoaded, loadDurationMs, attempt, maxAttempts);
            items.add(0, downloadItem);
            adapter.k(0);
            if (layoutManager.Y1() == 0) {
                recyclerView.j1(0);
            }
        }

        @Override
        public void onDownloadAborted(k_2 dataSpec, int dataType, int trackType, int selectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedMs, long bytesLoaded, long loadDurationMs, int attempt, int maxAttempts) {
            DownloadItem downloadItem = new DownloadItem(dataSpec, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, bytesLoaded, loadDurationMs, attempt, maxAttempts);
            // The flag is set before insertion, so the item is already marked when its row is
            // first bound.
            downloadItem.setAborted(true);
            items.add(0, downloadItem);
            adapter.k(0);
            if (layoutManager.Y1() == 0) {
                recyclerView.j1(0);
            }
        }
    };

    @Override
    RecyclerListFragment.ItemHolder<DownloadItem> createViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder; viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(DebugLayouts.downloadItem, parent, false);
        return new SegmentHolder(v);
    }

    @Override
    String getTitle() {
        return "Downloads";
    }

    @Override
    public void c3() {
        super.c3();
        // Throws unless the object returned by J1() is a PlayerViewActivity, because the player
        // controller is reached only through that activity.
        androidx.fragment.app.c activity = J1();
        if (activity instanceof PlayerViewActivity) {
            playerController =  ((PlayerViewActivity) activity).getPlayerHolder();
            playerController.getPlayerController().addDownloadListener(playerListener);
        } else {
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
    }

    @Override
    public void d3() {
        super.d3();
        // Removes the listener that c3 added, so each registration made in c3 is undone in d3.
        playerController.getPlayerController().removeDownloadListener(playerListener);
    }

    /**
     * Holds the values of one download; only the aborted flag can change after construction. The
     * dataSpec argument is accepted but not kept, and bind labels any item with a null format as
     * "Manifest".
     */
    static class DownloadItem {
        final int type;
        final Format format;
        final long mediaStart, mediaEnd;
        final int trackType;
        final long durationMs;
        final long bytes;
        final int attempts;
        final int maxAttempts;
        private boolean aborted;

        DownloadItem(k_2 dataSpec, int type, int trackType, Format format, long mediaStart, long mediaEnd, long bytes, long durationMs, int attempts, int maxAttempts) {
            this.type = type;
            this.trackType = trackType;
            this.format = format;
            this.mediaStart = mediaStart;
            this.mediaEnd = mediaEnd;
            this.bytes = bytes;
            this.durationMs = durationMs;
            this.attempts = attempts;
            this.maxAttempts = maxAttempts;
        }

        boolean isAborted() {
            return aborted;
        }

        void setAborted(boolean aborted) {
            this.aborted = aborted;
        }
    }

    class SegmentHolder extends RecyclerListFragment.ItemHolder<DownloadItem> {
        private final TextView titleView;
        private final TextView sizeView;
        private final TextView timesView;
        private final TextView attemptsView;
        private final TextView speedView;
        private final View colorView;
        private final MediaSegmentView segmentView;

        SegmentHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(DebugIds.title);
            this.sizeView = itemView.findViewById(DebugIds.size);
            this.timesView = itemView.findViewById(DebugIds.times);
            this.attemptsView = itemView.findViewById(DebugIds.attempts);
            this.speedView = itemView.findViewById(DebugIds.speed);
            this.colorView = itemView.findViewById(DebugIds.color);
            this.segmentView = itemView.findViewById(DebugIds.segment);
        }

        @Override
        void bind(DownloadItem item) {
            String prefix = "Unknown";
            // Track types other than 0, 1 and 2 keep the "Unknown" prefix.
            switch (item.trackType) {
                case 0:
                    prefix = "Video";
                    break;
                case 1:
                    prefix = "Audio";
                    break;
                case 2:
                    prefix = "Text";
                    break;
            }

            String value;

            // Show how long the download took
            sizeView.setText(StringUtils.formatTime(item.durationMs, false, true));

            if (item.format == null) {
                titleView.setText("Manifest");
                colorView.setBackgroundColor(d2().getColor(DebugColors.manifest));
            } else if (item.format.n > 0) {
                String desc = StringUtils.format(Locale.ENGLISH, "%s %dx%d@%s", prefix,
                        item.format.n, item.format.o,
                        StringUtils.formatBitrate(item.format.e));
                if (desc != null) {
                    titleView.setText(desc);
                }
                colorView.setBackgroundColor(TrackColors.colorFor(item.format));
            } else {
                // When format.n is not positive, type 2 is labelled with " Init" and any other
                // type shows the prefix alone. Only track type 0 gets the video stripe color.
                if (item.type == 2) {
                    value = StringUtils.format(Locale.ENGLISH, "%s Init", prefix);
                    if (value != null) {
                        titleView.setText(value);
                    }
                } else {
                    value = StringUtils.format(Locale.ENGLISH, "%s", prefix);
                    if (value != null) {
                        titleView.setText(value);
                    }
                }
                if (item.trackType == 0) {
                    colorView.setBackgroundColor(d2().getColor(DebugColors.video));
                } else {
                    colorView.setBackgroundColor(d2().getColor(DebugColors.other));
                }
            }

            long mediaStart = item.mediaStart;
            long mediaEnd = item.mediaEnd;

            // Adapt start/end by the configured offset to show times relative to the content
            PlayerConfig playerConfig = playerController.getPlayerController().getPlayerConfig();
            if (playerConfig != null) {
                // timeOffsetUs is divided by 1000 to match the millisecond media times. For
                // example, an offset of 5,000,000 gives 5000, which turns 12000–16000 into
                // 7000–11000.
                long offset = playerConfig.timeOffsetUs / 1000;
                if (offset > 0 && mediaStart > 0 && mediaEnd > 0) { // dont fix for times that were not set.
                    mediaStart = mediaStart - offset;
                    mediaEnd = mediaEnd - offset;
                }
            }

            // A start that is negative, including one pushed below zero by the shift (3000 minus
            // 5000 gives -2000), prints a dash instead of times.
            if (mediaStart >= 0) {
                timesView.setText(String.format("Media Times: %s-%s",
                        StringUtils.formatTime(mediaStart, false, true),
                        StringUtils.formatTime(mediaEnd, false, true)));
            } else {
                timesView.setText("Media Times: -");
            }

            // The bar needs both times non-negative and a positive player duration.
            // MediaSegmentView turns start and end into fractions of that total, so 30000–36000
            // out of 120000 fills 25% to 30% of the view's width.
            if (mediaStart >= 0 && mediaEnd >= 0 && playerController.getPlayerController().getDuration() > 0) {
                segmentView.setVisibility(View.VISIBLE);
                segmentView.setSegment(mediaStart, mediaEnd,
                        TimeUtils.toMillis(playerController.getPlayerController().getDuration()),
                        d2().getColor(DebugColors.video));
            } else {
                segmentView.setVisibility(View.GONE);
            }

            value = StringUtils.format(Locale.ENGLISH, "Attempts: %d/%d", item.attempts, item.maxAttempts);
            if (value != null) {
                attemptsView.setText(value);
            }
            // Multiplying bytes by 8000 and dividing by milliseconds gives bits per second:
            // 500,000 bytes in 2000 ms yields 2,000,000. A zero duration yields 0 instead of
            // dividing by zero.
            long speed = item.durationMs > 0 ? item.bytes * 8000 / item.durationMs : 0;
            value = StringUtils.format(Locale.ENGLISH, "Size: %s Speed: %s", StringUtils.formatBytes(item.bytes), StringUtils.formatBandwidth(speed));
            if (value != null) {
                speedView.setText(value);
            }

            // The red tint is set for aborted items and cleared otherwise, so a holder bound again
            // to a completed download does not keep an earlier tint.
            if (item.isAborted()) {
                titleView.setText("Aborted " + titleView.getText());
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }

        }
    }
}
