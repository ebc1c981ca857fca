/*
 * Turns GraphQL structure fragments into the app's Panel models. Each public entry point takes one
 * query's result, drops structure nodes that are null or have a null or UNKNOWN__ type, and sends
 * each remaining node to toPanel or createPanel. toPanel picks a builder from whichever
 * specialised fragment is present, and createPanel picks one from the structure type and the kinds
 * of entity it holds. Every builder fills missing strings with "" and missing flags with false, so
 * a partly filled response still yields a panel rather than failing. Nothing is cached or shared
 * between calls apart from the AppConfig flag read in toEntities.
 */
package app.mapper

import app.fragments.CategoryNavigationDeckStructureFragment
import app.fragments.ChannelNavigationStructureFragment
import app.fragments.ContinueWatchingStructureForKidsFragment
import app.fragments.ContinueWatchingStructureFragment
import app.fragments.AlleRexStructureFragment
import app.fragments.StackPanelStructureFragment
import app.fragments.StructureExtendedFragment
import app.fragments.StructureFragment
import app.fragments.TeaserFragment
import app.query.FocusPageQuery
import app.query.PlayAndroidTvStructuresDiscoverQuery
import app.query.PlayAndroidTvStructuresHomeQuery
import app.query.PlayAndroidTvStructuresMyListQuery
import app.query.PlayAndroidTvStructuresPageQuery
import app.query.PlayStructureQuery
import app.query.PlayStructuresLiveQuery
import app.query.StructuresPopupQuery
import app.query.StructuresProgramQuery
import app.query.StructuresSearchQuery
import dk.tv2.tv2playtv.apollo.entity.entity.Art
import dk.tv2.tv2playtv.apollo.entity.entity.Entity
import dk.tv2.tv2playtv.apollo.entity.entity.Progress
import dk.tv2.tv2playtv.apollo.entity.page.Page
import dk.tv2.tv2playtv.apollo.entity.page.TeaserAnimation
import dk.tv2.tv2playtv.apollo.entity.panel.Link
import dk.tv2.tv2playtv.apollo.entity.panel.Panel
import dk.tv2.tv2playtv.apollo.entity.panel.StructureType
import dk.tv2.tv2playtv.type.AnimationFormat
import dk.tv2.tv2playtv.type.StructureType as ApiStructureType
import featureflag.AppConfig

/**
 * Builds a navigation panel whose pages are category teasers. The teasers keep the response order,
 * and a teaser without a page-teaser part still becomes a page, with blank fields.
 */
private fun createCategoriesPanel(
    structure: StructureFragment,
    categoryNavigationDeckStructure: CategoryNavigationDeckStructureFragment,
): Panel {
    // Null teasers are dropped, and missing teasers give an empty list. structureTitle below comes
    // from this fragment, while title comes from the structure.
    val arts: List<Page> = categoryNavigationDeckStructure.teasers?.filterNotNull()?.map { toCategoryPage(it.teaserFragment) } ?: emptyList()
    return Panel.NavigationPanel.CategoriesPanel(
        structureType = mapStructureType(structure.type),
        title = structure.onCategoryNavigationDeckStructure?.title.orEmpty(),
        navigationPages = arts,
        structureID = structure.onCategoryNavigationDeckStructure?.id.orEmpty(),
        entityListId = structure.onCategoryNavigationDeckStructure?.entityList.orEmpty(),
        structureTitle = categoryNavigationDeckStructure.title.orEmpty(),
        presentationView = categoryNavigationDeckStructure.presentationView.orEmpty(),
        personalized = structure.onCategoryNavigationDeckStructure?.personalized ?: false)
}

/**
 * The receiver is the generic structure and the argument is its stack-panel view. Only the
 * argument's link is used here; everything else comes from createPanel.
 */
fun StructureFragment.createPanelForStructure(structure: StackPanelStructureFragment) : Panel {

    // A stack panel with no link gets Link.EMPTY, which matches the value createPanel uses by
    // default.
    val link = structure.link?.toLink() ?: Link.EMPTY

    return createPanel(link)
}

/**
 * The when branches are checked in order, so type checks win over content checks: a favoritepanel
 * holding only movies still becomes a FavoritesPanel. If the entity list is null or empty, every
 * hasOnly check returns false and the structure falls through to EpisodePanel.
 */
