/*
 * Writes the mutation's variables as two string entries, name then avatarId, into a JSON object
 * the caller has opened; reading them back is not supported.
 */
package app.graphql.adapter2

import app.query.CreateAdultProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object ProfileInputAdapter: Adapter<CreateAdultProfileMutation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateAdultProfileMutation {
        // error() throws IllegalStateException at once, so this adapter can only serialize and
        // never builds a mutation from JSON.
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateAdultProfileMutation) {

        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)


        writer.name("avatarId")
        StringAdapter.toJson(writer, customScalarAdapters, value.avatarId)
    }
}
