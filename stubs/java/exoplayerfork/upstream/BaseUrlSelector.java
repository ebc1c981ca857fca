package exoplayerfork.upstream;

import java.util.List;

/**
 * Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: the selector that
 * picks the base URL to load from when a stream lists several (multi-CDN). The SDK only keeps a
 * factory for it (PlayerSDK.sourceSelector); ExoPlayer 2.14.2 itself reads one base URL per
 * representation.
 */
public interface BaseUrlSelector {

    /** Returns the base URL to use, or null when the list is empty. */
    String select(List<String> baseUrls);

    /** Makes a selector for one playback. */
    interface Factory {
        BaseUrlSelector createSelector();
    }
}
