/*
 * Converts the data root of CreateAdultProfileMutation to and from JSON. Its single field,
 * createProfile, goes to ProfileAdapter; obj(false) gives that adapter its own JSON object and
 * nullable() maps a JSON null to a null field.
 */
package app.graphql.adapter2

import app.query.CreateAdultProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object CreateProfileAdapter: Adapter<CreateAdultProfileMutation.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateAdultProfileMutation.Data {
        var createProfile: CreateAdultProfileMutation.CreateProfile? = null

        while(true) {
            // Index 0 is the position of "createProfile" in responseNames, and any other result
            // ends the loop. A response without that key therefore still yields Data, with
            // createProfile null.
            when (reader.selectName(responseNames)) {
                0 -> createProfile = ProfileAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        return CreateAdultProfileMutation.Data(
            createProfile = createProfile)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateAdultProfileMutation.Data) {
    writer.name("createProfile")
        ProfileAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.createProfile)
    }

    private val responseNames: List<String> = listOf("createProfile")
}
