/*
 * Writes the guid variable of MarkAsWatchedMutation as a single string field. Reading is not
 * supported: fromJson always fails through error(), which throws IllegalStateException.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.query.MarkAsWatchedMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MarkAsWatchedVariablesAdapter : Adapter<MarkAsWatchedMutation> {

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MarkAsWatchedMutation {
    error("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MarkAsWatchedMutation) {
    // guid is written with the non-null StringAdapter, so value.guid has to be a String.
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
