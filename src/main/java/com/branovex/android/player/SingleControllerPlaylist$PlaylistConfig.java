/*
 * PlayerConfig subclass that adds a start position and folds it into equality and hashing
 * alongside the superclass fields.
 */
package com.branovex.android.player;

import android.os.Parcel;

/**
 * A special playlist config that adds the playlist start position.
 */
class SingleControllerPlaylist$PlaylistConfig extends PlayerConfig {
    private long startPosition;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final SingleControllerPlaylist$PlaylistConfig that = (SingleControllerPlaylist$PlaylistConfig) o;

        // Equal only when the exact class matches, the superclass fields are equal and the start
        // positions match, so a plain PlayerConfig never equals this.
        return super.equals(o) && startPosition == that.startPosition;

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Long.valueOf(startPosition).hashCode();
        return result;
    }

    protected SingleControllerPlaylist$PlaylistConfig() {
        super((Parcel) null);
    }
}