fun StructureFragment.createPanel(link: Link = Link.EMPTY): Panel {
    return when {
        isFavoritesPanel(this) -> createFavoritesPanel(this, toEntities(this), link)
        isTileViewPanel(this) -> createHeroPanel(this, toEntities(this), link)
        isLiveDeckPanel(this) -> createLivePanel(this, toEntities(this))
        // The hasOnly checks look at the raw nodes before toEntities drops programs. A
        // programs-only structure therefore still reaches createSeriesPanel when AppConfig hides
        // programs, and its entity list is then empty.
        hasOnlyMovies(this) -> createMoviePanel(this, toEntities(this), link)
        // Programs-only and series-only structures both map to a SeriesPanel.
        hasOnlyPrograms(this) -> createSeriesPanel(this, toEntities(this), link)
        hasOnlySeries(this) -> createSeriesPanel(this, toEntities(this), link)
        else -> createEpisodePanel(this, toEntities(this), link)
    }
}

/**
 * Unlike the list queries, this skips the type filter and goes straight to toPanel. It returns
 * Panel.EMPTY only when the structure or its extended fragment is null.
 */
fun PlayStructureQuery.Data.createPanelFromHome() : Panel =
    structure?.structureExtendedFragment?.let { toPanel(it) } ?: Panel.EMPTY

/**
 * Both carouselpanel and tileview map to TILE_VIEW. Any type not listed here, including null and
 * UNKNOWN__, becomes STACK_PANEL, so callers get a value for every input.
 */
private fun mapStructureType(type: ApiStructureType?) : StructureType {
    return when (type) {
        ApiStructureType.carouselpanel -> StructureType.TILE_VIEW
        ApiStructureType.tileview -> StructureType.TILE_VIEW
        ApiStructureType.slidepanel -> StructureType.SLIDE_PANEL
        ApiStructureType.stackpanel -> StructureType.STACK_PANEL
        ApiStructureType.searchpanel -> StructureType.SEARCH_PANEL
        ApiStructureType.allerex -> StructureType.FOCUS_DECK
        ApiStructureType.continuedeck -> StructureType.CONTINUE_DECK
        ApiStructureType.kidscontinuedeck -> StructureType.KIDS_CONTINUE_DECK
        ApiStructureType.favoritepanel -> StructureType.FAVORITES_PANEL
        ApiStructureType.channelnavigationdeck -> StructureType.CHANNEL_NAVIGATION_DECK
        ApiStructureType.categorynavigationdeck -> StructureType.CATEGORY_NAVIGATION_DECK
        ApiStructureType.livedeck -> StructureType.LIVE_DECK
        else -> StructureType.STACK_PANEL
    }
}

/**
 * The focus-page nodes carry a structure fragment and, optionally, an AlleRex fragment, so this
 * uses a narrower dispatch than toPanel. Each node is either an AlleRex panel or goes through
 * createPanel with an empty link.
 */
