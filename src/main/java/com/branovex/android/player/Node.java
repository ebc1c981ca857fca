/*
 * Reads timing data from a source's DASH manifest: both methods take the current period index from
 * PlayerController, look up that period's adaptation set with getAdaptationSetIndex(2) and use its
 * first representation, returning -1 when the manifest is not DASH.
 */
package com.branovex.android.player;

import dash.AdaptationSet;
import dash.DashManifest;
import dash.DashRepresentation;

/**
 * Little helper class to extract common properties from manifests
 */
abstract class Node {
    /**
     * Returns the first representation's start time, or 0 when the period index is -1 or not below
     * the manifest's period count.
     */
    static long getStartTime(final com.google.android.exoplayer2.o_2 sourceNode) {
        Object manifest = sourceNode.E();
        if (!(manifest instanceof DashManifest)) {
            return -1;
        } else {
            DashManifest dm = (DashManifest) manifest;
            long start = 0;
            int periodIdx = PlayerController.getPeriodIndex(sourceNode);
            if (periodIdx != -1 && periodIdx < dm.getPeriodCount()) {
                int videoSetIndex = dm.getPeriod(periodIdx).getAdaptationSetIndex(2);
                AdaptationSet videoAdaptationSet = (AdaptationSet) dm.getPeriod(periodIdx).adaptationSets.get(videoSetIndex);
                DashRepresentation firstRepresentation = (DashRepresentation) videoAdaptationSet.representations.get(0);
                start = firstRepresentation.getStartTime();
            }

            return start;
        }
    }

    /**
     * Duration comes from the first representation's segment index, starting at its first segment
     * number and using the period duration; it stays -1 when the period index is out of range or
     * the representation has no index.
     */
    static long getDuration(final com.google.android.exoplayer2.o_2 sourceNode) {
        Object manifest = sourceNode.E();
        if (!(manifest instanceof DashManifest)) {
            return -1;
        } else {
            DashManifest dm = (DashManifest) manifest;
            long duration = -1;
            int periodIdx = PlayerController.getPeriodIndex(sourceNode);
            if (periodIdx != -1 && periodIdx < dm.getPeriodCount()) {
                int videoSetIndex = dm.getPeriod(periodIdx).getAdaptationSetIndex(2);
                AdaptationSet videoAdaptationSet = (AdaptationSet) dm.getPeriod(periodIdx).adaptationSets.get(videoSetIndex);
                DashRepresentation firstRepresentation = (DashRepresentation) videoAdaptationSet.representations.get(0);
                if (firstRepresentation.getIndex() != null) {
                    duration = firstRepresentation.getIndex().getDuration(
                            firstRepresentation.getIndex().getFirstSegmentNum(), dm.getPeriodDuration(periodIdx));
                }
            }

            return duration;
        }
    }
}
