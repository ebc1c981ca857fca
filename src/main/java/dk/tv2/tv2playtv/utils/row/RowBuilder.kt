/*
 * Turns a panel, a plain entity list, an EPG list or a list of recovery broadcasts into a Leanback
 * ListRow whose adapter holds those items and whose presenters carry tracking data (IcIdData).
 * Callers fill a RowBuilder.Builder, and build() picks one path by priority: recovery broadcasts,
 * then EPG items, then a bare entity list when no panel was set, and otherwise the panel itself.
 * Panel rows go through buildRowForPanel, which derives a header and tracking data and dispatches
 * on the panel subtype. Entity lists are then classified by their element types in buildEntityRow,
 * and the header type finally decides which ListRow subclass wraps the adapter.
 */
package dk.tv2.tv2playtv.utils.row

import android.content.res.Resources
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import dk.tv2.player.videopreview.VideoPreviewProvider
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.utils.extension.isFeaturedDeck
import dk.tv2.tv2playtv.utils.extension.isRowPage
import dk.tv2.tv2playtv.utils.icid.IcIdData
import continuewatching.LiveSegmentState
import icidmapping.IcIdMapper
import java.util.Locale
import live.BroadcastPresenter
import live.BroadcastRow
import live.EventPresenter
import live.LivePresenter
import live.LiveRow
import live.RecoveryPresenter
import live.RecoveryRow
import adapters.LiveAdapter
import adapters.RecoveryAdapter
import pages.PagePresenter
import pages.Scheduler
import dk.tv2.tv2playtv.utils.row.broadcast.BroadcastRowHeader
import dk.tv2.tv2playtv.utils.row.broadcast.ContentProviderRow
import category.CategoryRow
import allerex.AlleRexHeader
import allerex.AlleRexRow
import app.row.BaseRowPresenter
import time.DefaultLiveSegmentState
import time.TimeProvider
import items.ItemMapper
import mappers.ResourceMapper
import mappers.ViewMapper
import mappers.TimeResourceMapper
import hero.HeroPresenter
import hero.HeroRow
import morevideos.MoreVideosPresenter
import morevideos.MovieMoreVideosPresenter
import morevideos.FavoritesMoreVideosPresenter
import banner.FeaturedBannerRow
import banner.BannerRow
import movie.MoviePresenter
import favorites.FavoritesPresenter
import epg.EpgItem
import yk.a_2

/**
 * The constructor is private, so instances come only from the nested Builder; resources feeds the
 * resource mappers given to the event, broadcast and hero presenters and the time mapper of the
 * continue-watching presenter.
 */
class RowBuilder private constructor(private val resources: Resources) {

    companion object {
        /**
         * Shared sentinel: the Builder starts with this object as its header, and buildRowForPanel
         * compares against it to decide whether to derive a header from the panel instead.
         */
        private val emptyHeader = HeaderItem("")
    }

    /**
     * This check and the next two look only at the first element, so a mixed list is classified by
     * whatever comes first; an empty list matches none of them.
     */
    private fun isBroadcastList(entities: List<Entity>) = entities.firstOrNull() is Entity.Broadcast

    private fun isEventList(entities: List<Entity>) = entities.firstOrNull() is Entity.Event

    private fun isSeriesList(entities: List<Entity>) = entities.firstOrNull() is Entity.Vod.Series

    /**
     * Unlike the other checks this tests every element, and all() is true for an empty list, so an
     * empty entity list ends up as a movie row.
     */
    private fun isMovieList(entities: List<Entity>) = entities.all { it is Entity.Vod.Movie || it is Entity.MoreVideosEntity }

    /**
     * Banner rows hold exactly one item, the deck itself, and take no header or tracking data; the
     * deck's featured flag picks the row subclass.
     */
    private fun buildBannerRow(deck: Deck): ListRow {
        val presenter = BaseRowPresenter()
        val adapter = ArrayObjectAdapter(presenter)
        adapter.add(deck)
        return if (deck.isFeaturedDeck) FeaturedBannerRow(adapter) else BannerRow(adapter)
    }

    /**
     * Live rows always use LiveRow and ignore the header subtype, unlike rows built through
     * buildRowWithSelector.
     */
    private fun buildLiveRow(entities: List<Entity>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val presenter = LivePresenter()
            .apply { this.icIdData = icIdData }

        return LiveRow(header, LiveAdapter(presenter).apply { addAll(0, entities) })
    }

