/*
 * Declares the operations a player controller offers: transport commands, playlist stepping, ad
 * skipping, mute, and queries for live, buffering and completion state, plus reading or setting
 * the item's Meta.
 */
package app.player.control;

import dk.tv2.player.core.meta.Meta;

import java.util.List;

public interface PlaybackController {

    void play();

    Meta getMeta();

    void pause();

    void clear();

    boolean isPrepared();

    void release();

    boolean isLive();

    void seekToStart();

    void setMeta(Meta meta);

    void next();

    boolean isAdPlaying();

    void skipAd();

    boolean isMuted();

    void mute();

    boolean isFullscreen();

    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    void setPlaylist(List playlist);

    void previous();

    boolean isBuffering();

    void reset();

    void retry();

    boolean hasNext();

    boolean isCompleted();

    Meta getCurrentMeta();

    String getTitle();
}
