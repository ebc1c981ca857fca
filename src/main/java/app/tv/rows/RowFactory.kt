/*
 * Builds Leanback ListRow objects for a TV browse screen from a Panel, a list of entities, a list
 * of EPG entries or a list of recovery items. Callers use the nested RowBuilder: they set a
 * header, path, panel, tracking data and callbacks, add content, then call build. build picks one
 * private factory path from what was supplied. Each path fills an ArrayObjectAdapter and gives it
 * a presenter, or a ClassPresenterSelector that picks a presenter per item class. The presenters
 * get an IcIdData record holding the path, structure type, titles, ids and a teaser type chosen
 * from the row's content.
 */
package app.tv.rows

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import android.content.res.Resources
import app.time.ContinueWatchingState
import app.expiration.ExpirationCalculator
import app.format.DateTimeRangeFormatter
import app.format.DurationFormatter
import app.format.TimeUntilFormatter
import logging.ErrorLogger
import dk.tv2.player.videopreview.VideoPreviewProvider
import app.presenters.BroadcastListRow
import app.presenters.BroadcastPresenter
import ui.row.broadcast.BroadcastRow
import app.presenters.EntityCardPresenter
import app.presenters.EpgPresenter
import app.presenters.HeaderListRow
import app.presenters.RecoveryPresenter
import app.timing.RxTimers
import analytics.AdobeDataMapper
import app.row.BaseRowPresenter
import app.tv.cards.BroadcastCardPresenter
import app.tv.cards.EventCardPresenter
import app.tv.cards.FavoritesPresenter
import app.tv.cards.MovieCardPresenter
import app.tv.hero.HeroPresenter
import app.tv.hero.HeroRow
import app.allerex.AlleRexHeader
import app.allerex.AlleRexRow
import app.lanmevel.hasTitle
import app.lanmevel.isNamedContentProviderPage
import app.lanmevel.panelKey
import banners.BannerRow
import banners.DeckRow
import broadcast.adapter.BroadcastAdapter
import broadcast.adapter.RecoveryBroadcastAdapter
import leanback.CustomListRow
import movie.presenter.MoviePresenter
import ui.presenter.EntityPresenter
import ui.row.broadcast.BroadcastRowHeader
import ui.row.broadcast.ContentProvidersRow
import app.ui.cards.CardPresenter
import app.teaser.TeaserCardPresenter
import app.teaser.TeaserPresenterSelector
import dk.tv2.tv2playtv.apollo.banners.Deck
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.live.data.EpgViewData
import dk.tv2.tv2playtv.utils.icid.IcIdData
import java.util.Locale

/**
 * The constructor is private, so instances come only from the nested RowBuilder, which Kotlin lets
 * reach its outer class's private members; the Resources are used only for the date and time
 * formatters and the time-until formatter.
 */
class RowFactory private constructor(private val resources: Resources) {

    companion object {
        /**
         * Every RowBuilder starts with this one header, and createPanelRow compares the header it
         * gets with it to tell whether the caller called setHeader.
         */
        private val emptyHeader = HeaderItem("")

        /**
         * Passed as a function reference to VideoPreviewProvider.reload; it gets a logger for the
         * given tag and logs the throwable with the message.
         */
        private fun logError(tag: String, message: String, throwable: Throwable) {
            ErrorLogger.forTag(tag).log(throwable, message)
        }
    }


    /**
     * Tracking data is derived from the header: a header named "Sport" gives pageTitle "sport",
     * structure type "stackpanel", and "undefined" for both ids, because createIcIdData replaces
     * empty strings.
     */
    private fun createStackPanelRow(
        epgList: List<EpgViewData>,
        header: BroadcastRowHeader,
        path: String
    ): ListRow {
        val headerName = header.name.lowercase(Locale.getDefault())
        val data = createIcIdData(headerName, "stackpanel", "", "", path).apply {
            teaserType = EntityType.EVENT.value
        }
        val epgPresenter =
            EpgPresenter(RxTimers(), DateTimeRangeFormatter(resources), DurationFormatter())
        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(
            Entity.MoreVideosEntity::class.java, EventCardPresenter(data)
        ).addClassPresenter(
            EpgViewData::class.java, epgPresenter
        )
        // The EPG presenter shares the one IcIdData object with the event card presenter, so both
        // carry the same teaser type EVENT.
        epgPresenter.icIdData = data
        val arrayObjectAdapter = ArrayObjectAdapter(presenterSelector)
        // Inserting at index 0 of the new, empty adapter keeps the list order.
        arrayObjectAdapter.addAll(0, epgList)
        return BroadcastRow(header, arrayObjectAdapter)
    }

