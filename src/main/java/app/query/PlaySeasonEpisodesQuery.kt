/*
 * Builds a GraphQL query, using the Apollo Kotlin API, that fetches one entity by guid and, when
 * that entity is a Series, its seasons with each season's episodes. Callers fill in the three
 * variables. QueryParamsAdapter writes them as JSON, and the response is parsed through
 * ListEntityAdapter into the nested Data classes below. The fixed DOCUMENT text and the fixed id()
 * are returned unchanged by document() and id().
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.ListEntityAdapter
import app.graphql.adapter2.QueryParamsAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * guid and limit are Optional, so a caller can leave them out of the request. width is Int! in the
 * document, so it must always be given. width is used only by aiPresentationImageUrl(width:) in
 * epgFragment, which is reached through episodeFragment, then contentProvider, then broadcast,
 * then epgEntries.
 */
data class PlaySeasonEpisodesQuery(val guid: Optional<String?>, val limit: Optional<Int?>, val width: Int) : Query<PlaySeasonEpisodesQuery.Data> {
    companion object {
        /**
         * The operation text carries every fragment it references, so it can be sent on its own.
         * seasons is selected only inside "... on Series", so any other entity type comes back
         * with no season data. Each ${'$'} produces a literal dollar sign for the GraphQL variable
         * names.
         */
        val DOCUMENT: String = "query play_android_tv_series_season_episodes(${'$'}guid: String, ${'$'}limit: Int, ${'$'}width: Int!) { entity(guid: ${'$'}guid) { __typename ... on Series { seasons(limit: ${'$'}limit) { nodes { __typename ...seasonExtendedFragment } } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }  fragment seasonExtendedFragment on Season { id title seasonNumber episodes { nodes { __typename ...episodeFragment } } }"

        /**
         * name() reports this value, and it matches the operation name written after "query" in
         * DOCUMENT; if one is renamed, the other must be renamed too.
         */
        val OPERATION_NAME: String ="play_android_tv_series_season_episodes"
    }

    /**
     * The types follow the response path entity, onSeries, seasons, nodes. Each level is nullable
     * and each list element may be null, so a reader has to null-check every step before reaching
     * a season.
     */
    data class Data(val entity: Entity2?) : Query.Data
    data class Entity2(val __typename: String, val onSeries: OnSeries?)
    data class OnSeries(val seasons: Seasons?)
    data class Seasons(val nodes: List<Node?>?)
    /**
     * Each season node keeps its __typename next to the parsed SeasonExtendedFragment, which holds
     * the season's fields and its episodes.
     */
    data class Node(val __typename: String, val seasonExtendedFragment: app.fragments.SeasonExtendedFragment)

    /**
     * A literal identifier that is not computed from DOCUMENT at runtime, so editing DOCUMENT
     * leaves this value unchanged.
     */
    override fun id(): String = "e65da947236dddb19af1dba3416b9b6f893440b2f47c872965b1ec0d7da4de4f"

    /**
     * Writing the variables is left wholly to QueryParamsAdapter, including whether a guid or
     * limit that was left out appears in the JSON.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        QueryParamsAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps ListEntityAdapter as an object adapter, and the parsing of the Data tree happens
     * inside it.
     */
    override fun adapter(): com.apollographql.apollo3.api.Adapter<Data> =
        ListEntityAdapter.obj()

    /**
     * Each call builds a new field named "data" of type Query, with no arguments or selections.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = OPERATION_NAME

    override fun document(): String = DOCUMENT

    /**
     * The label differs from the class name and lists all three variables; guid and limit print
     * through Optional's own toString.
     */
    override fun toString(): String =
        "Play_android_tv_series_season_episodesQuery(guid=$guid, limit=$limit, width=$width)"
}
