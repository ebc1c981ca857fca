/*
 * Defines a GraphQL query that asks for the audio stream of one guid in a requested AudioFormat.
 * Apollo writes the two variables through AudioSetupAdapter, which receives this instance, and
 * reads the reply through AudioListAdapter into AudioData. Its audio is null when the reply
 * carries none; otherwise it holds the returned format and url.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.epg.adapter.AudioListAdapter
import app.epg.adapter.AudioSetupAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import dk.tv2.player.mobile.type.AudioFormat

data class PlayAndroidMobileRadioQuery(
    val guid: String,
    val format: AudioFormat
) : Query<PlayAndroidMobileRadioQuery.AudioData> {
  override fun id(): String = OPERATION_ID

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = OPERATION_NAME

  override fun document(): String = OPERATION_DOCUMENT

  override fun adapter(): Adapter<AudioData> = AudioListAdapter.obj()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters):
      Unit = AudioSetupAdapter.toJson(writer, customScalarAdapters, this)

  override fun toString(): String = "Play_android_mobile_radioQuery(guid=$guid, format=$format)"

  data class AudioData(
    val audio: Audio?
  ) : Query.Data {
    override fun toString(): String = "Data(audio=$audio)"
  }

  /**
   * Audio keeps the data-class toString, unlike AudioData and the query, which override theirs.
   */
  data class Audio(
    val __typename: String,
    val format: AudioFormat,
    val url: String
  )

  companion object {
    const val OPERATION_ID: String =
        "3c655fac85eac1b89cd546078fc9a68d582d97f2d08431cbf068648bba41f740"

    /**
     * The selection set asks for __typename, format and url, the three fields Audio holds.
     */
    val OPERATION_DOCUMENT: String =
        "query play_android_mobile_radio(${'$'}guid: String!, ${'$'}format: AudioFormat!) { audio(guid: ${'$'}guid, format: ${'$'}format) { __typename format url } }"

    val OPERATION_NAME: String = "play_android_mobile_radio"
  }
}
