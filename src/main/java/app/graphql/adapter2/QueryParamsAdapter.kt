/*
 * Serializes the variables of PlaySeasonEpisodesQuery into a JSON request body, where guid and
 * limit are optional and width is always sent.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.PlaySeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.present

object QueryParamsAdapter : Adapter<PlaySeasonEpisodesQuery> {
  /**
   * Variables are only written outward, so decoding them is refused with IllegalStateException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlaySeasonEpisodesQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlaySeasonEpisodesQuery) {
    // An Optional.Absent guid writes nothing at all, while Present(null) writes an explicit JSON
    // null. present() unwraps the Present value before the nullable adapter writes it.
    if (value.guid is Optional.Present) {
      writer.name("guid")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.guid)
    }
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit)
    }
    // width is a plain Int, so it is written unconditionally.
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