fun FocusPageQuery.Data.panelsFromPanelListQuery() : List<Panel> {
    // If page, structures or nodes is null, the result is an empty list rather than null. Null
    // nodes are removed before the type filter reads them.
    return page?.structures?.nodes?.filterNotNull()
        ?.filter { s -> s.structureFragment.type != null && s.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { panel ->
            when {
                // The !! is reached only after the null check on the same property in this branch
                // condition.
                panel.alleRexStructureFragment != null -> createAlleRexPanel(panel.structureFragment, panel.alleRexStructureFragment!!)
                else -> panel.structureFragment.createPanel()
            }
        }
        ?: emptyList()
}

/**
 * This is the pipeline shared by all the query mappers below: unwrap each non-null node to its
 * extended fragment, keep nodes whose type is known, and map each one through toPanel. Output
 * order follows the response order.
 */
fun PlayAndroidTvStructuresDiscoverQuery.Data.panelsFromChannelQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline as above, applied to the home-structures query result.
 */
fun PlayAndroidTvStructuresHomeQuery.Data.panelsFromCategoryQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the live-structures query result.
 */
fun PlayStructuresLiveQuery.Data.panelsFromLiveQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the page-structures query result.
 */
fun PlayAndroidTvStructuresPageQuery.Data.panelsFromProfileQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the search-structures query result.
 */
fun StructuresSearchQuery.Data.panelsFromSearchQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the popup-structures query result.
 */
fun StructuresPopupQuery.Data.panelsFromFavoritesQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the program-structures query result.
 */
fun StructuresProgramQuery.Data.panelsFromWatchlistQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

/**
 * Same pipeline, applied to the my-list query result.
 */
fun PlayAndroidTvStructuresMyListQuery.Data.panelsFromHistoryQuery() : List<Panel> {
    return page?.structures?.nodes?.filterNotNull()?.map { it.structureExtendedFragment }
        ?.filter { it.structureFragment.type != null && it.structureFragment.type != ApiStructureType.UNKNOWN__ }
        ?.map { toPanel(it) }
        ?: emptyList()
}

private fun isFavoritesPanel(structure: StructureFragment) : Boolean {
    return structure.type == ApiStructureType.favoritepanel
}

private fun isTileViewPanel(structure: StructureFragment) : Boolean {
    return structure.type == ApiStructureType.tileview
}

private fun isLiveDeckPanel(structure: StructureFragment) : Boolean {
    return structure.type == ApiStructureType.livedeck
}

/**
 * One null node, or one non-movie node, makes this false. For example, nodes [movie, null] give
 * false, because the null node yields null for onMovie.
 */
private fun hasOnlyMovies(structure: StructureFragment) : Boolean {
    val entities = structure.entities?.nodes
    return when {
        entities.isNullOrEmpty() -> false
        else -> entities.all { it?.shallowEntityFragment?.onMovie != null }
    }
}

/**
 * Follows the same rule as hasOnlyMovies, but checks the program inline fragment.
 */
private fun hasOnlyPrograms(structure: StructureFragment) : Boolean {
    val entities = structure.entities?.nodes
    return when {
        entities.isNullOrEmpty() -> false
        else -> entities.all { it?.shallowEntityFragment?.onProgram != null }
    }
}

/**
 * Follows the same rule as hasOnlyMovies, but checks the series inline fragment.
 */
private fun hasOnlySeries(structure: StructureFragment) : Boolean {
    val entities = structure.entities?.nodes
    return when {
        entities.isNullOrEmpty() -> false
        else -> entities.all { it?.shallowEntityFragment?.onSeries != null }
    }
}

/**
 * A null image node becomes Art.EMPTY instead of being dropped, so the art list has one entry per
 * node, in the same order.
 */
private fun toArts(fragment: AlleRexStructureFragment) : List<Art> {
    return fragment.backgroundImages.nodes?.map { node -> node?.artFragment?.toArt() ?: Art.EMPTY }
        ?: emptyList()
}

/**
 * If the teaser is not a page teaser, onPageTeaser is null and every field takes its blank
 * default. Of the teaser's animations, only the first one in JSON format is used; if there is
 * none, TeaserAnimation.empty is used.
 */
private fun toCategoryPage(teaser: TeaserFragment): Page {
    return with(teaser.onPageTeaser) {
        Page.TeaserPage.CategoryPage(
            title = this?.title ?: "",
            path = this?.page?.path ?: "",
            teaserImage = this?.teaserImage ?: "",
            teaserImageInverted = this?.teaserImageInverted ?: "",
            animation = this?.animations?.find { it?.format == AnimationFormat.JSON }
                    ?.toTeaserAnimation()
                    ?: TeaserAnimation.empty,
        )
    }
}


/**
 * Each page takes the hidden-title flag of its own teaser; titles are shown unless it says otherwise.
 */
private fun toContentProviderPage(teaser: TeaserFragment): Page {
    // As in toCategoryPage, a teaser that is not a page teaser gives a page with every string
    // blank.
    return with(teaser.onPageTeaser) {
        Page.TeaserPage.ContentProviderPage(
            title = this?.title ?: "",
            path = this?.page?.path ?: "",
            teaserImage = this?.teaserImage ?: "",
            teaserImageInverted = this?.teaserImageInverted ?: "",
            backgroundPoster = this?.backgroundPoster ?: "",
            backgroundColor = this?.backgroundColor ?: "",
            gradient = this?.gradient ?: "",
            isTitleHidden = this?.hiddenTitle ?: false,
        )
    }
}

private fun toEntities(structure: StructureFragment) : List<Entity> {
    // Every entity gets Progress.EMPTY, because plain structures carry no watch progress. Programs
    // are removed unless AppConfig.showPrograms() returns true, so the result can be shorter than
    // the node list.
    return structure.entities?.nodes?.filterNotNull()?.map {
        it.shallowEntityFragment.toEntity(Progress.EMPTY) }?.filter { AppConfig.showPrograms() || it !is Entity.Vod.Program }
        ?: emptyList()
}

/**
 * Every field comes from the stack-panel inline fragment. A structure of another subtype that
 * reaches this builder gets blank strings and personalized false.
 */
private fun createEpisodePanel(structure: StructureFragment,
                               entities: List<Entity>,
                               link: Link
) : Panel.EntitiesPanel.EpisodePanel {

    // The title is passed twice, as the first and the fourth argument. The "" fallback and orEmpty
    // give the same value for both.
    return Panel.EntitiesPanel.EpisodePanel(
        structure.onStackPanelStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onStackPanelStructure?.title.orEmpty(),
        structure.onStackPanelStructure?.id.orEmpty(),
        structure.onStackPanelStructure?.entityList.orEmpty(),
        link,
        structure.onStackPanelStructure?.personalized ?: false
    )
}

/**
 * Reads the favorite-panel inline fragment. This matches createPanel, which sends only
 * favoritepanel types here.
 */
private fun createFavoritesPanel(structure: StructureFragment,
                               entities: List<Entity>,
                               link: Link
) : Panel.EntitiesPanel.FavoritesPanel {

    return Panel.EntitiesPanel.FavoritesPanel(
        structure.onFavoritePanelStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onFavoritePanelStructure?.title.orEmpty(),
        structure.onFavoritePanelStructure?.id.orEmpty(),
        structure.onFavoritePanelStructure?.entityList.orEmpty(),
        link,
        structure.onFavoritePanelStructure?.personalized ?: false
    )
}

/**
 * Maps each non-null nested deck item to a panel through toPanelFromDeckItem. The result becomes
 * the AlleRex panel's last argument.
 */
private fun toEntitiesFromDeck(fragment: AlleRexStructureFragment) : List<Panel> {
    return fragment.structures?.nodes?.filterNotNull()?.map { toPanelFromDeckItem(it) }
        ?: emptyList()
}

/**
 * Reads the tile-view inline fragment. This matches createPanel, which sends only tileview types
 * here.
 */
private fun createHeroPanel(structure: StructureFragment,
                               entities: List<Entity>,
                               link: Link
) : Panel.EntitiesPanel.HeroPanel {

    return Panel.EntitiesPanel.HeroPanel(
        structure.onTileViewStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onTileViewStructure?.title.orEmpty(),
        structure.onTileViewStructure?.id.orEmpty(),
        structure.onTileViewStructure?.entityList.orEmpty(),
        link,
        structure.onTileViewStructure?.personalized ?: false
    )
}

/**
 * Live panels never carry a link and are never personalized, whatever the response says.
 */
private fun createLivePanel(structure: StructureFragment,
                            entities: List<Entity>
) : Panel.EntitiesPanel.LivePanel {
    return Panel.EntitiesPanel.LivePanel(
        structure.onLivePanelStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onLivePanelStructure?.title.orEmpty(),
        structure.onLivePanelStructure?.id.orEmpty(),
        structure.onLivePanelStructure?.entityList.orEmpty(),
        Link.EMPTY,
        false
    )
}

/**
 * Like createEpisodePanel, this reads only the stack-panel inline fragment, so a non-stack
 * structure whose entities are all movies gets blank titles and ids.
 */
private fun createMoviePanel(structure: StructureFragment,
                             entities: List<Entity>,
                             link: Link
) : Panel.EntitiesPanel.MoviePanel {
    return Panel.EntitiesPanel.MoviePanel(
        structure.onStackPanelStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onStackPanelStructure?.title.orEmpty(),
        structure.onStackPanelStructure?.id.orEmpty(),
        structure.onStackPanelStructure?.entityList.orEmpty(),
        link,
        structure.onStackPanelStructure?.personalized ?: false
    )
}

/**
 * Serves both the programs-only and the series-only branches of createPanel, and reads the
 * stack-panel inline fragment.
 */
private fun createSeriesPanel(structure: StructureFragment,
                              entities: List<Entity>,
                              link: Link
) : Panel.EntitiesPanel.SeriesPanel {
    return Panel.EntitiesPanel.SeriesPanel(
        structure.onStackPanelStructure?.title ?: "",
        entities,
        mapStructureType(structure.type),
        structure.onStackPanelStructure?.title.orEmpty(),
        structure.onStackPanelStructure?.id.orEmpty(),
        structure.onStackPanelStructure?.entityList.orEmpty(),
        link,
        structure.onStackPanelStructure?.personalized ?: false
    )
}

/**
 * Uses the node's progress when it has a progress fragment, and Progress.EMPTY otherwise, so
 * entities without progress can still be mapped.
 */
private fun toEntityFromKids(node: ContinueWatchingStructureForKidsFragment.Node) : Entity {
    val entityFragment = node.shallowEntityFragment
    val progress = node.progressableFragment?.progress?.progressFragment?.toProgress()
        ?: Progress.EMPTY
    return entityFragment.toEntity(progress)
}

/**
 * Does the same for the main continue-watching node type, whose generated class differs from the
 * kids one.
 */
private fun toEntityFromMainWatching(node: ContinueWatchingStructureFragment.Node) : Entity {
    val entityFragment = node.shallowEntityFragment
    val progress = node.progressableFragment?.progress?.progressFragment?.toProgress()
        ?: Progress.EMPTY
    return entityFragment.toEntity(progress)
}

/**
 * Only the URL is carried over into the app's animation model.
 */
private fun TeaserFragment.Animation.toTeaserAnimation() : TeaserAnimation {
    return TeaserAnimation(
        url = this.url
    )
}

/**
 * A null node becomes Entity.Vod.Episode.empty instead of being dropped, so the entity list has
 * the same length and order as the response nodes.
 */
private fun createKidsContinueWatchingPanel(structure: StructureFragment, continueWatching: ContinueWatchingStructureForKidsFragment) : Panel.EntitiesPanel.ContinueWatchingPanel.KidsContinueWatchingPanel {
    // The link is left to the panel's default
    return Panel.EntitiesPanel.ContinueWatchingPanel.KidsContinueWatchingPanel(
        structure.onContinueWatchingStructureForKids?.title ?: "",
        continueWatching.entities?.nodes?.map { it?.let { n -> toEntityFromKids(n) } ?: Entity.Vod.Episode.empty } ?: emptyList(),
        mapStructureType(structure.type),
        structure.onContinueWatchingStructureForKids?.title.orEmpty(),
        structure.onContinueWatchingStructureForKids?.id.orEmpty(),
        structure.onContinueWatchingStructureForKids?.entityList.orEmpty(),
        personalized = structure.onContinueWatchingStructureForKids?.personalized ?: false
    )
}

/**
 * Mirrors the kids builder, including empty-episode placeholders for null nodes, but reads the
 * main continue-watching inline fragment.
 */
private fun createMainContinueWatchingPanel(structure: StructureFragment, continueWatching: ContinueWatchingStructureFragment) : Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel {

    // The link is left to the panel's default
    return Panel.EntitiesPanel.ContinueWatchingPanel.MainContinueWatchingPanel(
        structure.onContinueWatchingStructure?.title ?: "",
        continueWatching.entities?.nodes?.map { it?.let { n -> toEntityFromMainWatching(n) } ?: Entity.Vod.Episode.empty } ?: emptyList(),
        mapStructureType(structure.type),
        structure.onContinueWatchingStructure?.title.orEmpty(),
        structure.onContinueWatchingStructure?.id.orEmpty(),
        structure.onContinueWatchingStructure?.entityList.orEmpty(),
        personalized = structure.onContinueWatchingStructure?.personalized ?: false
    )
}

/**
 * Combines fields from the outer structure (title, id, entity list, personalized) with fields from
 * the AlleRex fragment (link, colours, images, description) and the panels built from the nested
 * deck items.
 */
private fun createAlleRexPanel(structure: StructureFragment,
                                 alleRexFragment: AlleRexStructureFragment
) : Panel.EntitiesPanel.AlleRexPanel {

    // Every nested item is mapped to a full Panel, including the first one, whose entities are
    // also flattened into this panel's entity list below.
    val teasers = toEntitiesFromDeck(alleRexFragment)
    // The report title and the entities come from the first structure nested in the deck
    val title = alleRexFragment.structures?.nodes?.firstOrNull()?.structureFragment?.onAlleRexStructure?.title ?: ""

    // If the deck has no nested structures, both the entities and the nested title are empty, but
    // the panel is still built.
    return Panel.EntitiesPanel.AlleRexPanel(
        structure.onAlleRexStructure?.title ?: "",
        alleRexFragment.structures?.nodes?.firstOrNull()?.structureFragment?.let { toEntities(it) } ?: emptyList(),
        mapStructureType(structure.type),
        title,
        structure.onAlleRexStructure?.id.orEmpty(),
        structure.onAlleRexStructure?.entityList.orEmpty(),
        alleRexFragment.link?.toLink() ?: Link.EMPTY,
        structure.onAlleRexStructure?.personalized ?: false,
        alleRexFragment.description ?: "",
        alleRexFragment.overlayImageUrl ?: "",
        alleRexFragment.backgroundColor ?: "",
        toArts(alleRexFragment),
        alleRexFragment.textColor ?: "",
        teasers
    )
}

/**
 * Builds a navigation panel of content-provider teaser pages, with the same field layout as
 * createCategoriesPanel.
 */
private fun createContentProvidersPanel(structure: StructureFragment,
                                        fragment: ChannelNavigationStructureFragment
) : Panel.NavigationPanel.ContentProvidersPanel {

    // Null teasers are skipped. Each remaining teaser becomes a page in response order, and a
    // missing teaser list gives no pages.
    val arts = fragment.teasers?.filterNotNull()?.map { toContentProviderPage(it.teaserFragment) } ?: emptyList()

    return Panel.NavigationPanel.ContentProvidersPanel(
        structureType = mapStructureType(structure.type),
        title = structure.onChannelNavigationDeckStructure?.title.orEmpty(),
        navigationPages = arts,
        structureID = structure.onChannelNavigationDeckStructure?.id.orEmpty(),
        entityListId = structure.onChannelNavigationDeckStructure?.entityList.orEmpty(),
        structureTitle = fragment.title.orEmpty(),
        presentationView = fragment.presentationView.orEmpty(),
        personalized = structure.onChannelNavigationDeckStructure?.personalized ?: false,
    )
}

/**
 * Inside an AlleRex deck, only the channel-navigation fragment gets special handling. Every other
 * item is classified by createPanel with an empty link.
 */
private fun toPanelFromDeckItem(item: AlleRexStructureFragment.Node1) : Panel {
    return when {
        item.channelNavigationStructureFragment != null -> createContentProvidersPanel(item.structureFragment, item.channelNavigationStructureFragment!!)
        else -> item.structureFragment.createPanel()
    }
}

/**
 * The first fragment that is present decides the builder, so the order of branches matters when a
 * response fills more than one fragment. A fragment that has none of them falls back to
 * createPanel with Link.EMPTY.
 */
private fun toPanel(fragment: StructureExtendedFragment) : Panel {
    return when {
        fragment.alleRexStructureFragment != null -> createAlleRexPanel(fragment.structureFragment, fragment.alleRexStructureFragment!!)
        fragment.categoryNavigationDeckStructureFragment != null -> createCategoriesPanel(fragment.structureFragment, fragment.categoryNavigationDeckStructureFragment!!)
        fragment.channelNavigationStructureFragment != null -> createContentProvidersPanel(fragment.structureFragment, fragment.channelNavigationStructureFragment!!)
        fragment.continueWatchingStructureFragment != null -> createMainContinueWatchingPanel(fragment.structureFragment, fragment.continueWatchingStructureFragment!!)
        fragment.continueWatchingStructureForKidsFragment != null -> createKidsContinueWatchingPanel(fragment.structureFragment, fragment.continueWatchingStructureForKidsFragment!!)
        // Only this branch passes a link into createPanel, namely the one taken from the
        // stack-panel fragment.
        fragment.stackPanelStructureFragment != null -> fragment.structureFragment.createPanelForStructure(fragment.stackPanelStructureFragment!!)
        else -> fragment.structureFragment.createPanel()
    }
}
