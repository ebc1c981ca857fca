/*
 * Defines a GraphQL query that fetches one page of a season's episodes. guid picks the season, and
 * the optional limit and offset page through its episodes connection. The nested Data, Season2,
 * Episodes and Node classes mirror the response path season.episodes.nodes, and each node pairs
 * its __typename with an EpisodeFragment. Apollo sends the variables through serializeVariables,
 * which delegates to PagingInputAdapter with this instance. The response is parsed by the object
 * adapter over SeasonAdapter. All classes use value equality.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import app.fragments.EpisodeFragment
import app.graphql.adapter2.PagingInputAdapter
import app.graphql.adapter2.SeasonAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.obj

/**
 * limit and offset are Optional because the document declares $limit and $offset as nullable Int.
 * Optional.Absent leaves the variable out entirely, while Optional.Present(null) sends an explicit
 * null. guid and width are required, and width feeds aiPresentationImageUrl in epgFragment.
 */
class PlayAndroidTvSeasonEpisodesQuery(
    val guid: String,
    val limit: Optional<Int?>,
    val offset: Optional<Int?>,
    val width: Int,
) : com.apollographql.apollo3.api.Query<PlayAndroidTvSeasonEpisodesQuery.Data> {
    /**
     * season is nullable, so a guid that yields no season gives Data(season = null).
     */
    class Data(
        val season: Season2?,
    ): Query.Data {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Data) return false
            return season == other.season
        }

        override fun hashCode(): Int = season.hashCode()

        override fun toString(): String = "Data(season=$season)"
    }

    /**
     * Wraps the episodes connection; its toString labels the instance Season.
     */
    class Season2(
        val episodes: Episodes?,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Season2) return false
            return episodes == other.episodes
        }

        override fun hashCode(): Int = episodes.hashCode()

        override fun toString(): String = "Season(episodes=$episodes)"
    }

    /**
     * Both the node list and its entries may be null, so consumers need to handle both.
     */
    class Episodes(
        val nodes: List<Node?>?,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Episodes) return false
            return nodes == other.nodes
        }

        override fun hashCode(): Int = nodes.hashCode()

        override fun toString(): String = "Episodes(nodes=$nodes)"
    }

    /**
     * Each episode pairs __typename with the fields selected by episodeFragment, such as series,
     * season and episode numbers, progress and parental guidance.
     */
    class Node(
        val __typename: String,
        val episodeFragment: EpisodeFragment,
    ) {
        override fun equals(
            other: Any?,
        ): Boolean {
            if (this === other) return true
            else if (other !is Node) return false
            return __typename == other.__typename
            && episodeFragment == other.episodeFragment
        }

        /**
         * Follows the same 31-multiplier scheme as equals, over the same two fields.
         */
        override fun hashCode(): Int {
            var __result = __typename.hashCode()
            __result = 31 * __result + episodeFragment.hashCode()
            return __result
        }

        override fun toString(): String =
            "Node(__typename=$__typename, episodeFragment=$episodeFragment)"
    }

    companion object {
        /**
         * The query text includes every fragment that episodeFragment reaches, including
         * shallowSeriesFragment, contentProviderFragment and through it broadcastFragment and
         * epgFragment, which needs $width. ${'$'} yields a literal dollar sign in the GraphQL
         * text.
         */
        fun getDocumentText(): String = "query play_android_tv_season_episodes(${'$'}guid: String!, ${'$'}limit: Int, " +
            "${'$'}offset: Int, ${'$'}width: Int!) { season(guid: ${'$'}guid) { episodes(limit: ${'$'}limit, offset: " +
            "${'$'}offset) { nodes { __typename ...episodeFragment } } } }  fragment artFragment on Art { url type " +
            "ratio width }  fragment entityFragment on Entity { __typename id description type guid title " +
            "presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type " +
            "teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on " +
            "Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } " +
            "... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } " +
            "} ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } " +
            "} ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } " +
            "} ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } " +
            "} ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } " +
            "} }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } " +
            "categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment " +
            "parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description " +
            "voiceoverDescription }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename " +
            "...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId " +
            "startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on " +
            "EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { " +
            "__typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } " +
            "teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { " +
            "guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment " +
            "progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { " +
            "label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState " +
            "upcomingEpisodeLabel }  fragment episodeFragment on Episode { __typename ...entityFragment series { " +
            "__typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid " +
            "seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } " +
            "contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { " +
            "__typename ...progressFragment } teaser { __typename " +
            "...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename " +
            "...detailsViewFragment } }"
    }

    /**
     * Returns a fixed operation identifier stored beside the document text.
     */
    override fun id(): String = "714fbe5a7575e140a82916cdf6a70ce578e95a52496dc3b6ca8f17c229db0f12"
    override fun document(): String = getDocumentText()
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = "play_android_tv_season_episodes"

    /**
     * obj() wraps SeasonAdapter so that it reads the Data object from the JSON response.
     */
    override fun adapter(): Adapter<Data> {
        SeasonAdapter.obj()
        .let{
            return it
        }
    }

    /**
     * PagingInputAdapter takes guid, limit, offset and width from this instance.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
        Unit { PagingInputAdapter.toJson(writer, customScalarAdapters,
            this@PlayAndroidTvSeasonEpisodesQuery) }

    /**
     * Optional values compare by their Absent or Present state as well as by value, so an absent
     * limit and an explicit null limit make two queries unequal.
     */
    override fun equals(
        other: Any?,
    ): Boolean {
        if (this === other) return true
        else if (other !is PlayAndroidTvSeasonEpisodesQuery) return false
        return guid == other.guid
        && limit == other.limit
        && offset == other.offset
        && width == other.width
    }

    /**
     * Hashes the same four fields that equals compares, including the Optional wrappers.
     */
    override fun hashCode(): Int {
        var __result = guid.hashCode()
        __result = 31 * __result + limit.hashCode()
        __result = 31 * __result + offset.hashCode()
        __result = 31 * __result + width.hashCode()
        return __result
    }

    override fun toString(): String =
        "Play_android_tv_season_episodesQuery(guid=${guid}, limit=${limit}, offset=${offset}, width=${width})"
}
