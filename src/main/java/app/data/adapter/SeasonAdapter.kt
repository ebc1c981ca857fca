/*
 * Reads and writes a season's id, title and seasonNumber as JSON, through a SeasonSummary. Every
 * field is nullable, so a season object with any of these keys missing still parses. toJson writes
 * all three names every time, with null values included.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object SeasonAdapter : Adapter<SeasonSummary> {
  private val RESPONSE_KEYS = listOf("id", "title", "seasonNumber")


  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      SeasonSummary {
    var id: String? = null
    var title: String? = null
    var seasonNumber: Int? = null
    // The loop stops at the first selectName result outside 0..2. Any field not seen by then stays
    // null and goes into the SeasonSummary unchecked.
    while(true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> id = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> seasonNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return SeasonSummary(id, title, seasonNumber)
  }

  /**
   * Writes names in the same order as RESPONSE_KEYS. The enclosing object's braces come from the
   * caller.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: SeasonSummary) {
    writer.name("id")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("seasonNumber")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.seasonNumber)
  }
}
