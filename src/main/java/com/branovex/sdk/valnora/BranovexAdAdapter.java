/*
 * Reports ad playback of one PlayerController to the analytics plugin. The constructor clears the
 * per-ad state and then registers two inner listeners on the player, plus the adapter itself on
 * the player's ads controller. AdStateListener turns player Buffering, Playing and Pausing states
 * into buffer begin and end events. AdFormatListener keeps the last audio Format, which
 * getIsAudioEnabled reads. An ad error fires an error and then stopAd, which stops the ad and
 * closes the break only when no further ad is playing. The break start and stop overrides set and
 * clear adBreakActive, and BranovexAdapter reads that flag to close a break left open.
 */
package com.branovex.sdk.valnora;

import com.branovex.android.player.VideoRendererListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.Format;
import com.npaw.NpawPlugin;
import com.npaw.analytics.video.ads.AdAdapter;
import com.branovex.sdk.analytics.AnalyticsComponent;

import ads.AdsListener;
import ads.AdsState;

import java.util.Map;

/**
 * Ad events are sent only while analyticsSession.isEnabled() holds. adBreakActive outlives resetState, so
 * an open break stays open until fireAdBreakStop.
 */
class BranovexAdAdapter extends AdAdapter<PlayerController> implements AdsListener {

    /**
     * Gates onAdError and stopAd: both return before sending anything while its isEnabled() is
     * false.
     */
    private final AnalyticsComponent analyticsSession;
    /**
     * Both listener instances are made once, so registerListeners and unregisterListeners pass the
     * same objects to add and remove.
     */
    private final AdStateListener stateListener = new AdStateListener();
    private final AdFormatListener formatListener = new AdFormatListener();
    /**
     * Only resetState assigns this, always to UNKNOWN, and getPosition returns it as is.
     */
    private AdAdapter.AdPosition adPosition;
    private Format adFormat;
    private int adCount;

    private boolean adBreakActive = false;

    BranovexAdAdapter(NpawPlugin plugin, PlayerController player, AnalyticsComponent session) {
        super(player);
        this.analyticsSession = session;
        // Fields are cleared before the listeners are added, so the first callbacks see an UNKNOWN
        // position and no audio format.
        resetState();
        registerListeners();
    }

    @Override
    public void onAdError(AdsState adsController, BranovexPlayerException error) {
        // Does nothing while the session's isEnabled() is false.
        if (!analyticsSession.isEnabled()) {
            return;
        }

        // stopAd checks isEnabled() again and also calls resetState, so the state is cleared even if the
        // second resetState below is dropped.
        fireError();
        stopAd();
        resetState();
    }

    public boolean isAdBreakActive() {
        return adBreakActive;
    }

    public void stopAd() {
        if (!analyticsSession.isEnabled()) {
            return;
        }

        // The ad stop goes out before the break check, so a break stop never comes ahead of the
        // stop of its last ad.
        fireStop();
        // The break stays open while an ad is still playing, so ads in a row share one break.
        // BranovexAdapter closes it later when content plays.
        if (!BranovexAnalyticsSession.isAdPlaying(getPlayer())) {
            fireAdBreakStop();
        }
        resetState();
    }

    void resetState() {
        adPosition = AdPosition.UNKNOWN;
        adCount = 0;
        adFormat = null;
    }

    @Override
    public void fireAdBreakStart(Map params) {
        // The flag is set before the base call, so isAdBreakActive already reads true while the
        // base class handles the start.
        this.adBreakActive = true;
        super.fireAdBreakStart(params);
    }

    @Override
    public void fireAdBreakStop(Map params) {
        // Cleared before the base call, so stopAdBreakIfActive in BranovexAdapter cannot close the
        // same break twice.
        this.adBreakActive = false;
        super.fireAdBreakStop(params);
    }

    @Override
    public String getAdCreativeId() {
        return super.getAdCreativeId();
    }

    @Override
    public String getAdapterVersion() {
        return "7.2.38" + "-android-sdk-" + getPlayerVersion() + "-branoVex";
    }

    @Override
    public Double getDuration() {
        return super.getDuration();
    }

    @Override
    public Integer getGivenAds() {
        return super.getGivenAds();
    }

    @Override
    public Boolean getIsAdSkippable() {
        return super.getIsAdSkippable();
    }

    @Override
    public Boolean getIsAudioEnabled() {
        // True once any audio format arrived through AdFormatListener.onAudioBitrateChanged since the last resetState.
        return adFormat != null;
    }

    @Override
    public String getPlayerVersion() {
        return "4.2.83";
    }

    @Override
    public AdAdapter.AdPosition getPosition() {
        return adPosition;
    }

    @Override
    public String getResource() {
        return super.getResource();
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    /**
     * Runs from the constructor; with a null player nothing is added, and the base registration
     * still runs.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        PlayerController player = getPlayer();

        if (player != null) {
            // Each registration here has a matching removal in unregisterListeners.
            player.addPositionListener(stateListener);
            player.addAdListener(formatListener);
            player.getAdsController().addListener(this);
        }
    }

    @Override
    public void unregisterListeners() {
        // Removes exactly the three registrations made in registerListeners, from the same player.
        super.unregisterListeners();
        PlayerController player = getPlayer();

        if (player != null) {
            player.removePositionListener(stateListener);
            player.removeAdListener(formatListener);
            player.getAdsController().removeListener(this);
        }
    }

    /**
     * Maps player states to buffer events while an ad plays: Buffering begins a buffer, Playing or
     * Pausing ends it, and any other state is ignored.
     */
    private final class AdStateListener extends com.branovex.android.player.PlayerEventAdapter {

        @Override
        public void onStateChanged(PlayerController.State state) {
            switch (state) {
                case Buffering:
                    fireBufferBegin();
                    break;
                case Playing:
                case Pausing:
                    fireBufferEnd();
                    break;
            }
        }
    }

    /**
     * Only audio format changes are kept; the text and video callbacks are deliberately empty.
     */
    private final class AdFormatListener implements VideoRendererListener {

        @Override
        public void onAudioBitrateChanged(Format format, int i, long l) {
            adFormat = format;
        }

        @Override
        public void onTextFormatChanged(Format format, int i, long l) {
        }

        @Override
        public void onVideoTrackQualityChanged(Format format, int i, long l, VideoTrackQuality videoTrackQuality) {
        }
    }
}
