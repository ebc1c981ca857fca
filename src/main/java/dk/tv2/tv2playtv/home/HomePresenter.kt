/*
 * Drives the home screen: each arriving page is tracked, then either all content is rebuilt or,
 * within an hour of the last full load, only favorites and continue watching are refreshed. Model
 * streams go through subscribeSingle and subscribeFlowable, which add every subscription to one
 * CompositeDisposable and route failures to handleError. Panels from a full load pass through
 * updatePanel, where the first becomes the header and each later one is mapped by classifyPanel to
 * a view call. State shared across calls is the current page, the last full-load time and whether
 * the header has been shown.
 */
package dk.tv2.tv2playtv.home

import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.PanelType
import dk.tv2.tv2playtv.banner.model.BannerDeck
import dk.tv2.tv2playtv.common.mapper.EntityMapper
import dk.tv2.tv2playtv.common.mapper.PanelMapper
import dk.tv2.tv2playtv.common.navigation.NavigationPathResolver
import dk.tv2.tv2playtv.data.error.ErrorResolver
import dk.tv2.tv2playtv.utils.analytics.adobe.AdobeAnalytics
import dk.tv2.tv2playtv.utils.base.presenter.BasePresenterImpl
import dk.tv2.tv2playtv.utils.icid.IcIdData
import dk.tv2.tv2playtv.utils.icid.IcIdFactory
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.h_2
import io.reactivex.o_2
import java.util.concurrent.TimeUnit

