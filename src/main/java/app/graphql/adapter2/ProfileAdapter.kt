/*
 * Reads and writes the createProfile object of the profile mutation one field at a time. The five
 * scalars use the built-in scalar adapters, and avatar uses CreateAdultProfileAvatarAdapter
 * wrapped as a nullable object. fromJson gathers each value into a local that starts null and
 * builds CreateProfile after the loop. toJson writes the same six keys, in responseNames order,
 * into an object the caller has already opened.
 */
package app.graphql.adapter2

import app.query.CreateAdultProfileMutation.Avatar2
import app.query.CreateAdultProfileMutation.CreateProfile
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProfileAdapter: Adapter<CreateProfile> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateProfile {
        var profileId: Int? = null
        var name: String? = null
        var profileToken: String? = null
        var restricted: Boolean? = null
        var avatarId: String? = null
        var avatar: Avatar2? = null

        // Each pass dispatches on the index of the matched key in responseNames, 0 for "profileId"
        // up to 5 for "avatar". A key that appears twice overwrites the earlier value, and any
        // other result ends the loop.
        while(true) {
            when (reader.selectName(responseNames)) {
                0 -> profileId = IntAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> profileToken = StringAdapter.fromJson(reader, customScalarAdapters)
                3 -> restricted = BooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> avatarId = StringAdapter.fromJson(reader, customScalarAdapters)
                // avatar is the one field that may stay null. A JSON null and a missing key both
                // leave it null, and the constructor takes it without !!.
                5 -> avatar = CreateAdultProfileAvatarAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Any of the five required keys being absent throws NullPointerException at its !!. The
        return CreateProfile(
            profileId = profileId!!,
            name = name!!,
            profileToken = profileToken!!,
            restricted = restricted!!,
            avatarId = avatarId!!,
            avatar = avatar)
    }

    /**
     * Only names and values are written here. The surrounding beginObject and endObject come from
     * the obj(false) wrapper that CreateProfileAdapter puts around this adapter.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateProfile) {

        writer.name("profileId")
        IntAdapter.toJson(writer, customScalarAdapters, value.profileId)


        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)


        writer.name("profileToken")
        StringAdapter.toJson(writer, customScalarAdapters, value.profileToken)


        writer.name("restricted")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.restricted)


        writer.name("avatarId")
        StringAdapter.toJson(writer, customScalarAdapters, value.avatarId)


        writer.name("avatar")
        CreateAdultProfileAvatarAdapter.obj(false).nullable().toJson(writer, customScalarAdapters, value.avatar)
    }

    private val responseNames: List<String> = listOf("profileId", "name", "profileToken", "restricted", "avatarId", "avatar")
}
