/*
 * Describes the GraphQL mutation that closes a profile by its numeric id. Apollo writes profileId
 * through ProfileIdInputAdapter and parses the reply with CloseProfileAdapter into Data, whose
 * closeProfile is a nullable Int. Equality depends on profileId alone.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.CloseProfileAdapter
import app.graphql.adapter2.ProfileIdInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class DeleteProfileMutation(
    val profileId: Int,
) : Mutation<DeleteProfileMutation.Data> {


    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String {
        return "play_android_mobile_profile_delete"
    }

    override fun id(): String {
        return "e2371be5c3477f642c7897049514ef6e06453e3fcec7212dba6b707829b2af58"
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ProfileIdInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return CloseProfileAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteProfileMutation) return false

        return profileId == other.profileId
    }

    /**
     * Uses the id itself as the hash, so profileId 42 hashes to 42; this agrees with equals, which
     * compares only profileId.
     */
    override fun hashCode(): Int = profileId

    override fun toString(): String {
        return "Play_android_mobile_profile_deleteMutation(profileId=$profileId)"
    }

    data class Data(
        val closeProfile: Int?,
    ) : Mutation.Data

    companion object {

        /**
         * The mutation selects no subfields because closeProfile returns a scalar, which matches
         * the Int? in Data.
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation play_android_mobile_profile_delete(${'$'}profileId: Int!) { closeProfile(id: ${'$'}profileId) }"
    }
}
