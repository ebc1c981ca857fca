/*
 * Static helpers that each assign one dependency directly to a VideoDetailsFragment field,
 * overwriting any earlier value; the fields must be reachable from this package.
 */
package dk.tv2.tv2playtv.details.fragment;

import featureflag.DetailsPageFlag;

import app.playback.cache.ProgressTracker;

public abstract class VideoDetailsFieldInjector {

    public static void injectDetailsPageFeatureFlagProvider(VideoDetailsFragment fragment, DetailsPageFlag detailsPageFeatureFlagProvider) {
        fragment.detailsPageFeatureFlagProvider = detailsPageFeatureFlagProvider;
    }

    public static void injectEpisodeProgressHolder(VideoDetailsFragment fragment, ProgressTracker episodeProgressHolder) {
        fragment.episodeProgressHolder = episodeProgressHolder;
    }
}
