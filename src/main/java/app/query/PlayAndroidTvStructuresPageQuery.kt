package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import app.graphql.adapter2.PlayAndroidTvStructuresPageDataAdapter
import app.graphql.adapter2.PlatformInputAdapter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType
import app.fragments.StructureExtendedFragment

/**
 * Each property matches one $variable declared in document(), and all six are non-null on both
 * sides. Renaming, adding or dropping one means editing the query text and the variable writing in
 * b() together.
 */
data class PlayAndroidTvStructuresPageQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int,
) : Query<PlayAndroidTvStructuresPageQuery.Data> {

    companion object {
        /**
         * The ${'$'} escapes put a literal dollar sign into the text; a bare "$platform" would be
         * Kotlin string interpolation. structureEntityLimit and structureEntitySort are reused by
         * every entities(...) selection, so one value caps all entity lists. Nested focus-deck
         * structures are fixed at offset 0, limit 10 regardless of structureLimit. width reaches
         * only aiPresentationImageUrl in epgFragment.
         */
        fun document() = "query play_android_tv_structures_page(${'$'}platform: PlatformType!, ${'$'}path: String!, ${'$'}structureLimit: Int!, ${'$'}structureEntityLimit: Int!, ${'$'}structureEntitySort: SortType!, ${'$'}width: Int!) { page(platform: ${'$'}platform, path: ${'$'}path) { structures(limit: ${'$'}structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: ${'$'}structureEntityLimit, sort: ${'$'}structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
    }

    /**
     * Returns the same text as the companion's document(), so the instance and the companion never
     * diverge.
     */
    override fun document(): String = Companion.document()

    /**
     * Must match the operation name inside document(), play_android_tv_structures_page.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name() = "play_android_tv_structures_page"

    /**
     * The whole query instance is passed on, so every property is available to
     * PlatformInputAdapter for writing.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        PlatformInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * A fixed 64-character hex string; it does not depend on any property value.
     */
    override fun id() = "3423144948a90517b9c1cbfe22125a2b7f30a4c27743e1a74eb71374af9027eb"

    override fun adapter(): Adapter<Data> = PlayAndroidTvStructuresPageDataAdapter.obj()

    /**
     * Replaces the generated data-class toString, so new properties will not be printed until they
     * are added here. The prefix intentionally differs from the class name.
     */
    override fun toString() =
        "Play_android_tv_structures_pageQuery(platform=$platform, path=$path, structureLimit=$structureLimit, " +
            "structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"

    /**
     * Both page and structures are nullable, so callers must handle null at each level. nodes
     * itself is non-null but may be empty.
     */
    data class Data(
        val page: Page2?,
    ) : Query.Data

    data class Page2(
        val structures: Structures?,
    ) {
        /**
         * Prints "Page", not the class name Page2.
         */
        override fun toString() = "Page(structures=$structures)"
    }

    data class Structures(
        val nodes: List<Node?>,
    )

    /**
     * __typename is kept beside the fragment because the nodes selection asks for it explicitly.
     */
    data class Node(
        val __typename: String,
        val structureExtendedFragment: StructureExtendedFragment,
    )
}