    /**
     * Banner panels skip header and tracking setup; every other panel goes through createPanelRow.
     */
    private fun createBannerOrPanelRow(
        panel: Panel,
        header: HeaderItem,
        path: String,
        videoPreviewProvider: VideoPreviewProvider?,
        onLongItemClicked: (Any, IcIdData) -> Unit
    ): ListRow =
        when (panel) {
            is Panel.BannerPanel -> createBannerRow(panel.bannerData)
            else -> createPanelRow(header, panel, path, videoPreviewProvider, onLongItemClicked)
        }

    /**
     * The header's runtime type picks the row class: AlleRexHeader gives AlleRexRow,
     * BroadcastRowHeader gives BroadcastRow, any other header gives a plain ListRow.
     */
    private fun createRow(
        entities: List<Entity>,
        header: HeaderItem,
        presenterSelector: ClassPresenterSelector
    ): ListRow {
        val arrayObjectAdapter = ArrayObjectAdapter(presenterSelector)
        arrayObjectAdapter.addAll(0, entities)
        return when (header) {
            is AlleRexHeader -> AlleRexRow(
                header,
                arrayObjectAdapter
            )
            is BroadcastRowHeader -> BroadcastRow(header, arrayObjectAdapter)
            else -> ListRow(header, arrayObjectAdapter)
        }
    }

    /**
     * ClassPresenterSelector looks up an item's own class first and then its superclasses, so
     * MoreVideosEntity items get FavoritesPresenter and every other Entity subclass falls back to
     * CardPresenter.
     */
    private fun createFavoritesRow(entities: List<Entity>, header: HeaderItem, data: IcIdData) =
        createRow(
            entities, header, ClassPresenterSelector().addClassPresenter(
                Entity.MoreVideosEntity::class.java, FavoritesPresenter(data)
            ).addClassPresenter(
                Entity::class.java,
                CardPresenter(data)
            )
        )

    /**
     * Only the first element decides; an empty list gives false.
     */
    private fun isBroadcastList(list: List<Entity>) = list.firstOrNull() is Entity.Broadcast

    private fun isEventList(list: List<Entity>) = list.firstOrNull() is Entity.Event

    /**
     * Unlike the other checks, this one tests every element, and all() returns true on an empty
     * list.
     */
    private fun isMovieList(list: List<Entity>) = list.all { it is Entity.Vod.Movie || it is Entity.MoreVideosEntity }

    private fun isSeriesList(entities: List<Entity>) = entities.firstOrNull() is Entity.Vod.Series

    /**
     * The row holds a single Deck item; a deck with a title becomes a DeckRow, one without a title
     * becomes a BannerRow.
     */
    private fun createBannerRow(deck: Deck): ListRow {
        val arrayObjectAdapter = ArrayObjectAdapter(BaseRowPresenter()).apply { add(deck) }
        return if (deck.hasTitle) DeckRow(arrayObjectAdapter) else BannerRow(arrayObjectAdapter)
    }

    /**
     * Broadcast rows use BroadcastAdapter and BroadcastListRow instead of the plain adapter and
     * row. MoreVideosEntity items get BroadcastCardPresenter; every other entity goes to
     * BroadcastPresenter.
     */
    private fun createBroadcastRow(
        entities: List<Entity>,
        header: HeaderItem,
        data: IcIdData
    ): ListRow {
        val broadcastPresenter = BroadcastPresenter().apply {
            setIcIdData(data)
        }

        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(
            Entity.MoreVideosEntity::class.java, BroadcastCardPresenter(data)
        ).addClassPresenter(
            Entity::class.java,
            broadcastPresenter
        ).apply {
            broadcastPresenter.setIcIdData(data)
        }

        val arrayObjectAdapter = BroadcastAdapter(presenterSelector)
        arrayObjectAdapter.addAll(0, entities)
        return BroadcastListRow(header, arrayObjectAdapter)
    }

