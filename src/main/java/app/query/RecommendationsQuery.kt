/*
 * Fetches the first structure of a platform's root page and up to fifteen entities from it, each
 * as a shallow entity snapshot. RecommendationsVariablesAdapter writes platform and width, and
 * RecommendationsDataAdapter reads the response into the Data, Page2, Structures, Node, Entities
 * and Node1 chain. Each Node1 pairs the raw __typename with a ShallowEntityFragment. Which
 * type-specific fields that fragment holds depends on which of the six inline fragments in
 * queryText matched. Equality and hashing cover both variables.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.RecommendationsDataAdapter
import app.graphql.adapter2.RecommendationsVariablesAdapter
import dk.tv2.tv2playtv.type.PlatformType
import app.fragments.ShallowEntityFragment

class RecommendationsQuery(
  val platform: PlatformType,
  val width: Int
) : Query<RecommendationsQuery.Data> {

  /**
   * The root is a fixed "data" object of type Query, the same for every platform and width.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_tv_recommendations"

  // Operation id
  override fun id(): String =
      "b837bc6ef6b231633b1c4c9a898773bbd69f19b130e18d9840ec3b9a99ad4d99"

  // Query document
  override fun document(): String = queryText

  // Writes the query variables
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Both variables are declared non-null in queryText (PlatformType! and Int!), so both must
    // always be written.
    RecommendationsVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun adapter(): Adapter<Data> = RecommendationsDataAdapter.obj()

  /**
   * Queries for the same platform but different widths are distinct, even though width only
   * changes the Epg image URL requested.
   */
  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is RecommendationsQuery) return false
    if(platform != other.platform) return false
    if(width != other.width) return false
    return true
  }

  /**
   * Int.hashCode() returns the value itself, so for width 1920 the result is 31 times the platform
   * hash plus 1920.
   */
  override fun hashCode(): Int {
    var result = platform.hashCode()
    result = 31 * result + width.hashCode()
    return result
  }

  override fun toString(): String =
      "Play_android_tv_recommendationsQuery(platform=$platform, width=$width)"

  data class Data(
    val page: Page2?
  ) : Query.Data

  data class Page2(
    val structures: Structures?
  )

  /**
   * nodes is the only non-null list in this chain; Page2.structures, each Node, its entities,
   * Entities.nodes and each Node1 may still be null, so callers must check at every level.
   */
  data class Structures(
    val nodes: List<Node?>
  )

  data class Node(
    val entities: Entities?
  )

  data class Entities(
    val nodes: List<Node1?>?
  )

  /**
   * __typename lets callers tell apart Movie, Program, Series, Episode, Broadcast and Event, the
   * six types shallowEntityFragment branches on.
   */
  data class Node1(
    val __typename: String,
    val shallowEntityFragment: ShallowEntityFragment
  )

  companion object {
  /**
   * The path argument "\/" is a GraphQL escape for "/", so the root page is requested, and limit 1
   * and limit 15 cap the result at one structure and fifteen entities. $width is used only by
   * aiPresentationImageUrl in epgFragment, which is reached through broadcastFragment, directly
   * for Broadcast and through the referred entity for Event. Every fragment defined after the
   * operation is needed because shallowEntityFragment expands into them transitively.
   */
  val queryText: String = "query play_android_tv_recommendations(${'$'}platform: PlatformType!, ${'$'}width: Int!) { page(platform: ${'$'}platform, path: \"\\/\") { structures(limit: 1) { nodes { entities(limit: 15) { nodes { __typename ...shallowEntityFragment } } } } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment shallowMovieFragment on Movie { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowProgramFragment on Program { __typename ...entityFragment free synopsis genres { nodes } contentProvider { guid } firstPublicationDate imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment shallowSeriesFragment on Series { __typename ...entityFragment contentProvider { guid } categories { nodes } genres { nodes } teaser { label { text backgroundColor } watermark } }  fragment shallowEpisodeFragment on Episode { __typename ...entityFragment free synopsis seriesGuid seriesTitle seasonNumber episodeNumber contentProvider { guid } firstPublicationDate teaser { label { text backgroundColor } watermark } availableEnd whatsOnProductCode }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: ${'$'}width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }  fragment broadcastFragment on Broadcast { __typename ...entityFragment scalableLogo { regular } epgEntries { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } }  fragment eventFragment on Event { __typename ...entityFragment teaser { __typename ...entityTeaserFragment } referred { entity { __typename ... on Broadcast { __typename ...broadcastFragment } } start stop } transmissions { live programStart programStop title subPrograms { live programStart programStop title } } }  fragment shallowEntityFragment on Entity { __typename ... on Movie { __typename ...shallowMovieFragment } ... on Program { __typename ...shallowProgramFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...shallowEpisodeFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Event { __typename ...eventFragment } }"
  }
}