    /**
     * Each MoreVideosEntity gets MoreVideosPresenter and every other entity is rendered by a
     * LiveSegmentState built around a fresh TimeProvider; the Builder's long-click callback
     * reaches items only through this row type.
     */
    private fun buildContinueWatchingRow(panel: Panel.EntitiesPanel.ContinueWatchingPanel, header: HeaderItem, icIdData: IcIdData,
                                         onLongItemClicked: (item: Any, icIdData: IcIdData) -> Unit): ListRow {
        val classPresenterSelector = ClassPresenterSelector()
        val timeProvider = TimeProvider()
        val liveSegmentState = LiveSegmentState(
                DefaultLiveSegmentState(timeProvider),
                TimeResourceMapper(timeProvider, resources),
                onLongItemClicked = onLongItemClicked
        ).apply { this.icIdData = icIdData }

        // ClassPresenterSelector resolves an item by its exact class first and then by its
        // superclasses, so the Entity registration is the fallback for every entity that is not a
        // MoreVideosEntity.
        classPresenterSelector
                .addClassPresenter(Entity.MoreVideosEntity::class.java, MoreVideosPresenter(icIdData))
                .addClassPresenter(Entity::class.java, liveSegmentState)

        val rowAdapter = ArrayObjectAdapter(classPresenterSelector)
        rowAdapter.addAll(0, panel.entities)
        return ListRow(header, rowAdapter)
    }

    private fun buildCategoryRow(pages: List<Page>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val rowAdapter = createPageAdapter(pages, icIdData)
        return CategoryRow(header, rowAdapter)
    }

    private fun buildContentProviderRow(pages: List<Page>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val rowAdapter = createPageAdapter(pages, icIdData)
        return ContentProviderRow(header, rowAdapter)
    }

    /**
     * Only the first page is inspected: if it is a row page the whole list uses PagePresenter,
     * otherwise Scheduler. The list must not be empty, since first() throws
     * NoSuchElementException.
     */
    private fun createPageAdapter(pages: List<Page>, icIdData: IcIdData) =
            if (pages.first().isRowPage) ArrayObjectAdapter(PagePresenter().apply { this.icIdData = icIdData }).apply { addAll(0, pages) }
            else ArrayObjectAdapter(Scheduler().apply { this.icIdData = icIdData }).apply { addAll(0, pages) }

    /**
     * Also serves as the fallback layout for unclassified entity lists in buildEntityRow.
     */
    private fun buildEventRow(entities: List<Entity>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val eventPresenter = EventPresenter(ItemMapper(), ResourceMapper(resources), ViewMapper())
        val classPresenterSelector = ClassPresenterSelector()
            .addClassPresenter(Entity.MoreVideosEntity::class.java, MoreVideosPresenter(icIdData))
            .addClassPresenter(Entity::class.java, eventPresenter)
        eventPresenter.icIdData = icIdData
        return buildRowWithSelector(entities, header, classPresenterSelector)
    }

    /**
     * Hero rows carry no header and build their own tracking data from the panel instead of using
     * the one made in buildRowForPanel; entityType is set to "EPISODE" whatever the entities are.
     */
    private fun createHeroRow(heroPanel: Panel.EntitiesPanel.HeroPanel, path: String, videoPreviewProvider: VideoPreviewProvider?): ListRow {
        // The reload runs on every hero row build, before the presenter receives the provider;
        // with no provider set in the Builder it is skipped and the presenter receives null.
        videoPreviewProvider?.reload { tag, msg, throwable -> a_2.g(tag).f(throwable, msg) }
        val heroPresenter = HeroPresenter(
                ItemMapper(),
                ResourceMapper(resources),
                ViewMapper(),
                videoPreviewProvider
        )
        val type = if (heroPanel.isRecommendation) "recommendationdeck" else heroPanel.structureType.value
        val icIdData = createIcIdData(heroPanel.title, type, heroPanel.tvId, heroPanel.personalizationId, path).apply { entityType = "EPISODE" }
        heroPresenter.icIdData = icIdData

        val rowAdapter = ArrayObjectAdapter(heroPresenter)
        rowAdapter.addAll(0, heroPanel.entities)
        return HeroRow(rowAdapter)
    }

    private fun buildMovieRow(entities: List<Entity>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val classPresenterSelector = ClassPresenterSelector()
            .addClassPresenter(Entity.MoreVideosEntity::class.java, MovieMoreVideosPresenter(icIdData))
            .addClassPresenter(Entity::class.java, MoviePresenter(icIdData))
        return buildRowWithSelector(entities, header, classPresenterSelector)
    }