    /**
     * Each call makes a new ContinueWatchingState for its TimeUntilFormatter, so rows share no
     * state. This is the only row whose presenter receives the long-click callback.
     */
    private fun createContinueWatchingRow(
        panel: Panel.EntitiesPanel.ContinueWatchingPanel,
        header: HeaderItem,
        data: IcIdData,
        onLongItemClicked: (Any, IcIdData) -> Unit
    ): ListRow {
        val presenterSelector = ClassPresenterSelector()
        val continueWatchingState = ContinueWatchingState()
        val entityPresenter = EntityPresenter(
            ExpirationCalculator(),
            TimeUntilFormatter(continueWatchingState, resources),
            onLongItemClicked
        ).apply {
            icIdData = data
        }

        presenterSelector.addClassPresenter(
            Entity.MoreVideosEntity::class.java,
            EventCardPresenter(data)
        ).addClassPresenter(
            Entity::class.java, entityPresenter
        )

        val arrayObjectAdapter = ArrayObjectAdapter(presenterSelector)
        arrayObjectAdapter.addAll(0, panel.entities)
        return ListRow(header, arrayObjectAdapter)
    }

    /**
     * Each presenter gets its own copy of the data with its own teaser type: Broadcast items
     * report BROADCAST and Event items report EVENT. MoreVideosEntity items get the original
     * object, which the copies leave unchanged.
     */
    private fun createLiveRow(entities: List<Entity>, header: HeaderItem, data: IcIdData): ListRow {
        val broadcastPresenter = BroadcastPresenter().apply {
            setIcIdData(data.copy(teaserType = EntityType.BROADCAST.value))
        }

        val entityPresenter =
            EntityCardPresenter(RxTimers(), DateTimeRangeFormatter(resources), DurationFormatter())
                .apply {
                    icIdData = data.copy(teaserType = EntityType.EVENT.value)
                }

        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(
            Entity.MoreVideosEntity::class.java, BroadcastCardPresenter(data)
        ).addClassPresenter(
            Entity.Broadcast::class.java, broadcastPresenter
        ).addClassPresenter(
            Entity.Event::class.java,
            entityPresenter
        ).apply {
            broadcastPresenter.setIcIdData(data.copy(teaserType = EntityType.BROADCAST.value))
        }

        val arrayObjectAdapter = BroadcastAdapter(presenterSelector)
        arrayObjectAdapter.addAll(0, entities)
        return BroadcastListRow(header, arrayObjectAdapter)
    }

    /**
     * Categories and content-provider rows differ only in the row class that wraps the shared card
     * adapter.
     */
    private fun createCategoriesRow(
        navigationPages: List<Page>,
        header: HeaderItem,
        data: IcIdData
    ): CustomListRow {
        val arrayObjectAdapter = createCardAdapter(navigationPages, data)

        return CustomListRow(header, arrayObjectAdapter)
    }

    private fun createContentProvidersRow(
        navigationPages: List<Page>,
        header: HeaderItem,
        data: IcIdData
    ): ContentProvidersRow {
        val arrayObjectAdapter = createCardAdapter(navigationPages, data)

        return ContentProvidersRow(header, arrayObjectAdapter)
    }

    /**
     * The first page decides the presenter for the whole list: a named content-provider page makes
     * every page use TeaserCardPresenter, anything else uses TeaserPresenterSelector. An empty
     * list makes first() throw NoSuchElementException.
     */
    private fun createCardAdapter(
        navigationPages: List<Page>,
        data: IcIdData
    ): ArrayObjectAdapter {
        return if (navigationPages.first().isNamedContentProviderPage()) {
            val cardPresenter = TeaserCardPresenter()
                .apply { setIcIdData(data) }
            ArrayObjectAdapter(cardPresenter)
        } else {
            val presenterSelector = TeaserPresenterSelector()
                .apply { setIcIdData(data) }
            ArrayObjectAdapter(presenterSelector)
        }.apply {
            addAll(0, navigationPages)
        }
    }

    /**
     * The teaser type is written into the caller's IcIdData object itself, not a copy.
     * createPanelRow passes a freshly built object, so only this row sees the change.
     */
    private fun createEpgViewRow(
        epgList: List<EpgViewData>,
        header: HeaderItem,
        data: IcIdData
    ): ListRow {
        data.teaserType = EntityType.EVENT.value
        val epgPresenter =
            EpgPresenter(RxTimers(), DateTimeRangeFormatter(resources), DurationFormatter())
        val presenterSelector = ClassPresenterSelector()
        presenterSelector.addClassPresenter(
            Entity.MoreVideosEntity::class.java, EventCardPresenter(data)
        ).addClassPresenter(
            EpgViewData::class.java,
            epgPresenter
        )
        epgPresenter.icIdData = data
        val arrayObjectAdapter = ArrayObjectAdapter(presenterSelector)
        arrayObjectAdapter.addAll(0, epgList)
        return ListRow(header, arrayObjectAdapter)
    }

