/*
 * Defines a GraphQL query operation for the Apollo Kotlin client that fetches the structures of
 * one page, picked by platform and path, and returns them as a nullable page holding a list of
 * structure nodes. The six constructor properties are the query variables. serializeVariables
 * passes the whole object to an input adapter that writes them as JSON, and adapter() supplies the
 * parser that turns the response object into Data. document() returns the full query text with
 * every fragment inlined, while id() and name() identify the operation. The class holds no mutable
 * state.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.StructureExtendedFragment
import app.graphql.adapter2.PageAdapter
import app.graphql.adapter2.StructureQueryInputAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import dk.tv2.tv2playtv.type.PlatformType
import dk.tv2.tv2playtv.type.SortType

/**
 * Each property feeds the variable of the same name in the document. structureLimit caps only the
 * top-level structures list. structureEntityLimit and structureEntitySort are applied to every
 * entities(...) selection. width reaches only aiPresentationImageUrl inside the EPG fragment.
 * Being a data class, two queries built with equal variables compare equal.
 */
data class StructuresPopupQuery(
    val platform: PlatformType,
    val path: String,
    val structureLimit: Int,
    val structureEntityLimit: Int,
    val structureEntitySort: SortType,
    val width: Int,
) : com.apollographql.apollo3.api.Query<StructuresPopupQuery.Data> {

    /**
     * The identifier is a constant, so it is the same for every combination of variable values.
     */
    override fun id(): String = "457bb95d9e60a90fc735d23768d7ccc7df677462863fe85ff5e20c6650642e24"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters
    ) {
        // The whole query object is passed rather than single values, so the adapter reads all six
        // properties from this and writes them into the writer the client supplies.
        StructureQueryInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps the adapter so that it reads a JSON object, and the value it produces must be of
     * type Data.
     */
    override fun adapter(): com.apollographql.apollo3.api.Adapter<Data> = PageAdapter.obj()

    override fun document(): String = queryDocument()

    /**
     * The root is a field named "data" of the GraphQL Query type, and the response's top-level
     * fields are resolved from it.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = "play_android_tv_structures_popup"

    /**
     * page is nullable, so a response without a page for the given platform and path still parses,
     * and callers must handle null before reaching structures.
     */
    data class Data(val page: Page2?) : com.apollographql.apollo3.api.Query.Data

    data class Page2(val structures: Structures?)

    /**
     * The list itself is non-null but its elements are nullable, so callers need to skip null
     * entries when iterating.
     */
    data class Structures(val nodes: List<Node2?>)

    /**
     * __typename holds the concrete Structure type returned by the server, for example
     * StackPanelStructure. This decides which type-conditioned parts of structureExtendedFragment
     * carry data in structureExtendedFragment.
     */
    data class Node2(
        val __typename: String,
        val structureExtendedFragment: StructureExtendedFragment
    )

    /**
     * Prints the operation name, not the class name, followed by all six variable values, which
     * makes logged queries easy to tell apart.
     */
    override fun toString(): String {
        return "Play_android_tv_structures_popupQuery(platform=$platform, path=$path, structureLimit=$structureLimit, structureEntityLimit=$structureEntityLimit, structureEntitySort=$structureEntitySort, width=$width)"
    }

    companion object {
        /**
         * The dollar signs are escaped so that Kotlin does not treat them as string templates, and
         * the server receives literal GraphQL variables. Worked example: with structureLimit 5 the
         * page returns at most 5 structures. An AlleRexStructure among them also fetches nested
         * structures with a fixed offset 0 and limit 10, which no variable changes. Each entities
         * list is capped by structureEntityLimit, for example 20, and ordered by
         * structureEntitySort. Continue-watching structures also request progress position and
         * duration for each entity.
         */
        fun queryDocument(): String =
            "query play_android_tv_structures_popup(\$platform: PlatformType!, \$path: String!, \$structureLimit: Int!, \$structureEntityLimit: Int!, \$structureEntitySort: SortType!, \$width: Int!) { page(platform: \$platform, path: \$path) { structures(limit: \$structureLimit) { nodes { __typename ...structureExtendedFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment teaserFragment on Teaser { __typename ... on PageTeaser { title page { path } teaserImage teaserImageInverted backgroundPoster gradient backgroundColor hiddenTitle animations { url format } } }  fragment channelNavigationStructureFragment on ChannelNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }  fragment structureFragment on Structure { __typename ... on ChannelNavigationDeckStructure { id entityList title personalized } ... on CategoryNavigationDeckStructure { id entityList title personalized } ... on StackPanelStructure { id entityList title personalized } ... on TileViewStructure { id entityList title personalized } ... on AlleRexStructure { id entityList title personalized } ... on ContinueWatchingStructure { id entityList title personalized } ... on ContinueWatchingStructureForKids { id entityList title personalized } ... on FavoritePanelStructure { id entityList title personalized } ... on SearchPanelStructure { id entityList title personalized } ... on LivePanelStructure { id entityList title } type entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment } } }  fragment alleRexStructureFragment on AlleRexStructure { backgroundColor overlayImageUrl backgroundImages { nodes { __typename ...artFragment } } structures(offset: 0, limit: 10) { nodes { __typename ...channelNavigationStructureFragment ...structureFragment } } link { title page { path } } textColor description }  fragment stackPanelStructureFragment on StackPanelStructure { link { title page { path } } }  fragment categoryNavigationDeckStructureFragment on CategoryNavigationDeckStructure { title teasers { __typename ...teaserFragment } presentationView }  fragment progressFragment on Progress { position duration }  fragment progressableFragment on Progressable { progress { __typename ...progressFragment } }  fragment continueWatchingStructureFragment on ContinueWatchingStructure { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment continueWatchingStructureForKidsFragment on ContinueWatchingStructureForKids { entities(limit: \$structureEntityLimit, sort: \$structureEntitySort) { nodes { __typename ...shallowEntityFragment ...progressableFragment } } }  fragment structureExtendedFragment on Structure { __typename ...alleRexStructureFragment ...stackPanelStructureFragment ...categoryNavigationDeckStructureFragment ...channelNavigationStructureFragment ...continueWatchingStructureFragment ...continueWatchingStructureForKidsFragment ...structureFragment }"
    }
}