    /**
     * A header set on the Builder wins; otherwise createPanelHeader derives one. Tracking data is
     * built once here and shared by the entity branches, while category and content-provider rows
     * get their own from IcIdMapper and hero and banner rows do not use it.
     */
    private fun buildRowForPanel(
        header: HeaderItem,
        panel: Panel,
        path: String,
        videoPreviewProvider: VideoPreviewProvider?,
        onLongItemClicked: (item: Any, icIdData: IcIdData) -> Unit
    ): ListRow {
        val finalHeader = if (header == emptyHeader) createPanelHeader(panel) else header
        val finalIcIdData = createIcIdData(panel, path)
        // Kotlin takes the first matching branch, so the specific EntitiesPanel subtypes must stay
        // above the generic EntitiesPanel branch. An AlleRexPanel, for instance, reaches the
        // generic branch, gets an AlleRexHeader when no custom header was set, and
        // buildRowWithSelector then wraps it in an AlleRexRow unless its list starts with a
        // broadcast, which goes to LiveRow.
        return when (panel) {
            is Panel.EntitiesPanel.ContinueWatchingPanel ->
                buildContinueWatchingRow(panel, finalHeader, finalIcIdData, onLongItemClicked)
            is Panel.BannerPanel ->
                buildBannerRow(panel.deck)
            is Panel.NavigationPanel.CategoriesPanel ->
                buildCategoryRow(panel.pages, finalHeader, IcIdMapper.createCategoriesIcIdData(panel, path))
            is Panel.NavigationPanel.ContentProvidersPanel ->
                buildContentProviderRow(panel.pages, finalHeader, IcIdMapper.createContentProvidersIcIdData(panel, path))
            is Panel.EntitiesPanel.HeroPanel ->
                createHeroRow(panel, path, videoPreviewProvider)
            is Panel.EntitiesPanel.FavoritesPanel ->
                buildFavoritesRow(panel.entities, finalHeader, finalIcIdData)
            is Panel.EntitiesPanel -> when (panel.structureType) {
                // A generic entities panel whose structure type is FAVORITES_PANEL is treated like
                // a FavoritesPanel.
                StructureType.FAVORITES_PANEL -> buildFavoritesRow(panel.entities, finalHeader, finalIcIdData)
                else -> buildEntityRow(panel.entities, finalHeader, finalIcIdData)
            }
        }
    }

    /**
     * The header subtype chosen here later selects the row class in buildRowWithSelector:
     * AlleRexHeader gives AlleRexRow and BroadcastRowHeader gives BroadcastRow.
     */
    private fun createPanelHeader(panel: Panel) = when (panel) {
        is Panel.EntitiesPanel.AlleRexPanel -> AlleRexHeader(panel)
        is Panel.NavigationPanel.ContentProvidersPanel -> BroadcastRowHeader("", panel.name)
        is Panel.NavigationPanel.CategoriesPanel -> HeaderItem(panel.name)
        else -> HeaderItem(panel.title)
    }

    /**
     * contentType is "recommendationdeck" for recommendation panels and the panel's structure type
     * value otherwise; AlleRex panels follow the rules in createAlleRexData instead.
     */
    private fun createIcIdData(panel: Panel, path: String) =
            if (panel is Panel.EntitiesPanel.AlleRexPanel) {
                createAlleRexData(panel, path)
            } else {
                val type = if (panel.isRecommendation) "recommendationdeck" else panel.structureType.value
                createIcIdData(panel.title, type, panel.tvId, panel.personalizationId, path)
            }

    private fun createAlleRexData(panel: Panel.EntitiesPanel.AlleRexPanel, path: String): IcIdData {
        // The first nested panel must exist and be an EntitiesPanel; otherwise first() throws
        // NoSuchElementException or the cast throws ClassCastException.
        val entitiesPanel = panel.panels.first() as Panel.EntitiesPanel
        // On a path containing "/focuspage/" the type comes from the nested panel, elsewhere from
        // the outer one. For example, on "/focuspage/x" with a non-recommendation nested panel,
        // contentType is the nested panel's structure type value even if the outer panel is a
        // recommendation.
        val type = when {
            path.contains("/focuspage/") -> {
                if (entitiesPanel.isRecommendation) "recommendationdeck" else entitiesPanel.structureType.value
            }
            panel.isRecommendation -> "recommendationdeck"
            else -> panel.structureType.value
        }
        // contentName is the nested panel's name, while the outer panel's title is kept separately
        // as deckTitle.
        return createIcIdData(
                entitiesPanel.name,
                type,
                panel.tvId,
                panel.personalizationId,
                path
        ).also { it.deckTitle = panel.title }
    }

