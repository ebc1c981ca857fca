/*
 * Describes a GraphQL query that fetches the episode following a given episode, identified by
 * guid, with the full episode fragment. Apollo writes the variables by passing this instance to
 * ItemSizeAdapter and sends OPERATION_DOCUMENT or id(). EntityAdapter decodes the reply into Data,
 * Entity2, OnEpisode and Next, which mirror the selection level by level. The next field is
 * selected only inside an ... on Episode inline fragment, so for any other entity type the
 * response has no next field, which is why onEpisode is nullable.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.fragments.EpisodeFragment
import app.graphql.adapter2.EntityAdapter
import app.graphql.adapter2.ItemSizeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * width only reaches aiPresentationImageUrl(width: $width) inside epgFragment, via next,
 * episodeFragment, contentProvider, broadcast and epgEntries. guid picks the entity whose
 * following episode is wanted.
 */
data class PlayNextQuery(
    val guid: String,
    val width: Int
) : Query<PlayNextQuery.Data> {
    companion object {
        /**
         * A GraphQL document must define every fragment it spreads and no unused one, so changing
         * the spreads under episodeFragment means editing these appended definitions as well. The
         * backslash before each dollar sign keeps Kotlin from interpolating the variables.
         */
        val OPERATION_DOCUMENT: String = "query play_android_tv_next(\$guid: String!, \$width: Int!) { entity(guid: \$guid) { __typename ... on Episode { next { __typename ...episodeFragment } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } scalableLogo { regular } }  fragment progressFragment on Progress { position duration }  fragment detailsViewFragment on EntityDetailsView { label { text backgroundColor } entityTitle episodeTitle playbackLabel description playbackState upcomingEpisodeLabel }  fragment episodeFragment on Episode { __typename ...entityFragment series { __typename ...shallowSeriesFragment } genres { nodes } categories { nodes } synopsis seriesGuid seriesTitle seasonNumber episodeNumber parentalGuidance { __typename ...parentalGuidanceFragment } contentProvider { __typename ...contentProviderFragment } firstPublicationDate duration progress { __typename ...progressFragment } teaser { __typename ...entityTeaserFragment } free watched whatsOnProductCode availableEnd detailsView { __typename ...detailsViewFragment } }"
    }

    override fun id() = "d1aa57e1f2eed4b6d8a2378f4d0150d08cde775d4d79354d6d6045c028c21b4a"

    override fun document() = OPERATION_DOCUMENT

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name() = "play_android_tv_next"

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ItemSizeAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        // obj() wraps EntityAdapter so the enclosing JSON object is opened and closed around its
        // fromJson.
        val adapter = EntityAdapter
        return adapter.obj()
    }

    override fun toString() = "Play_android_tv_nextQuery(guid=$guid, width=$width)"

    data class Data(
        val entity: Entity2?
    ) : Query.Data

    data class Entity2(
        val __typename: String,
        val onEpisode: OnEpisode?
    )

    /**
     * next is nullable, so callers must handle an episode that has no following episode.
     */
    data class OnEpisode(
        val next: Next?
    )

    /**
     * episodeFragment carries the fields of the episodeFragment spread, which is defined on
     * Episode.
     */
    data class Next(
        val __typename: String,
        val episodeFragment: EpisodeFragment
    )
}
