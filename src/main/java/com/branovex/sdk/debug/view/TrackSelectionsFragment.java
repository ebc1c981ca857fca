/*
 * Lists track selection events from the player host's controller, newest first. Each callback to
 * selectionListener becomes one immutable SelectionItem, which is inserted at index 0 with no
 * deduplication. c3 registers the listener, and d3 removes it from the controller that c3 stored.
 * SelectionHolder turns each item into text for the type, resolution, estimate, buffer and label,
 * plus a color swatch, and marks abort rows red.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.branovex.android.player.PlayerHost;
import com.branovex.android.player.TrackSelectionListener;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.FormatColors;
import com.branovex.sdk.debug.R;
import com.branovex.util.StringUtils;

import java.util.Locale;

public class TrackSelectionsFragment extends RecyclerListFragment<TrackSelectionsFragment.SelectionItem> {

    private PlayerHost playerHost;

    private TrackSelectionListener selectionListener = new TrackSelectionListener() {
        @Override
        public void onTrackSelected(VideoTrackQuality quality, int reason, String label, long bufferDuration, long estimateBitrate) {
            // The reason argument is stored as the item's type, which typeName and the abort check
            // in bind read.
            SelectionItem item = new SelectionItem(quality, reason, label, bufferDuration, estimateBitrate);
            items.add(0, item);
            adapter.k(0);
            if (layoutManager.Y1() == 0) {
                recyclerView.j1(0);
            }
        }
    };

    @Override
    ItemHolder<SelectionItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.selection_item, parent, false);
        return new SelectionHolder(v);
    }

    @Override
    public void c3() {
        super.c3();
        FragmentActivity activity = J1();
        if (activity instanceof PlayerViewActivity) {
            playerHost = ((PlayerViewActivity) activity).getPlayerHost();
        } else {
            // A host that is not a PlayerViewActivity fails here, because d3 relies on playerHost
            // being set.
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        }
        playerHost.getPlayerController().addTrackSelectionListener(selectionListener);
    }

    @Override
    public void d3() {
        super.d3();
        // Removes the same listener instance that c3 added, so events stop adding rows once this
        // has run.
        playerHost.getPlayerController().removeTrackSelectionListener(selectionListener);
    }

    @Override
    String getTitle() {
        return "Selections";
    }

    private static class SelectionHolder extends ItemHolder<SelectionItem> {
        private final TextView typeView;
        private final TextView resolutionView;
        private final TextView estimateView;
        private final TextView labelView;
        private final TextView bufferView;
        private final View colorView;

        SelectionHolder(View view) {
            super(view);

            typeView = view.findViewById(R.id.type);
            resolutionView = view.findViewById(R.id.resolution);

            estimateView = view.findViewById(R.id.estimate);
            labelView = view.findViewById(R.id.label);
            bufferView = view.findViewById(R.id.buffer);
            colorView = view.findViewById(R.id.color);
        }

        /**
         * Builds width x height @ formatted bitrate, for example 1280x720 followed by the bitrate
         * text.
         */
        private String formatResolution(VideoTrackQuality format) {
            return StringUtils.format(Locale.ENGLISH, "%dx%d@%s",
                    format.getWidth(), format.getHeight(), StringUtils.formatBitrate(format.getBitrate()));
        }

        @Override
        void bind(SelectionItem selectionItem) {
            typeView.setText(typeName(selectionItem.type));
            String val = formatResolution(selectionItem.quality);
            if (val != null) {
                resolutionView.setText(val);
            }
            val = StringUtils.format(Locale.ENGLISH, "Estimate: %s",
                    StringUtils.formatBandwidth(selectionItem.estimate));
            if (val != null) {
                estimateView.setText(val);
            }
            // bufferDuration is divided by 1000 before formatting, so 4000000 is passed as 4000.
            val = StringUtils.format(Locale.ENGLISH, "Buffer: %s", StringUtils.formatDuration(selectionItem.bufferDuration / 1000, false, true));
            if (val != null) {
                bufferView.setText(val);
            }
            labelView.setText(selectionItem.label);

            // The swatch color comes from the quality's format, so rows with the same format share
            // a color.
            int color = FormatColors.getColor(selectionItem.quality.getFormat());
            colorView.setBackgroundColor(color);

            // 10100 is the code typeName shows as "Abort"; any other type resets the background to
            // 0, which clears red left by an earlier bind of this holder.
            if (selectionItem.type == 10100) {
                // Abort
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }
        }

        /**
         * Codes 1 to 4 and 10100 have names, and every other value shows as "Unknown".
         */
        private String typeName(int type) {
            String name;
            switch (type) {
                case 1:
                    name = "Initial";
                    break;
                case 2:
                    name = "Manual";
                    break;
                case 3:
                    name = "ABR";
                    break;
                case 4:
                    name = "Trickplay";
                    break;
                case 10100:
                    name = "Abort";
                    break;
                default:
                    name = "Unknown";
            }
            return name;
        }
    }

    /**
     * Holds the callback arguments unchanged; the reason is kept as type and estimateBitrate as
     * estimate.
     */
    static class SelectionItem {
        private final VideoTrackQuality quality;
        private final int type;
        private final String label;
        private final long bufferDuration;
        private final long estimate;

        SelectionItem(VideoTrackQuality quality, int type, String label, long bufferDuration, long estimate) {
            this.quality = quality;
            this.type = type;
            this.label = label;
            this.bufferDuration = bufferDuration;
            this.estimate = estimate;
        }
    }

}
