/*
 * Serializes the reference variable of DetailsPageQuery, and any attempt to decode it is refused
 * with IllegalStateException.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.DetailsPageQuery
import app.graphql.scalar.TypeValueInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj

object ReferenceAdapter : Adapter<DetailsPageQuery> {
      override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery {
        throw IllegalStateException("Input type used in output position")
      }

      /**
       * No Optional check is made here, so reference is always written.
       */
      override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: DetailsPageQuery) {
          writer.name("reference")
          // obj() wraps TypeValueInputAdapter so the reference value is written inside its own
          // braces as a nested JSON object.
          TypeValueInputAdapter.obj().toJson(writer, customScalarAdapters, value.reference)
      }
    }