    /**
     * Also used for series lists from buildEntityRow, not only for favorites panels.
     */
    private fun buildFavoritesRow(entities: List<Entity>, header: HeaderItem, icIdData: IcIdData): ListRow {
        val classPresenterSelector = ClassPresenterSelector()
            .addClassPresenter(Entity.MoreVideosEntity::class.java, FavoritesMoreVideosPresenter(icIdData))
            .addClassPresenter(Entity::class.java, FavoritesPresenter(icIdData))

        return buildRowWithSelector(entities, header, classPresenterSelector)
    }

    private fun createIcIdData(contentName: String, contentType: String, tvId: String, personalizationId: String, path: String): IcIdData {
        // Empty ids are reported as "undefined"
        val safeTvId = if (tvId.isEmpty()) "undefined" else tvId
        val safePersonalizationId = personalizationId.takeIf { it.isNotEmpty() } ?: "undefined"
        return IcIdData(
            path = path,
            contentType = contentType,
            contentName = contentName,
            tvId = safeTvId,
            personalizationId = safePersonalizationId
        )
    }

    /**
     * entityType is written into the given IcIdData before the row is built, so the presenters
     * created below receive it already set. Branch order matters: a list whose first element is a
     * series gets the favorites layout even if later elements are movies, and an empty list
     * reaches the movie branch because isMovieList is true for it.
     */
    private fun buildEntityRow(entities: List<Entity>, header: HeaderItem, icIdData: IcIdData): ListRow = when {
        isSeriesList(entities) -> {
            icIdData.entityType = EntityType.SERIES.value
            buildFavoritesRow(entities, header, icIdData)
        }
        isMovieList(entities) -> {
            icIdData.entityType = EntityType.MOVIE.value
            buildMovieRow(entities, header, icIdData)
        }
        isEventList(entities) -> {
            icIdData.entityType = EntityType.EVENT.value
            buildEventRow(entities, header, icIdData)
        }
        isBroadcastList(entities) -> {
            icIdData.entityType = EntityType.BROADCAST.value
            buildLiveRow(entities, header, icIdData)
        }
        else -> {
            // Anything not classified above is tagged EPISODE and rendered with the event layout.
            icIdData.entityType = EntityType.EPISODE.value
            buildEventRow(entities, header, icIdData)
        }
    }

    /**
     * The row subclass follows the header subtype, so a custom BroadcastRowHeader or a derived
     * AlleRexHeader changes the row class with no other change.
     */
    private fun buildRowWithSelector(entities: List<Entity>, header: HeaderItem, classPresenterSelector: ClassPresenterSelector): ListRow {
        val rowAdapter = ArrayObjectAdapter(classPresenterSelector)
        rowAdapter.addAll(0, entities)
        return when (header) {
            is AlleRexHeader -> AlleRexRow(header, rowAdapter)
            is BroadcastRowHeader -> BroadcastRow(header, rowAdapter)
            else -> ListRow(header, rowAdapter)
        }
    }

    /**
     * Used when the Builder has no panel. The header name, lowercased in the default locale,
     * becomes contentName, contentType is fixed to "stackpanel", and the empty ids are stored as
     * "undefined"; the entities are then classified like panel entities in buildEntityRow.
     */
    private fun buildEpgRow(entities: List<Entity>, header: HeaderItem, path: String): ListRow {
        val iCId = createIcIdData(header.name.lowercase(Locale.getDefault()), "stackpanel", "", "", path)
        return buildEntityRow(entities, header, iCId)
    }

    /**
     * Recovery rows carry no tracking data and always use RecoveryRow with the header as given.
     */
    private fun buildRecoveryRow(entities: List<Entity>, header: HeaderItem): ListRow {
        val presenter = RecoveryPresenter()
        val rowAdapter = RecoveryAdapter(presenter)
        rowAdapter.addAll(0, entities)
        return RecoveryRow(header, rowAdapter)
    }

