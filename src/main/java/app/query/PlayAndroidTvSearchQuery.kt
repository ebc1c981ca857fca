/*
 * Defines a GraphQL search query for the Apollo Kotlin client. The four constructor values are the
 * operation's variables, and the nested Data, Search, Entities and Node classes model the response
 * tree as Data.search.entities.nodes. The companion holds the query text sent to the server.
 * Apollo writes the variables through serializeVariables, which hands this instance to
 * SearchInputAdapter, and reads the response through the object adapter returned by adapter().
 * Each result node carries its __typename and a ShallowEntityFragment with the type-specific
 * fields. Every class compares and hashes by value.
 */
package app.query

import dk.tv2.tv2playtv.type.EntityType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import app.fragments.ShallowEntityFragment
import app.graphql.adapter2.SearchDataAdapter
import app.graphql.adapter2.SearchInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.obj

/**
 * Properties match the document's non-null $query, $limit, $entityTypes and $width variables
 * one-to-one. limit bounds the entities connection, entityTypes filters search, and width is read
 * only by aiPresentationImageUrl inside epgFragment. List<EntityType?> allows null entries, which
 * matches the [EntityType]! declaration.
 */
class PlayAndroidTvSearchQuery(
    val query: String,
    val limit: Int,
    val entityTypes: List<EntityType?>,
    val width: Int,
) : com.apollographql.apollo3.api.Query<PlayAndroidTvSearchQuery.Data> {
    /**
     * Root of the parsed response; search is nullable, so callers must check it before walking
     * down to entities and nodes.
     */
    class Data(
        val search: Search?,
    ): Query.Data {
        /**
         * Equality rests only on search, delegating to Search.equals, so two responses with the
         * same tree compare equal even as different instances.
         */
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Data) return false
            return search == other.search
        }

        /**
         * Uses Kotlin's nullable hashCode, so a null search hashes to 0 instead of throwing.
         */
        override fun hashCode(): Int = search.hashCode()

        override fun toString(): String = "Data(search=$search)"
    }

    /**
     * Wraps the entities connection; entities itself may be null.
     */
    class Search(
        val entities: Entities?,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Search) return false
            return entities == other.entities
        }

        override fun hashCode(): Int = entities.hashCode()

        override fun toString(): String = "Search(entities=$entities)"
    }

    /**
     * Nullable at two levels: the list may be null and any entry may be null, so consumers have to
     * handle both cases.
     */
    class Entities(
        val nodes: List<Node?>?,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Entities) return false
            return nodes == other.nodes
        }

        override fun hashCode(): Int = nodes.hashCode()

        override fun toString(): String = "Entities(nodes=$nodes)"
    }

    /**
     * __typename names the concrete type of the result, and shallowEntityFragment holds the fields
     * that shallowEntityFragment selects for Movie, Program, Series, Episode, Broadcast or Event.
     */
    class Node(
        val __typename: String,
        val shallowEntityFragment: ShallowEntityFragment,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Node) return false
            return __typename == other.__typename
            && shallowEntityFragment == other.shallowEntityFragment
        }

        /**
         * Folds both fields with the usual 31 multiplier, so the hash agrees with equals, which
         * compares the same two fields.
         */
        override fun hashCode(): Int {
            var __result = __typename.hashCode()
            __result = 31 * __result + shallowEntityFragment.hashCode()
            return __result
        }

        override fun toString(): String =
            "Node(__typename=$__typename, shallowEntityFragment=$shallowEntityFragment)"
    }

    companion object {
        /**
         * Holds the complete query text plus every fragment it spreads, directly or transitively:
         * shallowEntityFragment branches per concrete type into the shallow movie, program, series
         * and episode fragments and into the broadcast and event fragments, which in turn pull in
         * entityFragment, artFragment, epgFragment and entityTeaserFragment. ${'$'} emits a
         * literal dollar sign, so the variable names are not read as Kotlin string templates.
         */
        fun getDocumentText(): String = "query play_android_tv_search(${'$'}query: String!, ${'$'}limit: Int!, " +
            "${'$'}entityTypes: [EntityType]!, ${'$'}width: Int!) { search(query: ${'$'}query, entityTypes: " +
            "${'$'}entityTypes) { entities(limit: ${'$'}limit) { nodes { __typename ...shallowEntityFragment } } } } " +
            " fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id " +
            "description type guid title presentationTitle presentationSubtitle references { guid web whatson } " +
            "referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { " +
            "description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { " +
            "__typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } " +
            "presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } " +
            "} presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment " +
            "} } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename " +
            "...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { " +
            "__typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment " +
            "shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } " +
            "contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } " +
            "posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } " +
            "availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment " +
            "free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) " +
            "{ nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text " +
            "backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { " +
            "__typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label " +
            "{ text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename " +
            "...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } " +
            "firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  " +
            "fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live " +
            "subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable " +
            "aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark " +
            "label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment " +
            "scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename " +
            "...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { " +
            "__typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename " +
            "...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { " +
            "live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on " +
            "Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... " +
            "on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } " +
            "... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }"
    }

    /**
     * Returns a fixed operation identifier stored beside the document text rather than computed
     * from it at runtime.
     */
    override fun id(): String = "3e3e1a70d234ee18b66859d7c40669585a579e01557733547523b4cdb0702595"
    override fun document(): String = getDocumentText()
    /**
     * The compiled root is a field named data typed as the Query root type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Returns the same operation name as the one declared at the start of the document text.
     */
    override fun name(): String = "play_android_tv_search"

    /**
     * Wraps SearchDataAdapter with obj() so it reads and writes a JSON object; the let block only
     * returns that wrapped adapter.
     */
    override fun adapter(): Adapter<Data> {
        SearchDataAdapter.obj()
        .let{
            return it
        }
    }

    /**
     * Passes this whole query to SearchInputAdapter, which takes the variable values from its
     * properties.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
        Unit { SearchInputAdapter.toJson(writer, customScalarAdapters, this@PlayAndroidTvSearchQuery) }

    /**
     * Two queries are equal only when all four variables match, so repeating the same search
     * yields equal query objects.
     */
    override fun equals(
        other: Any?,
    ): Boolean {
        if (this === other) return true
        else if (other !is PlayAndroidTvSearchQuery) return false
        return query == other.query
        && limit == other.limit
        && entityTypes == other.entityTypes
        && width == other.width
    }

    override fun hashCode(): Int {
        var __result = query.hashCode()
        __result = 31 * __result + limit.hashCode()
        __result = 31 * __result + entityTypes.hashCode()
        __result = 31 * __result + width.hashCode()
        return __result
    }

    /**
     * The printed prefix is derived from the operation name, not the class name.
     */
    override fun toString(): String =
        "Play_android_tv_searchQuery(query=${query}, limit=${limit}, entityTypes=${entityTypes}, width=${width})"
}
