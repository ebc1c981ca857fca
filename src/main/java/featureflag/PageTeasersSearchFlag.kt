/*
 * Reports whether page-teaser search is on by asking FeatureFlagProvider for the
 * "enablePageTeasersSearch" flag.
 */
package featureflag

import dk.tv2.play.featureflag.FeatureFlagProvider

class PageTeasersSearchFlag() {
    fun isEnabled(): Boolean = FeatureFlagProvider.isFeatureEnabled(ENABLE_PAGE_TEASERS_SEARCH)

    companion object {
        private const val ENABLE_PAGE_TEASERS_SEARCH = "enablePageTeasersSearch"
    }
}
