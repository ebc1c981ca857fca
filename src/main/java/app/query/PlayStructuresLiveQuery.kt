/*
 * Defines one GraphQL query that fetches the structures of a page chosen by platform and path,
 * with the six constructor values as its variables. The Apollo runtime gets the operation text
 * from document() and its identifier from id(). It writes the variables through
 * StructureOptionsAdapter and parses the reply through StructurePageAdapter into Data, which nests
 * Page2, Structures and Node. Each Node carries its __typename and a StructureExtendedFragment.
 * Instances are immutable, and the only shared values are the two constants in the companion
 * object.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.fragments.StructureExtendedFragment
import app.graphql.adapter2.StructureOptionsAdapter
import app.graphql.adapter2.StructurePageAdapter
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * Each property feeds one variable of QUERY_DOCUMENT. structureLimit bounds page.structures.
 * structureEntityLimit and structureEntitySort are passed to every entities(...) selection in
 * structureFragment and in both continue-watching fragments. width reaches only
 * aiPresentationImageUrl in epgFragment. As a data class, two queries with the same six values
 * compare equal.
 */
data class PlayStructuresLiveQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int
) : com.apollographql.apollo3.api.Query<PlayStructuresLiveQuery.Data> {

    /**
     * id() and document() return two separate constants, so changing QUERY_DOCUMENT does not
     * change the value returned here.
     */
    override fun id(): String = QUERY_DOCUMENT_ID

    /**
     * The document declares all six variables as non-null (the ! suffix), so by GraphQL rules a
     * request whose variables leave out any of them is invalid.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters
    ) {
        // Passes the whole query object as the value, so StructureOptionsAdapter alone decides
        // which fields are written and under which names.
        StructureOptionsAdapter.toJson(writer, customScalarAdapters, this)
    }

    // Wraps the response adapter, leaving its optional argument at the default.
    override fun adapter():
        com.apollographql.apollo3.api.Adapter<Data> = StructurePageAdapter.obj()

    /**
     * Returns the full operation text, including every fragment that structureExtendedFragment
     * reaches through its spreads.
     */
    override fun document(): String = QUERY_DOCUMENT

    /**
     * Builds a new field named data on type Query with no selections on every call. Nothing in
     * this class caches it.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Matches the operation name written after the query keyword in QUERY_DOCUMENT.
     */
    override fun name(): String = "play_android_tv_structures_live"

    /**
     * Replaces the data-class toString, so the printed label differs from the class name while
     * listing the same six values.
     */
    override fun toString(): String =
        "Play_android_tv_structures_liveQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"

    /**
     * page is nullable and so is Page2.structures, so a missing page or missing structures yields
     * null rather than an empty node list.
     */
    data class Data(
        val page: Page2?
    ) : Query.Data

    /**
     * structureExtendedFragment is non-null, so every Node the adapter builds carries the
     * fragment. Missing entries appear as null elements of Structures.nodes instead.
     */
    data class Node(
        val __typename: String,
        val structureExtendedFragment: StructureExtendedFragment
    )

    /**
     * Holds only structures, the single field the query selects under page.
     */
    data class Page2(
        val structures: Structures?
    )

    /**
     * The list itself is non-null, but its elements are nullable. An empty list therefore means
     * the structures field was present but had no nodes, which differs from a null Structures.
     */
    data class Structures(
        val nodes: List<Node?>
    )

    /**
     * These values are shared by all instances and do not depend on the variables.
     */
    companion object {
        /**
         * The backslash before each dollar sign stops Kotlin string templating, so the server
         * receives literal $name variable references. The custom getter returns the same literal
         * on every access. Inside alleRexStructureFragment, the nested structures use a fixed
         * offset 0 and limit 10 and ignore structureLimit.
         */
        val QUERY_DOCUMENT: String
            get() = "query play_android_tv_structures_live(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$width: Int!) { page(platform: \$platform, path: \$path) { structures(limit: \$structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
        /**
         * A plain stored value, returned unchanged by id().
         */
        val QUERY_DOCUMENT_ID = "d2d1739c20a98451df05c3157234cd4dd78479b05205c6e49c51d00876c6d459"
    }
}
