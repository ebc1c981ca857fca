/*
 * Defines a GraphQL query that loads one entity by guid with its full type-specific detail,
 * including a pageable list of series episodes. The guid and the two optional paging values are
 * written by MediaEpisodeInputAdapter. The reply is read by EntityWrapperAdapter into Data, whose
 * single nullable entity wraps EntityReflectedFragment. Callers choose the episode page only
 * through the two Optional properties, because every other list size is fixed in the document
 * text.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.data.adapter.EntityReflectedFragment
import app.epg.adapter.EntityWrapperAdapter
import app.epg.adapter.MediaEpisodeInputAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("RemoveRedundantQualifierName", "UNUSED_PARAMETER")
data class PlayEntityQuery(
  val guid: String,
  val seasonEpisodeOffset: Optional<Int?> = Optional.Absent,
  val seasonEpisodeLimit: Optional<Int?> = Optional.Absent,
) : Query<PlayEntityQuery.Data> {
  /**
   * Fixed operation id used by Apollo to identify this operation; it has to stay in step with the
   * document text.
   */
  override fun id(): String = "bab15faf67b8efae9ac5ba9487ef05cb25e8b94f1f71cdae0057a13bd554ad9d"

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_entity"

  override fun document(): String = PlayEntityQuery.Document.text()

  /**
   * obj() wraps the adapter so it reads and writes Data as a whole JSON object.
   */
  override fun adapter(): com.apollographql.apollo3.api.Adapter<PlayEntityQuery.Data> = EntityWrapperAdapter.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // The query instance is handed over whole, so the adapter takes guid and both Optional paging
    // values from its properties.
    MediaEpisodeInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  /**
   * Prints the Optional wrappers themselves, so Absent and Present values can be told apart in
   * logs.
   */
  override fun toString(): String =
    "Play_android_entityQuery(guid=$guid, seasonEpisodeOffset=$seasonEpisodeOffset, seasonEpisodeLimit=$seasonEpisodeLimit)"

  companion object Document {
    /**
     * Only the episodes list of a series uses the paging variables. For example,
     * seasonEpisodeOffset 20 with seasonEpisodeLimit 10 asks for up to 10 episodes after skipping
     * 20. Seasons are fixed at offset 0 and limit 100, and broadcast EPG entries at offset 0 and
     * limit 10. The Series branch uses the full seriesFragment with seasons and episodes.
     */
    fun text(): String = "query play_android_entity(${'$'}guid: String!, ${'$'}seasonEpisodeOffset: Int, ${'$'}seasonEpisodeLimit: Int) { entity(guid: ${'$'}guid) { __typename ...entityReflectedFragment } }  fragment entityFragment on Entity { id description type guid title art { nodes { url type } } presentationArt { url type } presentationTitle presentationSubtitle references { web } referred { entity { guid type } start stop } }  fragment epgFragment on Epg { entity { __typename ...entityFragment } title start stop }  fragment tagsFragment on Entity { tags }  fragment broadcastFragment on Broadcast { __typename ...entityFragment epgEntries(offset: 0, limit: 10) { nodes { __typename ...epgFragment } } ...tagsFragment epgUpdateInterval }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment movieFragment on Movie { __typename ...entityFragment synopsis genres { nodes } tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } firstPublicationDate progress { position duration } imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } }  fragment seasonWithoutEpisodesFragment on Season { id title seasonNumber }  fragment episodeFragment on Episode { __typename ...entityFragment synopsis seriesGuid seriesTitle seasonNumber episodeNumber tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } firstPublicationDate progress { position duration } }  fragment seriesFragment on Series { __typename ...entityFragment synopsis firstPublicationDate seasons(offset: 0, limit: 100) { nodes { __typename ...seasonWithoutEpisodesFragment } } episodes(offset: ${'$'}seasonEpisodeOffset, limit: ${'$'}seasonEpisodeLimit) { nodes { __typename ...episodeFragment } } categories { nodes } genres { nodes } tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } }  fragment eventFragment on Event { __typename ...entityFragment ...tagsFragment }  fragment entityReflectedFragment on Entity { __typename ... on Movie { __typename ...movieFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Series { __typename ...seriesFragment } ... on Episode { __typename ...episodeFragment } ... on Event { __typename ...eventFragment } }"
  }

  data class Data(
    val entity: PlayEntityQuery.Entity?,
  ) : com.apollographql.apollo3.api.Query.Data

  /**
   * entityReflectedFragment is non-null because it is spread on the Entity type without a
   * condition; __typename decides which subtype branch inside it carries data.
   */
  data class Entity(
    val __typename: String,
    val entityReflectedFragment: EntityReflectedFragment,
  )
}
