/*
 * Reads and writes PlayNextQuery.Entity2, an object whose Episode-only fields are present only
 * when its __typename matches Episode. fromJson first scans for __typename. If the type condition
 * then evaluates true, it rewinds and hands the same object to NextEdgeAdapter; otherwise
 * onEpisode stays null. writeValue mirrors this by appending the Episode fields to the same object
 * after __typename.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.PlayNextQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpisodeTypeAdapter : Adapter<PlayNextQuery.Entity2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayNextQuery.Entity2 {
    var __typename: String? = null
    while (true) {
      // Any result other than 0, the index of "__typename", ends the loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters) as String
        else -> break
      }
    }
    // Without a typename the type condition cannot be evaluated, so a missing field fails with
    // IllegalStateException rather than producing a null result.
    check(__typename != null) {
      "__typename was not found"
    }
    // The Episode fields are only read when the type condition holds
    val onEpisode = if (possibleTypes("Episode").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
      // The name loop has already consumed the object, so the reader goes back to its start before
      // NextEdgeAdapter looks for "next".
      reader.rewind()
      NextEdgeAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }
    return PlayNextQuery.Entity2(
      __typename = __typename,
      onEpisode = onEpisode
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.Entity2,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.Entity2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // With onEpisode null, only __typename is written. Otherwise "next" is added at the same
    // level, with no nested key. Example: an object read with __typename "Episode" has a non-null
    // onEpisode, so it is written back with both __typename and next.
    if (value.onEpisode != null) {
      NextEdgeAdapter.writeValue(writer, customScalarAdapters, value.onEpisode)
    }
  }
}
