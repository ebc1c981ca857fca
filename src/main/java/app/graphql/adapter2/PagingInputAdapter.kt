/*
 * Writes the variables of PlayAndroidTvSeasonEpisodesQuery into an object the caller has already
 * opened; reading is unsupported and throws. guid and width are required and always written, while
 * limit and offset appear only when set.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import app.query.PlayAndroidTvSeasonEpisodesQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PagingInputAdapter : Adapter<PlayAndroidTvSeasonEpisodesQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvSeasonEpisodesQuery {
    // error throws IllegalStateException on any attempt to read.
    error("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvSeasonEpisodesQuery) {
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
    // For limit and offset, Optional.Absent omits the key and Optional.Present(null) writes an
    // explicit null, so the two cases produce different JSON.
    if (value.limit is Optional.Present) {
      writer.name("limit")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.limit as Optional.Present)
    }
    if (value.offset is Optional.Present) {
      writer.name("offset")
      NullableIntAdapter.present().toJson(writer, customScalarAdapters, value.offset as Optional.Present)
    }
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
