/*
 * Writes the variables of CreateChildProfileMutation as JSON: 'name' and 'avatarId' as strings,
 * and 'consent' as a nested object. fromJson always throws IllegalStateException, so the adapter
 * only sends data.
 */
package app.graphql.adapter2

import app.graphql.scalar.ContextInputAdapter
import app.query.CreateChildProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

/**
 * Variables Adapter: writes 'name', 'avatarId' and 'consent'
 */
object UserInputAdapter : Adapter<CreateChildProfileMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      CreateChildProfileMutation = error("Input type used in output position")

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CreateChildProfileMutation,
  ) {
    // All three keys are always written, in this order.
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("avatarId")
    StringAdapter.toJson(writer, customScalarAdapters, value.avatarId)
    writer.name("consent")
    // obj() wraps ContextInputAdapter so that the consent fields are enclosed in their own JSON
    // object under 'consent'.
    ContextInputAdapter.obj().toJson(writer, customScalarAdapters, value.consent)
  }
}
