package app.graphql.adapter2

import app.query.PopUpChannelStopQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import E1.d_2

/**
 * Serializes the query's guid variable only; variables are never read from a response.
 */
object GuidInputAdapter3 : Adapter<PopUpChannelStopQuery> {
      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PopUpChannelStopQuery {
        // This adapter is write-only, so any attempt to read it fails at once.
        throw IllegalStateException("Input type used in output position")
      }

      override fun toJson(writer: d_2, customScalarAdapters: CustomScalarAdapters, `value`: PopUpChannelStopQuery) {
          writer.W0("guid")
          StringAdapter.toJson(writer, customScalarAdapters, value.guid)
      }
    }