    /**
     * Registered classes get their presenters as in the favorites row: MoreVideosEntity items use
     * EventCardPresenter, and all other entities use EntityCardPresenter.
     */
    private fun createEventRow(entities: List<Entity>, header: HeaderItem, data: IcIdData) =
        createRow(
            entities, header, ClassPresenterSelector().addClassPresenter(
                Entity.MoreVideosEntity::class.java, EventCardPresenter(data)
            ).addClassPresenter(
                Entity::class.java,
                EntityCardPresenter(RxTimers(), DateTimeRangeFormatter(resources), DurationFormatter())
                    .apply { icIdData = data }
            )
        )

    /**
     * Only the first AlleRex sub-panel is read, so an empty alleRexPanels list throws. On a path
     * containing "/focuspage/", such as "/home/focuspage/x", the structure type comes from that
     * first sub-panel's key; on other paths it comes from the outer panel's key.
     */
    private fun createAlleRexData(
        panel: Panel.EntitiesPanel.AlleRexPanel,
        path: String
    ): IcIdData {
        val firstAlleRexPanel = panel.alleRexPanels.first()
        val panelType = if (path.contains("/focuspage/")) firstAlleRexPanel.panelKey() else panel.panelKey()
        return createIcIdData(
            firstAlleRexPanel.structureTitle,
            panelType,
            panel.structureID,
            panel.entityListId,
            path
        ).apply {
            // This replaces the sub-panel's structureTitle, which createIcIdData first put into
            // pageTitle, with the outer panel's title.
            pageTitle = panel.title
        }
    }

    /**
     * Hero rows take no header and build their own tracking data, so the header and IcIdData
     * prepared in createPanelRow are not used here. The teaser type is set to the string "EPISODE"
     * instead of an EntityType value.
     */
    private fun createHeroRow(
        panel: Panel.EntitiesPanel.HeroPanel,
        path: String,
        videoPreviewProvider: VideoPreviewProvider?
    ): ListRow {
        // The provider reloads its previews before it is given to the presenter, and errors from
        // previews are logged under the tag the provider passes.
        videoPreviewProvider?.reload(::logError)
        val rxTimers = RxTimers()
        val arrayObjectAdapter = ArrayObjectAdapter(
            HeroPresenter(
                rxTimers,
                DateTimeRangeFormatter(resources),
                DurationFormatter(), videoPreviewProvider
            )
                .apply {
                    icIdData = createIcIdData(
                        panel.title,
                        panel.panelKey(),
                        panel.structureID,
                        panel.entityListId,
                        path
                    ).also { it.teaserType = "EPISODE" }
                }
        )
        arrayObjectAdapter.addAll(0, panel.entities)
        return HeroRow(arrayObjectAdapter)
    }

    /**
     * The title becomes pageTitle and the panel key becomes structureType. Empty ids become
     * "undefined", so createIcIdData("sport", "stackpanel", "", "", path) yields structureId and
     * entityListId both "undefined".
     */
    private fun createIcIdData(
        title: String,
        panelKey: String,
        structureId: String,
        entityListId: String,
        path: String
    ): IcIdData {
        return IcIdData(
            path = path,
            structureType = panelKey,
            pageTitle = title,
            structureId = structureId.ifEmpty { "undefined" },
            entityListId = entityListId.ifEmpty { "undefined" }
        )
    }

    /**
     * Recovery items are untyped, and every one goes through the single RecoveryPresenter inside a
     * RecoveryBroadcastAdapter.
     */
    private fun createSimpleRow(items: List<Any>, header: HeaderItem): ListRow {
        val adapter = RecoveryBroadcastAdapter(RecoveryPresenter()).apply {
            addAll(0, items)
        }
        return HeaderListRow(header, adapter)
    }

