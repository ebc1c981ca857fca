// Stand-in for a piece of the player SDK's engine, which is not in the tree: the load control built from a buffer
// configuration. It holds the configuration; loading decisions are the library's DefaultLoadControl.
package com.branovex.android.player;

import com.google.android.exoplayer2.DefaultLoadControl;

public class BufferLoadControl extends DefaultLoadControl {
    private BufferConfiguration bufferConfiguration;

    public BufferLoadControl(BufferConfiguration bufferConfiguration) {
        this.bufferConfiguration = bufferConfiguration;
    }

    public void setBufferConfiguration(BufferConfiguration bufferConfiguration) {
        this.bufferConfiguration = bufferConfiguration;
    }

    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }
}
