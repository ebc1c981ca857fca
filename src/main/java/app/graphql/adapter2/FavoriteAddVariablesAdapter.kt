/*
 * Turns the guid variable of FavoriteAddMutation into JSON and only writes; fromJson always throws
 * IllegalStateException.
 */
package app.graphql.adapter2

import app.query.FavoriteAddMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object FavoriteAddVariablesAdapter : Adapter<FavoriteAddMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FavoriteAddMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: FavoriteAddMutation) {
    // No beginObject is called here, so an object must already be open on the writer.
    writer.name("guid")
    StringAdapter.toJson(writer, customScalarAdapters, value.guid)
  }
}
