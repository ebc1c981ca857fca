/*
 * Defines a GraphQL query that fetches playable media for one guid, sending device capabilities, a
 * download flag and the device id and description as its five variables. The Apollo runtime takes
 * the text from document() and the identifier from id(). Through serializeVariables it hands this
 * instance to DeviceSetupAdapter to write the variables, and it decodes the reply through
 * MediaWrapperAdapter into MediaData. The reply holds at most one Media2, which pairs the returned
 * __typename with the fields of mediaFragment.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.capabilities2.CapabilitiesInput
import app.data.adapter.MediaFragment
import app.epg.adapter.DeviceSetupAdapter
import app.epg.adapter.MediaWrapperAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

data class PlayAndroidMediaQuery(
    val guid: String,
    val capabilities: CapabilitiesInput,
    val download: Boolean,
    val deviceId: String,
    val deviceDescription: String
) : Query<PlayAndroidMediaQuery.MediaData> {
  override fun id(): String = OPERATION_ID

  /**
   * A new root field named data, typed as the Query object, is built on each call rather than
   * kept.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun adapter(): Adapter<MediaData> = MediaWrapperAdapter.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = DeviceSetupAdapter.toJson(writer, customScalarAdapters, this)

  /**
   * All five variables, including deviceId and deviceDescription, appear in this text, so logging
   * the query prints them.
   */
  override fun toString(): String =
      "Play_android_mediaQuery(guid=$guid, capabilities=$capabilities, download=$download, deviceId=$deviceId, deviceDescription=$deviceDescription)"

  /**
   * media is nullable, so callers must handle a reply that carries no media.
   */
  data class MediaData(
    val media: Media2?
  ) : Query.Data {
    override fun toString(): String = "Data(media=$media)"
  }

  data class Media2(
    val __typename: String,
    val mediaFragment: MediaFragment
  ) {
    override fun toString(): String = "Media(__typename=$__typename, mediaFragment=$mediaFragment)"
  }

  companion object {
    const val OPERATION_ID: String =
        "54d6398d6f2a76aa4f651e75d01eb6f8534e3df6231ee8ad0ee3e799922378ee"

    /**
     * Each ${'$'} yields a literal dollar sign for the GraphQL variable names. Every variable is
     * marked non-null with !, matching the non-nullable constructor properties.
     */
    val OPERATION_DOCUMENT: String =
        "query play_android_media(${'$'}guid: String!, ${'$'}capabilities: CapabilitiesInput!, ${'$'}download: Boolean!, ${'$'}deviceId: String!, ${'$'}deviceDescription: String!) { media(guid: ${'$'}guid, capabilities: ${'$'}capabilities, download: ${'$'}download, deviceId: ${'$'}deviceId, deviceDescription: ${'$'}deviceDescription) { __typename ...mediaFragment } }  fragment mediaFragment on Media { streams { url format capabilities { capabilityType values } drmLicense { url drm token } ad { ppid url vendor } } subtitles { url closedCaptions languageCode useAsDefault } duration trickmode { webVideoTextTracksFormatUrl } concurrency { url body { guid token progress userAction } updateInterval } }"

    val OPERATION_NAME: String = "play_android_media"
  }
}
