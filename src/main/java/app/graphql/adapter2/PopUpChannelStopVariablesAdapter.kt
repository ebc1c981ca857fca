/*
 * Serializes this query's variables to JSON; it can only write, since reading throws.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.PopUpChannelStopQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object PopUpChannelStopVariablesAdapter : Adapter<PopUpChannelStopQuery> {
      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PopUpChannelStopQuery {
        throw IllegalStateException("Input type used in output position")
      }

      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: PopUpChannelStopQuery) {
          // Only the guid pair is written, and no object is opened or closed here, so the writer
          // must already be inside a JSON object.
          writer.name("guid")
          StringAdapter.toJson(writer, customScalarAdapters, value.guid)
      }
    }
