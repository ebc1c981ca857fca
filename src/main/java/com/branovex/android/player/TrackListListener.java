/*
 * Callback that receives a list of tracks in one call.
 */
package com.branovex.android.player;

import java.util.List;

public interface TrackListListener {
    void deliver(List tracks);
}
