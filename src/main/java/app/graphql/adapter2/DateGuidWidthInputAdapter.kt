/*
 * Writes the variables of TvBroadcastsQuery as names and values inside an object the caller has
 * already opened; reading is unsupported and throws. The optional date and guid are written only
 * when present, and width is always written.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DateGuidWidthInputAdapter : Adapter<TvBroadcastsQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery {
    error("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TvBroadcastsQuery) {
    // An Optional.Absent date leaves the key out entirely, while Optional.Present(null) writes an
    // explicit null. The present() adapter unwraps the value.
    if (value.date is Optional.Present) {
      writer.name("date")
      NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.date as Optional.Present)
    }
    if (value.guid is Optional.Present) {
      writer.name("guid")
      NullableStringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.guid as Optional.Present)
    }
    // width is a plain Int, so it is written unconditionally and last.
    writer.name("width")
    IntAdapter.toJson(writer, customScalarAdapters, value.width)
  }
}
