/*
 * Serializes the update-profile mutation's variables: reading throws, and writing emits profileId,
 * profileName and avatarId.
 */
package app.graphql.adapter2

import app.query.UpdateProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UpdateProfileVariablesAdapter : Adapter<UpdateProfileMutation> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UpdateProfileMutation {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: UpdateProfileMutation) {
    // The three pairs go in this fixed order into an object the writer already has open. profileId
    // is written as an Int and the other two as strings.
    writer.name("profileId")
    IntAdapter.toJson(writer, customScalarAdapters, value.profileId)
    writer.name("profileName")
    StringAdapter.toJson(writer, customScalarAdapters, value.profileName)
    writer.name("avatarId")
    StringAdapter.toJson(writer, customScalarAdapters, value.avatarId)
  }
}
