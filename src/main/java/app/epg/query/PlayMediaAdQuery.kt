/*
 * Defines a GraphQL query that fetches, for one guid, the playable media description together with
 * its ad settings. Five non-null variables describe the item, the device and whether the media is
 * for download. DeviceRegistrationAdapter writes these variables, and AdPlacementAdapter reads the
 * reply into Data.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.capabilities2.CapabilitiesInput
import app.data.adapter.MediaFragment
import app.epg.adapter.AdPlacementAdapter
import app.epg.adapter.DeviceRegistrationAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import dk.tv2.player.mobile.type.AdVendor
import com.apollographql.apollo3.api.json.JsonWriter

@Suppress("RemoveRedundantQualifierName", "UNUSED_PARAMETER")
data class PlayMediaAdQuery(
  val guid: String,
  val capabilities: CapabilitiesInput,
  val download: Boolean,
  val deviceId: String,
  val deviceDescription: String,
) : Query<PlayMediaAdQuery.Data> {
  /**
   * Fixed operation id used by Apollo to identify this operation; it has to match the document
   * text.
   */
  override fun id(): String = "544d681d5d62e138983739746b98197ff8315ae030f491aac06aa20f7a416339"

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_mediaAd"

  override fun document(): String = PlayMediaAdQuery.Document.text()

  override fun adapter(): com.apollographql.apollo3.api.Adapter<PlayMediaAdQuery.Data> = AdPlacementAdapter.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // All five variables are non-null in both the document and this class, so each one is always
    // sent.
    DeviceRegistrationAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun toString(): String =
    "Play_android_mediaAdQuery(guid=$guid, capabilities=$capabilities, download=$download, deviceId=$deviceId, deviceDescription=$deviceDescription)"

  companion object Document {
    /**
     * The capabilities, download, deviceId and deviceDescription variables go only to media, while
     * ad receives just the guid. The ad settings therefore do not depend on the device or the
     * download flag.
     */
    fun text(): String = "query play_android_mediaAd(${'$'}guid: String!, ${'$'}capabilities: CapabilitiesInput!, ${'$'}download: Boolean!, ${'$'}deviceId: String!, ${'$'}deviceDescription: String!) { media(guid: ${'$'}guid, capabilities: ${'$'}capabilities, download: ${'$'}download, deviceId: ${'$'}deviceId, deviceDescription: ${'$'}deviceDescription) { __typename ...mediaFragment } ad(guid: ${'$'}guid) { url ppid vendor segmentation } }  fragment mediaFragment on Media { streams { url format capabilities { capabilityType values } drmLicense { url drm token } ad { ppid url vendor } } subtitles { url closedCaptions languageCode useAsDefault } duration trickmode { webVideoTextTracksFormatUrl } concurrency { url body { guid token progress userAction } updateInterval } }"
  }

  /**
   * Both root fields are nullable, so media can arrive without ad settings and ad settings can
   * arrive without media.
   */
  data class Data(
    val media: PlayMediaAdQuery.Media?,
    val ad: PlayMediaAdQuery.Ad?,
  ) : com.apollographql.apollo3.api.Query.Data

  data class Media(
    val __typename: String,
    val mediaFragment: MediaFragment,
  )

  /**
   * Every field is nullable, so callers must handle any of them being missing. The vendor field is
   * parsed into the AdVendor enum type.
   */
  data class Ad(
    val url: String?,
    val ppid: String?,
    val vendor: AdVendor?,
    val segmentation: String?,
  )
}
