/*
 * Forwards manifest metadata to the player listeners: the inner SegmentCallback walks each period
 * of a dispatched manifest in order and notifies the controller's listeners with the period id and
 * the period.
 */
package com.branovex.android.player;

import java.util.List;

import manifest.Manifest;

/**
 * Class which passes the metadata updates to the callback on the player
 *
 */

class MetadataBridge {
    private PlayerController playerController;
    private SegmentCallback listener;

    public MetadataBridge(PlayerController playerController) {
        this.playerController = playerController;
        listener = new MetadataListener();
    }

    private class MetadataListener implements SegmentCallback {

        @Override
        public void dispatchMetadata(Manifest manifest) {
            // The period list is cast because getPeriods is used here as an untyped list.
            for (Manifest.Period period: (List<Manifest.Period>) manifest.getPeriods()) {
                playerController.playerListeners.notifyPeriodMetadata(period.getId(), period);
            }
        }
    }

}
