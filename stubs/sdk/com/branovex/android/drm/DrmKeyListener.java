// Stand-in for a piece of the player SDK's engine, which is not in the tree: the listener for DRM key events.
package com.branovex.android.drm;

import com.branovex.android.player.exceptions.DownloadException;

public interface DrmKeyListener {
    void onKeysLoaded();

    void onSessionAcquired();

    void onError(int errorType, int code, DownloadException exception);
}
