/*
 * Loads the panels for a page path and passes them to the view: the first panel as a banner, then
 * series panels, ordinary panels or promotions. onViewReady always tracks the page and updates the
 * header, but it reloads panels at most once per hour. Each reload resets contentPublished, so the
 * next result starts with a banner again. Loads are held in one CompositeDisposable. The other
 * handlers pass selections and clicks to the view, and banner links are first resolved to a URL or
 * a guid.
 */
package dk.tv2.tv2playtv.page.fragment

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.common.navigation.NavigationPathResolver
import dk.tv2.tv2playtv.common.util.EntityMapper
import dk.tv2.tv2playtv.common.util.PagePathMatcher
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.deck.model.BannerDeck
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.o_2

class PagePresenter(
        errorResolver: ErrorResolver,
        private val model: PageModel,
        private val navigationPathResolver: NavigationPathResolver,
        private val adobeService: AdobeAnalytics
) : BasePresenterImpl<PageView>(errorResolver), PageContract {

    private val disposables = CompositeDisposable()

    /**
     * True once the current load's banner panel has been shown; it is reset before each new load.
     */
    private var contentPublished = false
    /**
     * Epoch millis of the last panel load; because it starts at 0, the first onViewReady always
     * loads.
     */
    private var lastLoadTime: Long = 0

    private fun <T> onResult(result: o_2<T>, onSuccess: ((T) -> Unit)) {
        val options = result.m(Consumer { withView { showLoading() } })
                // Errors are passed on to the error consumer of the subscription
                .l(Consumer { })
                .D(
                { withView { hideLoading() }; onSuccess.invoke(it) },
                Consumer { handleError(it) }
        )
        disposables.c(options)
    }

    override fun clear() {
        disposables.f()
    }

    override fun onItemSelected(entity: Entity) {
        withView { updateSelection(EntityMapper.map(entity)) }
    }

    override fun onStopBanners() = withView { stopBanners() }

    override fun onViewReady(path: String) {
        adobeService.trackPage(path)
        updatePageHeader(path)

        // Example: after a load at 10:00, a call at 10:30 returns here with only tracking and the
        // header done, while a call at 11:00 or later loads again.
        val timeNow = System.currentTimeMillis()
        // Panels are loaded again only after an hour
        if (timeNow - lastLoadTime < 3600000L) {
            return
        }
        lastLoadTime = timeNow
        contentPublished = false

        model.loadPanels(path).let {
            onResult(it) { panels ->
                publishContent(panels)
            }
        }
    }

    private fun updatePageHeader(path: String) {
        if(PagePathMatcher.hasHeader(path)){
            withView { showHeader(PagePathMatcher.headerFor(path)) }
        } else {
            withView { hideHeader() }
        }
    }

    private fun publishContent(panels: List<Panel>) = panels.forEach { panel ->
        contentPublished.run {
            if (!this) {
                // The first panel of a load is shown on its own
                contentPublished = true
                withView { showBannerPanel(panel) }
            } else {
                // Only the last entity decides the kind of panel; a panel with no entities and no
                // promotion is skipped.
                if(!panel.entities.isEmpty()) {
                    if (panel.entities.last() is Entity.Vod.Series) {
                        withView { addSeriesPanel(panel) }
                    } else {
                        withView { addPanel(panel) }
                    }
                } else if (panel.promotion != null) {
                    withView { addPromotion(panel.promotion) }
                }
            }
        }
    }

    override fun onBannerSelected(deck: BannerDeck) {
        val navigationPath = deck.banner.link.url
        if(navigationPathResolver.isExternalUrl(navigationPath)) {
            withView { openUrl(navigationPath) }
        } else {
            // A path that resolves to no guid is ignored.
            navigationPathResolver.resolveGuid(navigationPath)?.let { withView { openGuid(it) } }
        }
    }

    override fun onItemClicked(entity: Entity) {
        withView { openEntity(entity) }
    }

    override fun onLiveItemClicked(entity: Entity.Station) {
        withView { playStation(entity) }
    }
}
