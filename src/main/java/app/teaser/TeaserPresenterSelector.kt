/*
 * Picks one of four presenters for each Page in a row. Content provider pages go to
 * CategoryPresenter or CardPresenter. Category pages with an animation go to TeaserPresenter while
 * EPG_INLINE_VIEW is enabled, and every other page goes to TeaserCardPresenter. Each presenter is
 * created once and reused for every item it is chosen for.
 */
package app.teaser

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import app.lanmevel.isContentProviderPage
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.utils.icid.IcIdData
import featureflag.FeatureFlags

class TeaserPresenterSelector : PresenterSelector() {
    private var data: IcIdData = IcIdData()
    private val hiddenContentProviderPresenter = CategoryPresenter()
    private val contentProviderPresenter = CardPresenter()
    private val cardPresenter = TeaserCardPresenter()
    private val teaserPresenter = TeaserPresenter()

    fun setIcIdData(data: IcIdData) {
        this.data = data
    }

    /**
     * Each call pushes the current IcIdData into the chosen presenter before returning it, so
     * setIcIdData takes effect on the next lookup. The item must be a Page; null or any other type
     * makes the cast throw.
     */
    override fun getPresenter(item: Any?): Presenter {
        val page = item as Page
        return when {
            // Content provider pages are split by whether they have a background poster
            page.isContentProviderPage() -> {
                if ((page as Page.TeaserPage.ContentProviderPage).backgroundPoster.isEmpty()) {
                    hiddenContentProviderPresenter.apply {
                        setIcIdData(data)
                    }
                } else {
                    contentProviderPresenter.apply {
                        setIcIdData(data)
                    }
                }
            }

            // The flag is checked first, so the CategoryPage check runs only while the flag is on.
            FeatureFlags.EPG_INLINE_VIEW.isEnabled() && page is Page.TeaserPage.CategoryPage && !page.animation.url.isBlank() -> {
                // A blank animation url, for example an empty string or only spaces, falls through
                // to the card presenter.
                teaserPresenter.apply {
                    setIcIdData(data)
                }
            }

            else -> {
                cardPresenter.apply {
                    setIcIdData(data)
                }
            }
        }
    }
}