class HomePresenter(
    private val model: HomeModel,
    private val adobeService: AdobeAnalytics,
    private val navigationPathResolver: NavigationPathResolver,
    errorResolver: ErrorResolver
) : BasePresenterImpl<HomeView>(errorResolver), HomeContract {

    /**
     * Reset to false on each full reload so the first panel of the new load becomes the header
     * again.
     */
    private var headerShown = false

    /**
     * Kept so onCancel can replay onPageReady; null until the first page arrives.
     */
    private var page: Page? = null
    /**
     * Starts at 0, so the first onPageReady always passes the hourly check and does a full load.
     */
    private var lastLoadTime = 0L

    private val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.b()
    }

    /**
     * Station entities produce no navigation; every other entity opens the destination
     * EntityMapper derives from it.
     */
    override fun onItemSelected(entity: Entity) {
        if (entity !is Entity.Station) {
            withView { openDestination(EntityMapper.toDestination(entity)) }
        }
    }

    override fun onPageReady(page: Page) {
        this.page = page
        adobeService.trackPage(page.name)
        val currentTime = System.currentTimeMillis()
        // the whole page is reloaded at most once an hour
        if (currentTime - lastLoadTime >= 3600000L) {
            lastLoadTime = currentTime
            headerShown = false
            // The view is reset before loadContent so the new panels and header start from an
            // empty screen.
            withView { resetContent() }
            loadContent(page)
        } else {
            loadFavorites()
            loadContinueWatching()
        }
    }

    override fun onStopBanners() {
        withView { stopBanners() }
    }

    override fun onBannerSelected(deck: BannerDeck) {
        val url = deck.banner.link.url
        // Web URLs open as they are; other links are resolved to a guid, and a null guid leads to
        // no view call.
        if (navigationPathResolver.isWebUrl(url)) {
            withView { openUrl(url) }
        } else {
            navigationPathResolver.resolveGuid(url)?.let { guid -> withView { openGuid(guid) } }
        }
    }

    override fun onCancel() {
        // Replays the stored page, which also tracks it again with analytics; does nothing before
        // any page has arrived.
        page?.let {
            onPageReady(it)
        }
    }

    private fun loadContent(page: Page) {
        // Favorites, continue watching and live loads start only once the panel list arrives, then
        // each panel goes to updatePanel in list order.
        subscribeSingle(model.getPanels(page)) { panelList ->
            loadFavorites()
            loadContinueWatching()
            loadLive()
            panelList.forEach {
                updatePanel(it)
            }
        }
    }

    private fun loadContinueWatching() {
        subscribeSingle(model.getContinueWatching()) { panel ->
            withView {
                showContinueWatching(
                    PanelMapper.toContinueWatching(panel),
                    IcIdFactory.forPanel(
                        panel,
                        EntityType.EPISODE,
                        "/"
                    )
                )
            }
        }
    }

    private fun loadFavorites() {
        subscribeSingle(model.getFavorites()) { panel ->
            if (panel.entities.isNotEmpty() && panel.id.isNotEmpty()) {
                withView { showFavorites(panel) }
            }
        }
    }

    private fun loadLive() {
        subscribeFlowable(model.getLiveStations()) { value ->
            withView { showLive(value, IcIdFactory.forLive("/")) }
        }
    }

    private fun <T> subscribeFlowable(
        flowable: h_2<T>,
        action: (T) -> Unit
    ) {
        // Each subscription joins disposables, the same container onDestroy acts on; failures go
        // to handleError instead of action.
        disposables.c(
            flowable.X(
                FlowableValueConsumer<T>(action),
                { cause -> handleError(cause) }
            )
        )
    }

    private fun <T> subscribeSingle(
        single: o_2<T>,
        action: (T) -> Unit
    ) {
        disposables.c(
            single.D(
                SingleValueConsumer<T>(action),
                { cause -> handleError(cause) }
            )
        )
    }

    /**
     * Adapts a Kotlin lambda to the Consumer interface taken by the subscribe call;
     * SingleValueConsumer below does the same.
     */
    private class FlowableValueConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            action(t)
        }
    }

    private class SingleValueConsumer<T>(private val action: (T) -> Unit) : Consumer<T> {

        override fun accept(t: T) {
            action(t)
        }
    }

    private fun showHeader(panel: Panel, icIdData: IcIdData) {
        headerShown = true
        withView { showHeaderPanel(panel, icIdData) }
    }

    private fun updatePanel(panel: Panel) {
        // The first panel after a reset becomes the header whatever its type, so it is never
        // classified.
        if (!headerShown) {
            showHeader(panel, IcIdFactory.forPanel(panel, EntityType.EPISODE, "/"))
        } else {
            val panelParsed = PanelMapper.parse(panel)
            // Codes 5 and 10 have no branch and fall to showEpisodePanel, so a panel with no
            // entities is still shown as an episode panel.
            when (classifyPanel(panelParsed)) {
                1 -> {
                    withView { showTopTen(panelParsed, IcIdFactory.forPanel(panelParsed, EntityType.EPISODE, "/")) }
                }
                2 -> {
                    withView {
                        showEditorialPanel(
                            panelParsed,
                            IcIdFactory.forPanel(
                                panelParsed,
                                EntityType.EPISODE,
                                "/"
                            )
                        )
                    }
                    // Only the editorial panel leads to hiding the splash screen.
                    hideSplashScreenLater()
                }
                3 -> {
                    withView {
                        showContinueWatching(
                            PanelMapper.toContinueWatching(panelParsed),
                            IcIdFactory.forPanel(
                                panelParsed,
                                EntityType.EPISODE,
                                "/"
                            )
                        )
                    }
                }
                4 -> {
                    withView { showMoviePanel(panelParsed, IcIdFactory.forPanel(panelParsed, EntityType.MOVIE, "/")) }
                }
                6 -> {
                    withView { showSeriesPanel(panelParsed, IcIdFactory.forPanel(panelParsed, EntityType.SERIES, "/")) }
                }
                11 -> {
                    // Code 11 is returned only when deck is non-null on this same parsed panel, so
                    // the assertion holds.
                    withView { showBannerDeck(panelParsed.deck!!) }
                }
                else -> {
                    withView { showEpisodePanel(panelParsed, IcIdFactory.forPanel(panelParsed, EntityType.EPISODE, "/")) }
                }
            }
        }
    }

    // 11: banner deck, 10: no entities, 1: top ten, 2: editorial, 3: continue watching,
    // 4: movies, 5: other videos, 6: favorites or series
    private fun classifyPanel(panel: Panel): Int {
        // Order settles overlaps: a deck wins over any title, and title checks run before the type
        // check, so a ContinueWatching panel titled "Top 10" yields 1.
        return if (panel.deck != null) {
            11
        } else if (panel.entities.isEmpty()) {
            10
        } else if (panel.title == "Top 10") {
            1
        } else if (panel.title == "Redaktionen anbefaler") {
            2
        } else if (panel.type == PanelType.ContinueWatching) {
            3
        } else if (panel.type != PanelType.Favorites &&
            panel.entities[0] !is Entity.Vod.Series
        ) {
            // Reached only for non-Favorites panels whose first entity is not a series;
            // entities[0] exists because empty lists returned 10 earlier.
            if (panel.entities[0] is Entity.Vod.Movie) {
                4
            } else {
                5
            }
        } else {
            // Favorites panels land here whatever their first entity, as do other panels whose
            // first entity is a series.
            6
        }
    }

    private fun hideSplashScreenLater() {
        // hideSplashScreen runs inside the lambda passed to w, with the chain bound to
        // AndroidSchedulers.mainThread, and the subscription joins disposables like the others.
        disposables.c(
            Completable.i()
                .j(200L, TimeUnit.MILLISECONDS)
                .r(AndroidSchedulers.mainThread())
                .w {
                    withView { hideSplashScreen() }
                }
        )
    }
}
