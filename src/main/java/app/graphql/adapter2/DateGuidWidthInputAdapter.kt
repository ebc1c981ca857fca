package app.graphql.adapter2

import app.query.TvBroadcastsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DateGuidWidthInputAdapter : Adapter<TvBroadcastsQuery> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TvBroadcastsQuery {
    error("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TvBroadcastsQuery) {
    // A date or guid that is not Optional.Present leaves its key out entirely. Only a Present
    // value writes a key.
    if (value.date is Optional.Present) {
      writer.W0("date")
      d_2.e(d_2.i).toJson(writer, customScalarAdapters, value.date as Optional.Present)
    }
    if (value.guid is Optional.Present) {
      writer.W0("guid")
      d_2.e(d_2.b(d_2.a(d_2.i))).toJson(writer, customScalarAdapters, value.guid as Optional.Present)
    }
    // width is not Optional, so it is always written.
    writer.W0("width")
    d_2.b.toJson(writer, customScalarAdapters, value.width)
  }
}
