/*
 * Writes the variables of PlayEntityPlaybackQuery by emitting its guid as a string under the
 * "guid" name; reading is not supported.
 */
package app.epg.adapter

import app.epg.query.PlayEntityPlaybackQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object GuidInputAdapter : Adapter<PlayEntityPlaybackQuery> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityPlaybackQuery {
    // This type is only valid as an input, so reading it from a response fails with
    // IllegalStateException.
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayEntityPlaybackQuery
  ) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
