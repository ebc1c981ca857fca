// Stand-in for a piece of the player SDK that is not in the tree: the DASH callback event types the
// callers name.
package com.branovex.android.player;

public interface CustomDashEventListener {
    enum EventType {
        Rewind,
        Resume,
        Pause,
        Close
    }
}
