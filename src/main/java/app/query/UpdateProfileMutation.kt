/*
 * Describes the GraphQL mutation that renames an existing profile and changes its avatar,
 * addressed by profileId. Apollo writes the three variables through UpdateProfileVariablesAdapter
 * in serializeVariables. It decodes the reply with UpdateProfileAdapter into Data, where
 * updateProfile holds the returned profile fields, token, restricted flag and optional avatar.
 * Equal instances share all three constructor values.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.UpdateProfileVariablesAdapter
import app.graphql.adapter2.UpdateProfileAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class UpdateProfileMutation(
    val profileId: Int,
    val profileName: String,
    val avatarId: String,
) : Mutation<UpdateProfileMutation.Data> {


    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String {
        return "play_android_mobile_profile_update"
    }

    override fun id(): String {
        return "c300428658c9f82f3aa63c4ddc16037308ac31d1602f40c3d62b24eed18bc535"
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        UpdateProfileVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return UpdateProfileAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UpdateProfileMutation) return false

        if (profileId != other.profileId) return false
        if (profileName != other.profileName) return false
        if (avatarId != other.avatarId) return false

        return true
    }

    override fun hashCode(): Int {
        var _hashCode = 0

        // Starts from profileId's hash, which for an Int is the value itself, then folds in
        // profileName and avatarId with the multiplier 31. For example, 1, "a" and "b" give
        // 31*(31*1+97)+98 = 4066.
        _hashCode = 31 * _hashCode + profileId.hashCode()

        _hashCode = 31 * _hashCode + profileName.hashCode()

        _hashCode = 31 * _hashCode + avatarId.hashCode()

        return _hashCode
    }

    override fun toString(): String {
        return "Play_android_mobile_profile_updateMutation(profileId=$profileId, profileName=$profileName, avatarId=$avatarId)"
    }

    /**
     * updateProfile is nullable, so callers must handle a reply that carries no updated profile.
     */
    data class Data(
        val updateProfile: UpdateProfile?,
    ) : Mutation.Data

    data class UpdateProfile(
        val profileId: Int,
        val name: String,
        val profileToken: String,
        val restricted: Boolean,
        val avatarId: String,
        val avatar: Avatar2?,
    )

    data class Avatar2(
        val id: String,
        val altText: String,
        val url: String,
    )

    companion object {
        /**
         * The variable profileName fills the input's name field, and unlike the create mutations
         * no restricted value is sent.
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation play_android_mobile_profile_update(${'$'}profileId: Int!, ${'$'}profileName: String!, ${'$'}avatarId: String!) { updateProfile(id: ${'$'}profileId, profile: { name: ${'$'}profileName avatarId: ${'$'}avatarId } ) { profileId name profileToken restricted avatarId avatar { id altText url } } }"
    }
}
