/*
 * Defines a GraphQL query that fetches, for one guid, both the playback tracking data and a
 * shallow view of the entity in one request. Apollo sends the text from Document.text() with the
 * guid variable, which serializeVariables writes through GuidInputAdapter. TrackingEntityAdapter
 * reads the JSON reply back into Data. Data holds the two root fields, and each is nullable, so
 * either can be null while the other is present.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.data.adapter.ShallowEntityReflectedFragment
import app.data.adapter.VodTrackingFragment
import app.epg.adapter.GuidInputAdapter
import app.epg.adapter.TrackingEntityAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("RemoveRedundantQualifierName", "UNUSED_PARAMETER")
data class PlayEntityPlaybackQuery(
  val guid: String,
) : Query<PlayEntityPlaybackQuery.Data> {
  /**
   * Fixed operation id that Apollo uses to identify this operation, for example for persisted
   * queries, so it has to stay in step with the text returned by Document.text().
   */
  override fun id(): String = "20b5cbf934498c6868167b092f80710808975d663578a51cd64045925aafa59a"

  /**
   * Marks the response root as the data object of the Query type, which Apollo's normalized cache
   * uses as the starting point when it stores this response.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * Must match the operation name declared at the start of the document text.
   */
  override fun name(): String = "play_android_entityPlayback"

  override fun document(): String = PlayEntityPlaybackQuery.Document.text()

  /**
   * obj() wraps the adapter so it reads and writes a whole JSON object for Data.
   */
  override fun adapter(): com.apollographql.apollo3.api.Adapter<PlayEntityPlaybackQuery.Data> = TrackingEntityAdapter.obj()

  /**
   * The whole query instance is passed rather than the guid alone, so the adapter reads guid from
   * it; the document declares it as String!, which matches the non-null property.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    GuidInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun toString(): String = "Play_android_entityPlaybackQuery(guid=$guid)"

  companion object Document {
    /**
     * Both root fields use the same $guid, so tracking and entity describe one item. The broadcast
     * fragment fixes epgEntries to offset 0 and limit 10, so a broadcast carries at most 10 EPG
     * entries. The nested fragments are inlined here because the server receives only this string.
     */
    fun text(): String = "query play_android_entityPlayback(${'$'}guid: String!) { tracking(guid: ${'$'}guid) { __typename ...vodTrackingFragment } entity(guid: ${'$'}guid) { __typename ...shallowEntityReflectedFragment } }  fragment vodTrackingFragment on VodTracking { adobe { id programTitle title seriesTitle type labels category } conviva { guid type title trackingString } gallup { type channelId title season episode programStartTime programStartDate programId trackingString } nielsen { trackingObject } }  fragment entityFragment on Entity { id description type guid title art { nodes { url type } } presentationArt { url type } presentationTitle presentationSubtitle references { web } referred { entity { guid type } start stop } }  fragment epgFragment on Epg { entity { __typename ...entityFragment } title start stop }  fragment tagsFragment on Entity { tags }  fragment broadcastFragment on Broadcast { __typename ...entityFragment epgEntries(offset: 0, limit: 10) { nodes { __typename ...epgFragment } } ...tagsFragment epgUpdateInterval }  fragment contentProviderFragment on ContentProvider { guid title broadcast { __typename ...broadcastFragment } }  fragment parentalGuidanceFragment on ParentalGuidance { parentalRating parentalRatingImage description voiceoverDescription }  fragment movieFragment on Movie { __typename ...entityFragment synopsis genres { nodes } tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } firstPublicationDate progress { position duration } imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } }  fragment programFragment on Program { __typename ...entityFragment synopsis genres { nodes } tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } firstPublicationDate progress { position duration } imageArt: art(ratio: r16x9) { nodes { url type } } posterArt: art(ratio: r7x10) { nodes { url type } } }  fragment shallowSeriesFragment on Series { __typename ...entityFragment ...tagsFragment contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } categories { nodes } genres { nodes } }  fragment episodeFragment on Episode { __typename ...entityFragment synopsis seriesGuid seriesTitle seasonNumber episodeNumber tags contentProvider { __typename ...contentProviderFragment } parentalGuidance { __typename ...parentalGuidanceFragment } firstPublicationDate progress { position duration } }  fragment eventFragment on Event { __typename ...entityFragment ...tagsFragment }  fragment shallowEntityReflectedFragment on Entity { __typename ... on Movie { __typename ...movieFragment } ... on Program { __typename ...programFragment } ... on Broadcast { __typename ...broadcastFragment } ... on Series { __typename ...shallowSeriesFragment } ... on Episode { __typename ...episodeFragment } ... on Event { __typename ...eventFragment } }"
  }

  data class Data(
    val tracking: PlayEntityPlaybackQuery.Tracking?,
    val entity: PlayEntityPlaybackQuery.Entity?,
  ) : com.apollographql.apollo3.api.Query.Data

  /**
   * vodTrackingFragment is nullable because that fragment applies only when __typename is
   * VodTracking.
   */
  data class Tracking(
    val __typename: String,
    val vodTrackingFragment: VodTrackingFragment?,
  )

  /**
   * The fragment is declared on Entity and spread without a condition, so it is held as non-null.
   * Which of the Movie, Program, Broadcast, Series, Episode or Event branches is filled depends on
   * __typename.
   */
  data class Entity(
    val __typename: String,
    val shallowEntityReflectedFragment: ShallowEntityReflectedFragment,
  )
}
