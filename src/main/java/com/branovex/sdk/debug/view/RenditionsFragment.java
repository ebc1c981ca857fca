/*
 * Shows a newest-first list of timed rendition rows for the player host's controller, with index 0
 * always holding the row still running. formatListener adds a row when the controller reports a
 * new format, and stateListener adds rows when buffering starts and ends. Each addition closes the
 * previous top row by stamping its end time. While polling is on, a main-looper handler reruns
 * pollRunnable every 500 ms to refresh row 0 so its live duration keeps growing. c3 must run
 * before d3, since c3 sets playerHost and handler, and both methods use them.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.FormatListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerHost;
import com.branovex.android.player.PlayerListener;
import com.branovex.sdk.debug.FormatColors;
import com.branovex.sdk.debug.R;
import com.branovex.util.StringUtils;
import com.google.android.exoplayer2.Format;

import java.util.Locale;

public class RenditionsFragment extends RecyclerListFragment<RenditionsFragment.Rendition> {
    private PlayerHost playerHost;
    private Handler handler;
    /**
     * Guards against posting pollRunnable twice, because onStateChanged calls startPolling on
     * every state other than Finished.
     */
    private boolean polling;
    /**
     * True while the last state seen after playback started was Buffering, so entering and leaving
     * buffering each add exactly one row.
     */
    private boolean buffering;

    /**
     * Adds a row only when the list is empty, the top row is a buffering marker, or the new
     * format's e differs from the top row's; two changes with equal e therefore give one row.
     */
    private FormatListener formatListener = new FormatListener() {
        @Override
        public void onFormatChanged(Format format) {
            Rendition rendition = new Rendition(format);
            if (items.size() > 0) {
                Rendition last = items.get(0);
                if (last.buffering || last.format.e != format.e) {
                    addRendition(rendition);
                }
            } else {
                addRendition(rendition);
            }
        }
    };

    private PlayerListener stateListener = new AbstractPlayerListener() {

        // Latch that is false until the first Pausing or Playing state and is reset on Finished,
        // so Buffering before playback starts adds no row.
        private boolean started;

        @Override
        public void onStateChanged(PlayerController.State state) {
            if (state == PlayerController.State.Finished) {
                // Stop polling if finished
                stopPolling();
                started = false;
            } else {
                // Start polling on any other state
                startPolling();
                if (!started) {
                    started = state == PlayerController.State.Pausing || state == PlayerController.State.Playing;
                }
                if (started) {
                    // A copy of the top row keeps its format but gets a fresh start time, and the
                    // flag makes bind show it as "Buffering".
                    if (state == PlayerController.State.Buffering && !buffering) {
                        buffering = true;
                        if (items.size() > 0) {
                            Rendition last = items.get(0);
                            Rendition rendition = new Rendition(last);
                            rendition.buffering = true;
                            addRendition(rendition);
                        }
                    } else if (state != PlayerController.State.Buffering && buffering) {
                        buffering = false;
                        // Add new item if last was buffering
                        if (items.size() > 0) {
                            Rendition last = items.get(0);
                            // The resume row is added only if the top row is still the buffering
                            // marker; a format change during buffering has already replaced it.
                            if (last.buffering) {
                                Rendition rendition = new Rendition(last);
                                rendition.buffering = false;
                                addRendition(rendition);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Only row 0 is refreshed, since it is the one row with endTime -1 whose text depends on the
     * current time.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 0) {
                // Refresh last view
                adapter.j(0);
            }
            // Checking the flag after the refresh lets stopPolling end the chain, because a run
            // that sees polling false posts nothing further.
            if (polling) {
                // Postpone run
                handler.postDelayed(this, 500);
            }
        }
    };

    private void addRendition(Rendition rendition) {
        if (items.size() > 0) {
            // Update last rendition end time
            items.get(0).endTime = SystemClock.elapsedRealtime();
            adapter.j(0);
        }
        items.add(0, rendition);
        adapter.k(0);
        if (layoutManager.Y1() == 0) {
            recyclerView.j1(0);
        }
    }

    private void startPolling() {
        if (!polling) {
            polling = true;
            handler.postDelayed(pollRunnable, 500);
        }
    }

    private void stopPolling() {
        if (polling) {
            polling = false;
            handler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    ItemHolder<Rendition> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.rendition_item, parent, false);
        return new RenditionHolder(v);
    }

    @Override
    public void c3() {
        super.c3();
        FragmentActivity activity = J1();
        if (activity instanceof PlayerViewActivity) {
            playerHost = ((PlayerViewActivity) activity).getPlayerHost();
        } else {
            // A host that is not a PlayerViewActivity fails at once instead of leaving playerHost
            // null for d3.
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
        playerHost.getPlayerController().addFormatListener(formatListener);
        playerHost.getPlayerController().addPlayerListener(stateListener);

        // The handler must exist before startPolling, which posts pollRunnable on it.
        handler = new Handler(Looper.getMainLooper());
        startPolling();
    }

    @Override
    public void d3() {
        super.d3();
        // Polling stops before the listeners are removed, so no further refresh is posted.
        stopPolling();
        playerHost.getPlayerController().removeFormatListener(formatListener);
        playerHost.getPlayerController().removePlayerListener(stateListener);
    }

    @Override
    String getTitle() {
        return "Renditions";
    }

    static class RenditionHolder extends ItemHolder<Rendition> {
        private final TextView labelView;
        private final TextView durationView;
        private final View colorView;

        RenditionHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.resolution);
            durationView = view.findViewById(R.id.duration);
            colorView = view.findViewById(R.id.color);
        }

        @Override
        void bind(Rendition rendition) {
            String val = rendition.getLabel();
            if (val != null) {
                labelView.setText(val);
            }
            val = rendition.getElapsedText();
            durationView.setText(val);
            colorView.setBackgroundColor(FormatColors.getColor(rendition.format));
            // The "Buffering" text replaces the label set above, and the 0 background clears any
            // red left by an earlier bind of this holder.
            if (rendition.buffering) {
                labelView.setText("Buffering");
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }
        }
    }

    /**
     * endTime stays -1 while the row is open and is set only by addRendition when a newer row
     * arrives.
     */
    static class Rendition {
        long startTime;
        long endTime;

        Format format;
        boolean buffering;

        Rendition(Format format) {
            this.format = format;
            startTime = SystemClock.elapsedRealtime();
            endTime = -1;
        }

        /**
         * Copies only the format; buffering starts false and both times restart.
         */
        Rendition(Rendition rendition) {
            this.format = rendition.format;
            startTime = SystemClock.elapsedRealtime();
            endTime = -1;
        }

        public String getLabel() {
            return StringUtils.format(Locale.ENGLISH, "%dx%d@%s", format.n, format.o, StringUtils.formatBitrate(format.e));
        }

        /**
         * Open rows are measured up to now, so startTime 10000 with the clock at 12500 passes 2500
         * to formatDuration.
         */
        public String getElapsedText() {
            long end = endTime <= 0 ? SystemClock.elapsedRealtime() : endTime;
            return StringUtils.formatDuration(end - startTime, false, true);
        }
    }
}
