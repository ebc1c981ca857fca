/*
 * Reads and writes the Entity of PlayEntityPlaybackQuery, which pairs a __typename with a fragment
 * parsed by ContentItemAdapter. Unlike the tracking adapter, this one parses the fragment for
 * every typename: it rewinds the reader to the start of the object and hands it to
 * ContentItemAdapter.
 */
package app.epg.adapter

import app.data.adapter.ContentItemAdapter
import app.epg.query.PlayEntityPlaybackQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameValueAdapter : Adapter<PlayEntityPlaybackQuery.Entity> {
  private val RESPONSE_NAMES = listOf(
    "__typename",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityPlaybackQuery.Entity {
    var typename: kotlin.String? = null
    loop@while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break@loop
      }
    }

    // The loop above has consumed the object, so rewinding lets ContentItemAdapter read it again
    // from the start.
    reader.rewind()
    val shallowEntityReflectedFragment = ContentItemAdapter.fromJson(reader,
        customScalarAdapters)

    // The !! throws NullPointerException if the response had no __typename.
    return PlayEntityPlaybackQuery.Entity(
      __typename = typename!!,
      shallowEntityReflectedFragment = shallowEntityReflectedFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayEntityPlaybackQuery.Entity
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // ContentItemAdapter writes the fragment's fields right after __typename.
    ContentItemAdapter.toJson(writer, customScalarAdapters,
        value.shallowEntityReflectedFragment)
  }
}
