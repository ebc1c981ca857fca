/*
 * Presenter for a discover screen that turns banner, item and page events into calls on the
 * attached view through withView, and loads a page's panels from the model when that page is
 * selected. Selecting a page also reports its path to Adobe analytics. The loaded panel list is
 * then sent panel by panel to view methods chosen by panel type or content. Subscriptions made
 * here are kept in a CompositeDisposable shared with onStop.
 */
package dk.tv2.tv2playtv.discover

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.PanelType
import dk.tv2.tv2playtv.common.navigation.NavigationPathResolver
import dk.tv2.tv2playtv.common.util.EntityMapper
import dk.tv2.tv2playtv.common.util.PagePathMatcher
import dk.tv2.tv2playtv.common.util.PanelMapper
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.deck.model.BannerDeck
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.widget.item.WidgetItem

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.o_2

class DiscoverPresenter(
    errorResolver: ErrorResolver,
    private val model: DiscoverModel,
    private val adobeService: AdobeAnalytics,
    private val navigationPathResolver: NavigationPathResolver,
    private val scheduler: Scheduler
) : BasePresenterImpl<DiscoverView>(errorResolver), DiscoverContract {

    private val disposables = CompositeDisposable()

    override fun onBannerClicked(deck: BannerDeck) {
        val ctaPath = deck.banner.cta.path
        // A URL path is opened as it stands; any other path must resolve to a GUID, and a null
        // result drops the click without any view call.
        if (navigationPathResolver.isUrl(ctaPath)) {
            withView { it.openUrl(ctaPath) }
        } else {
            navigationPathResolver.resolveGuid(ctaPath)?.let {
                withView { view -> view.openGuid(it) }
            }
        }
    }

    override fun onStop() {
        disposables.f()
    }

    override fun onDeckSelected(item: BannerDeck) {
        // An empty image URL is skipped, so showBackground is never called with an empty URL from
        // here.
        if (item.banner.background.image.url.isNotEmpty()) {
            withView { it.showBackground(item.banner.background.image.url) }
        }
    }

    override fun onStopBanners() {
        withView { it.stopBanners() }
    }

    override fun onItemSelected(entity: Entity) {
        withView { it.showBackground(EntityMapper.backgroundUrl(entity)) }
    }

    override fun onItemClicked(entity: Entity) {
        withView { it.openEntity(entity) }
    }

    override fun onMoreSeriesItemClicked(item: WidgetItem) {
        withView { it.openMoreSeries(item) }
    }

    override fun onMoreMoviesItemClicked(item: WidgetItem) {
        withView { it.openMoreMovies(item) }
    }

    override fun onPageClicked(page: Page) {
        // The exact "/film" check runs before the GUID matcher, so "/film" opens movies even if it
        // also matched as a GUID path; every other path opens as a page.
        when {
            page.path == "/film" -> withView { it.openMovies(page) }
            PagePathMatcher.isGuidPath(page.path) -> withView { it.openGuid(page.path) }
            else -> {
                withView { it.openPage(page) }
            }
        }
    }

    override fun onPageSelected(page: Page) {
        loadStructure(page)
        adobeService.trackPage(page.path)
    }

    private fun loadStructure(page: Page) {
        subscribeWithHandler(model.loadPanels(page), ::showStructure)
    }

    private fun showStructure(panels: List<Panel>) {
        // Each panel gets at most one view call, and the first matching branch wins: a Categories
        // panel with entities is shown only as categories, and a panel matching no branch is
        // skipped.
        for (panel in panels) {
            when {

                panel.type == PanelType.Categories -> withView { it.showCategories(panel.items) }

                panel.type == PanelType.Channels -> withView { it.showChannels(panel.items) }

                panel.entities.isNotEmpty() -> {
                    val widgetData = PanelMapper.withMoreEntities(panel)
                    when {
                        // Only the last entity decides the widget, so entities [Movie, Series] go
                        // to showSeries.
                        panel.entities.last() is Entity.Vod.Series -> withView { it.showSeries(widgetData) }
                        panel.entities.last() is Entity.Vod.Movie -> withView { it.showMovies(widgetData) }
                        else -> withView { it.showPanel(widgetData) }
                    }
                }

                // Decks are reached only when the panel is neither Categories nor Channels and has
                // no entities.
                panel.decks != null -> {
                    withView { it.showDecks(panel.decks) }

                }
            }
        }
    }

    /**
     * The constructor's scheduler is applied to the source, and the second lambda hands its
     * argument to presentError.
     */
    private fun <T> subscribeWithHandler(source: o_2<T>, onSuccess: ((T) -> Unit)?) {
        disposables.c(
            source.x(scheduler)
                .D(onSuccess) { presentError(it) }
        )
    }

}
