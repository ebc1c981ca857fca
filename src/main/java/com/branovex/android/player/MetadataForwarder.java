/*
 * Receives metadata from the player and hands its entries as one list to the controller's event
 * dispatcher. The controller is held weakly, so this forwarder doesn't keep it alive.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.metadata.MetadataOutput;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MetadataForwarder implements MetadataOutput {
    /**
     * Once the controller has been collected, incoming metadata is dropped.
     */
    private WeakReference<PlayerController> controllerRef;

    MetadataForwarder(PlayerController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        PlayerController controller = controllerRef.get();
        if (controller != null && metadata != null) {
            List<com.google.android.exoplayer2.metadata.Metadata.Entry> entries = new ArrayList<>();
            for (int i = 0; i < metadata.length(); ++i) {
                entries.add(metadata.get(i));
            }
            // Metadata with no entries produces no notification.
            if (!entries.isEmpty()) {
                controller.getEventDispatcher().notifyMetadataAvailable(entries);
            }
        }
    }
}
