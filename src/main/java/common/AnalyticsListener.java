package common;

import com.velnodex.android.hls.analytic.advert.Advert;

import model.AdBreak;

/**
 * Receives an ad analytics session's events: tracking URLs as they are raised, and the start and
 * end of ad breaks and adverts. Every callback does nothing by default.
 */
public interface AnalyticsListener {
    default void onTrackingUrl(Advert advert, String event, String url) {
    }

    default void onAdBreakStart(AdBreak adBreak) {
    }

    default void onAdBreakEnd(AdBreak adBreak) {
    }

    default void onAdvertStart(Advert advert) {
    }

    default void onAdvertEnd(Advert advert) {
    }
}
