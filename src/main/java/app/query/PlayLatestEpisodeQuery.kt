/*
 * Describes a GraphQL query that fetches the newest episode of an entity identified by guid, with
 * the full episode fragment. Apollo writes the variables by passing this instance to GuidAdapter
 * and sends OPERATION_DOCUMENT or id(). EntityWrapperAdapter decodes the reply into Data, Entity2,
 * OnSeries, LatestEpisode and Node, which mirror the selection set level by level. Episodes are
 * selected only inside an ... on Series inline fragment, so for any other entity type the response
 * has no such field, which is why onSeries is nullable.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.EpisodeFragment
import app.graphql.adapter2.EntityWrapperAdapter
import app.graphql.adapter2.GuidAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * width is not used at the top level. It only reaches aiPresentationImageUrl(width: $width) in
 * epgFragment, through episodeFragment, contentProvider, broadcast and epgEntries. For example,
 * width 400 is passed as that field's argument for each EPG entry found along that path.
 */
data class PlayLatestEpisodeQuery(
    val guid: String,
    val width: Int
) : Query<PlayLatestEpisodeQuery.Data> {
    companion object {
        /**
         * The operation selects episodes(order: desc, limit: 1) under the alias latestEpisode, so
         * nodes holds at most one element: the first in descending order. Every fragment reachable
         * from episodeFragment is appended after the operation. GraphQL rejects a document with an
         * undefined or unused fragment, so adding or dropping a spread means editing these
         * definitions too.
         */
        val OPERATION_DOCUMENT: String = "query play_android_tv_latest_episode(\$guid: String!, \$width: Int!) { entity(guid: \$guid) { __typename ... on Series { latestEpisode: episodes(order: desc, limit: 1) { nodes { __typename ...episodeFragment } } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }"
    }

    override fun id() = "c2c910b0d40bc1977da0ca8cc21641f3ec112f72872bf7f46916ca945b0d023a"

    override fun document() = OPERATION_DOCUMENT

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name() = "play_android_tv_latest_episode"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        GuidAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps EntityWrapperAdapter so the enclosing JSON object is opened and closed around
     * its fromJson.
     */
    override fun adapter(): Adapter<Data> {
        val adapter = EntityWrapperAdapter
        return adapter.obj()
    }

    override fun toString() = "Play_android_tv_latest_episodeQuery(guid=$guid, width=$width)"

    data class Data(
        val entity: Entity2?
    ) : Query.Data

    data class Entity2(
        val __typename: String,
        val onSeries: OnSeries?
    )

    data class OnSeries(
        val latestEpisode: LatestEpisode?
    )

    /**
     * Both the list and its elements are nullable, so callers must handle a missing list, an empty
     * list and null entries.
     */
    data class LatestEpisode(
        val nodes: List<Node?>?
    )

    /**
     * episodeFragment holds the fields selected by the episodeFragment spread on this Episode
     * node.
     */
    data class Node(
        val __typename: String,
        val episodeFragment: EpisodeFragment
    )
}
