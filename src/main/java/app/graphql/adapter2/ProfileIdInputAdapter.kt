/*
 * Writes the variables of DeleteProfileMutation as JSON, with only 'profileId' as a non-null
 * integer. Reading is refused: fromJson always throws IllegalStateException through error(), so
 * this adapter handles only the outgoing direction.
 */
package app.graphql.adapter2

import app.query.DeleteProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Variables Adapter: writes 'profileId'
 */
object ProfileIdInputAdapter : Adapter<DeleteProfileMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      DeleteProfileMutation = error("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: DeleteProfileMutation,
  ) {
    writer.name("profileId")
    IntAdapter.toJson(writer, customScalarAdapters, value.profileId)
  }
}