    /**
     * MoreVideosEntity items get MovieCardPresenter; every other entity gets MoviePresenter.
     */
    private fun createMovieRow(entities: List<Entity>, header: HeaderItem, data: IcIdData) =
        createRow(
            entities, header, ClassPresenterSelector().addClassPresenter(
                Entity.MoreVideosEntity::class.java, MovieCardPresenter(data)
            ).addClassPresenter(
                Entity::class.java,
                MoviePresenter(data)
            )
        )

    /**
     * AlleRex panels get a header wrapping the whole panel, which makes createRow return an
     * AlleRexRow. Content-provider panels get a BroadcastRowHeader and categories a plain header,
     * both from structureTitle; every other panel uses its title.
     */
    private fun createHeaderItem(panel: Panel) = when (panel) {
        is Panel.EntitiesPanel.AlleRexPanel -> AlleRexHeader(panel)
        is Panel.NavigationPanel.ContentProvidersPanel ->
            BroadcastRowHeader("", panel.structureTitle)
        is Panel.NavigationPanel.CategoriesPanel ->
            HeaderItem(panel.structureTitle)
        else -> HeaderItem(panel.title)
    }

    private fun createPanelRow(
        header: HeaderItem,
        panel: Panel,
        path: String,
        videoPreviewProvider: VideoPreviewProvider?,
        onLongItemClicked: (Any, IcIdData) -> Unit
    ): ListRow {
        // The builder's header is replaced only while it is still the shared default, so a header
        // set through setHeader always wins over one derived from the panel.
        val castedHeader = when (header) {
            emptyHeader -> createHeaderItem(panel)
            else -> header
        }

        // Content-provider, categories and hero rows build their own tracking data below, so this
        // value goes unused for those three panel types.
        val icIdData = if (panel is Panel.EntitiesPanel.AlleRexPanel) {
            createAlleRexData(panel, path)
        } else {
            createIcIdData(
                panel.title,
                panel.panelKey(),
                panel.structureID,
                panel.entityListId,
                path
            )
        }

        // Branches are tried in order, so the ContinueWatching, Hero, Favorites and Live subtypes
        // must stay above the general EntitiesPanel branch, which would otherwise catch them.
        return when (panel) {
            is Panel.EntitiesPanel.ContinueWatchingPanel ->
                createContinueWatchingRow(
                    panel,
                    castedHeader,
                    icIdData,
                    onLongItemClicked
                )
            is Panel.EntitiesPanel.HeroPanel ->
                createHeroRow(
                    panel,
                    path,
                    videoPreviewProvider
                )
            is Panel.EntitiesPanel.FavoritesPanel ->
                createFavoritesRow(
                    panel.entities,
                    castedHeader,
                    icIdData
                )
            is Panel.NavigationPanel.ContentProvidersPanel ->
                createContentProvidersRow(
                    panel.navigationPages,
                    castedHeader,
                    AdobeDataMapper.contentProvidersData(panel, path)
                )
            is Panel.NavigationPanel.CategoriesPanel ->
                createCategoriesRow(
                    panel.navigationPages,
                    castedHeader,
                    AdobeDataMapper.categoriesData(panel, path)
                )
            is Panel.EntitiesPanel.LivePanel ->
                createLiveRow(panel.entities, castedHeader, icIdData)
            is Panel.EntitiesPanel ->
                if (panel.structureType == StructureType.FAVORITES_PANEL) {
                    // A generic entities panel whose structure type marks it as favorites is drawn
                    // like a FavoritesPanel.
                    createFavoritesRow(panel.entities, castedHeader, icIdData)
                } else {
                    createEntitiesRow(panel.entities, castedHeader, icIdData)
                }
            is Panel.BannerPanel -> createBannerRow(panel.bannerData)
            is Panel.EpgViewDataPanel -> createEpgViewRow(
                panel.epgList,
                castedHeader,
                icIdData
            )
        }
    }

    /**
     * Checks run in a fixed order and set the teaser type on the given object in place. [Event,
     * Movie] fails the series and movie checks and becomes an event row; [Movie, MoreVideosEntity]
     * becomes a movie row; an empty list becomes a movie row because isMovieList is true for it.
     * Lists matching no check are drawn as events with teaser type EPISODE.
     */
    private fun createEntitiesRow(
        entities: List<Entity>,
        header: HeaderItem,
        data: IcIdData
    ): ListRow = when {
        isSeriesList(entities) -> createFavoritesRow(entities, header, data.apply {
            teaserType = EntityType.SERIES.value
        })
        isMovieList(entities) -> createMovieRow(entities, header, data.apply {
            teaserType = EntityType.MOVIE.value
        })
        isEventList(entities) -> createEventRow(entities, header, data.apply {
            teaserType = EntityType.EVENT.value
        })
        isBroadcastList(entities) -> createBroadcastRow(
            entities,
            header,
            data.apply { teaserType = EntityType.BROADCAST.value }
        )
        else -> createEventRow(entities, header, data.apply { teaserType = EntityType.EPISODE.value })
    }

