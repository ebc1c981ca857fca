/*
 * Handles the Episode part of PlayNextQuery.Entity2, which has one optional field, next. fromJson
 * is reached from EpisodeTypeAdapter after a rewind and reads next through a buffered, nullable
 * NextItemAdapter. writeValue writes the "next" key into an object its caller has already opened.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayNextQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NextEdgeAdapter : Adapter<PlayNextQuery.OnEpisode> {
  private val RESPONSE_NAMES: List<String> = listOf("next")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayNextQuery.OnEpisode {
    var next: PlayNextQuery.Next? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // nullable() turns a JSON null into a null next, and obj(true) buffers the object so
        // NextItemAdapter can rewind inside it.
        0 -> next = NextItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters) as PlayNextQuery.Next?
        else -> break
      }
    }
    // An absent "next" key also leaves next null, so no missing field makes this throw.
    return PlayNextQuery.OnEpisode(
      next = next
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.OnEpisode,
  ) {
    writeValue(writer, customScalarAdapters, value)
  }

  fun writeValue(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayNextQuery.OnEpisode,
  ) {
    writer.name("next")
    // The nullable wrapper writes a null next as a JSON null, so the key is always present.
    NextItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.next)
  }
}