    /**
     * Tracking data is built as in buildEpgRow but entityType is fixed to EVENT. Items are matched
     * by class: EpgItem instances use BroadcastPresenter and MoreVideosEntity items use
     * MoreVideosPresenter. The result is always a BroadcastRow.
     */
    private fun buildBroadcastRow(entities: List<Entity>, header: BroadcastRowHeader, path: String): ListRow {
        val icIdData = createIcIdData(header.name.lowercase(Locale.getDefault()), "stackpanel", "", "", path)
            .apply { entityType = EntityType.EVENT.value }
        val eventPresenter = BroadcastPresenter(ItemMapper(), ResourceMapper(resources), ViewMapper())
        val classPresenterSelector = ClassPresenterSelector()
            .addClassPresenter(Entity.MoreVideosEntity::class.java, MoreVideosPresenter(icIdData))
            .addClassPresenter(EpgItem::class.java, eventPresenter)

        eventPresenter.icIdData = icIdData

        val rowAdapter = ArrayObjectAdapter(classPresenterSelector)
        rowAdapter.addAll(0, entities)
        return BroadcastRow(header, rowAdapter)
    }

    /**
     * Banner panels are routed straight to buildBannerRow, so no header or tracking data is
     * created for them.
     */
    private fun buildPanelRow(
        panel: Panel,
        header: HeaderItem,
        path: String,
        videoPreviewProvider: VideoPreviewProvider?,
        onLongItemClicked: (item: Any, icIdData: IcIdData) -> Unit
    ): ListRow =
        if (panel is Panel.BannerPanel) buildBannerRow(panel.deck)
        else buildRowForPanel(header, panel, path, videoPreviewProvider, onLongItemClicked)

    /**
     * Setters replace their value while add methods append, so repeated add calls accumulate;
     * build() reads the state without clearing it, so a second call yields another row from the
     * same data.
     */
    class Builder(resources: Resources) {
        private val rowBuilder = RowBuilder(resources)
        private var panel: Panel = Panel.EMPTY
        private var entities: MutableList<Entity> = mutableListOf()
        private var epgList: MutableList<Entity> = mutableListOf()
        private var recoveryBroadcasts: MutableList<Entity> = mutableListOf()
        // Defaults to the shared emptyHeader, which makes panel rows derive their header unless
        // one is set.
        private var customHeader: HeaderItem = emptyHeader
        private var path: String = ""
        // Only hero rows use the preview provider; the long-click callback defaults to a no-op and
        // only continue-watching rows use it.
        private var videoPreviewProvider: VideoPreviewProvider? = null
        private var onLongItemClicked: (item: Any, icIdData: IcIdData) -> Unit = { _, _ -> }

        fun addEntities(entities: List<Entity>): Builder {
            this.entities.addAll(entities)
            return this
        }

        fun setPanel(panel: Panel): Builder {
            this.panel = panel
            return this
        }

        fun addEpgList(epgList: List<Entity>): Builder {
            this.epgList.addAll(epgList)
            return this
        }

        fun addRecoveryBroadcasts(recoveryBroadcasts: List<Entity>): Builder {
            this.recoveryBroadcasts.addAll(recoveryBroadcasts)
            return this
        }

        fun setCustomHeader(customHeader: HeaderItem): Builder {
            this.customHeader = customHeader
            return this
        }

        fun setPath(path: String): Builder {
            this.path = path
            return this
        }

        fun setVideoPreviewProvider(videoPreviewProvider: VideoPreviewProvider): Builder {
            this.videoPreviewProvider = videoPreviewProvider
            return this
        }

        fun setOnLongItemClicked(onLongItemClicked: (item: Any, icIdData: IcIdData) -> Unit): Builder {
            this.onLongItemClicked = onLongItemClicked
            return this
        }

        // The first non-empty source wins: recovery broadcasts, then EPG items, then the plain
        // entities when no panel was set, otherwise the panel. Entities added alongside a panel
        // are ignored.
        fun build() = when {
            recoveryBroadcasts.isNotEmpty() ->
                rowBuilder.buildRecoveryRow(
                        recoveryBroadcasts,
                        customHeader
                )
            // An EPG row requires setCustomHeader to have been given a BroadcastRowHeader; with
            // the default header the cast throws ClassCastException.
            epgList.isNotEmpty() ->
                rowBuilder.buildBroadcastRow(
                        epgList,
                        customHeader as BroadcastRowHeader,
                        path
                )
            // Panel.EMPTY is the initial value, so this branch runs whenever setPanel was never
            // called; with no entities either, the result is an empty ListRow with movie
            // presenters under the default header.
            panel == Panel.EMPTY ->
                rowBuilder.buildEpgRow(
                        entities,
                        customHeader,
                        path
                )
            else ->
                rowBuilder.buildPanelRow(
                        panel,
                        customHeader,
                        path,
                        videoPreviewProvider,
                        onLongItemClicked
                )
        }
    }
}