    /**
     * Tracking data passed through setIcIdData is used as is and gets its teaser type overwritten
     * by createEntitiesRow. Without it, the data is built from the lowercased header name with
     * structure type "stackpanel", as in the stack panel row.
     */
    private fun createRowWithData(
        entities: List<Entity>,
        header: HeaderItem,
        path: String,
        icIdData: IcIdData? = null
    ) = createEntitiesRow(
        entities,
        header,
        icIdData ?: createIcIdData(
            header.name.lowercase(Locale.getDefault()),
            "stackpanel",
            "",
            "",
            path
        )
    )

    /**
     * Holds all inputs in mutable fields, and add methods append instead of replacing. Calling
     * build again after more adds builds a row from the combined lists.
     */
    class RowBuilder(resources: Resources) {

        private val rowFactory: RowFactory = RowFactory(resources)
        private var header: HeaderItem = emptyHeader
        private var icIdData: IcIdData? = null
        private var path: String = ""
        // The default long-click callback does nothing, so rows built without setOnLongItemClicked
        // ignore long clicks.
        private var onLongItemClicked: (Any, IcIdData) -> Unit = { _, _ ->
        }
        private var videoPreviewProvider: VideoPreviewProvider? = null
        private val entities: MutableList<Entity> = arrayListOf()
        private val items: MutableList<Any> = arrayListOf()
        private val epgList: MutableList<EpgViewData> = arrayListOf()
        // Panel.empty marks that no panel was set; build compares against it to choose the entity
        // path.
        private var panel: Panel = Panel.empty

        fun setIcIdData(
            icIdData: IcIdData
        ): RowBuilder {
            this.icIdData = icIdData
            return this
        }

        fun setPath(path: String): RowBuilder {
            this.path = path
            return this
        }

        fun setOnLongItemClicked(onLongItemClicked: (Any, IcIdData) -> Unit): RowBuilder {
            this.onLongItemClicked = onLongItemClicked
            return this
        }

        fun setVideoPreviewProvider(videoPreviewProvider: VideoPreviewProvider): RowBuilder {
            this.videoPreviewProvider = videoPreviewProvider
            return this
        }

        // The first matching input wins: recovery items, then EPG entries, then entities when no
        // panel is set, and otherwise the panel. Entities added together with a panel are ignored.
        // The EPG path casts the header, so a builder given EPG entries without a
        // BroadcastRowHeader through setHeader throws ClassCastException, because the default
        // header is a plain HeaderItem.
        fun build(): ListRow =
            when {
                items.isNotEmpty() -> rowFactory.createSimpleRow(
                    items,
                    header
                )
                epgList.isNotEmpty() -> rowFactory.createStackPanelRow(
                    epgList,
                    header as BroadcastRowHeader,
                    path
                )
                panel == Panel.empty -> rowFactory.createRowWithData(
                    entities,
                    header,
                    path,
                    icIdData
                )
                else -> rowFactory.createBannerOrPanelRow(
                    panel,
                    header,
                    path,
                    videoPreviewProvider,
                    onLongItemClicked
                )
            }


        // Entries are appended to those from earlier calls; any non-empty EPG list sends build to
        // the stack panel row, unless recovery items were also supplied.
        fun addEpgList(epgList: List<EpgViewData>): RowBuilder {
            this.epgList.addAll(epgList)
            return this
        }

        fun setPanel(panel: Panel): RowBuilder {
            this.panel = panel
            return this
        }

        // Entities accumulate across calls and are used only while no panel is set.
        fun addEntities(entities: List<Entity>): RowBuilder =
            apply { this.entities.addAll(entities) }

        // If this is never called, panel rows derive their header from the panel, and entity rows
        // use an empty-named header whose name also feeds the generated tracking title.
        fun setHeader(customHeader: HeaderItem): RowBuilder {
            header = customHeader
            return this
        }
    }
}
