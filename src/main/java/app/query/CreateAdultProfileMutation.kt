/*
 * Describes the GraphQL mutation that creates an unrestricted profile from a name and an avatar
 * id. An Apollo client takes the operation name, id and document from this object. It calls
 * serializeVariables to write the variables, then decodes the reply through adapter() into Data,
 * whose createProfile holds the new profile and its optional avatar. Two instances with the same
 * name and avatarId are equal and hash alike.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.CreateProfileAdapter
import app.graphql.adapter2.ProfileInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

class CreateAdultProfileMutation(
    val name: String,
    val avatarId: String,
) : Mutation<CreateAdultProfileMutation.Data> {

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String {
        return "play_android_mobile_profile_create_adult"
    }

    override fun id(): String {
        return "fbaebd1eab7578257d8085ae4b318f978dd867b1752be16df82f9aade4aa1379"
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    override fun serializeVariables(
        writer: JsonWriter, customScalarAdapters: CustomScalarAdapters
    ) {
        ProfileInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return CreateProfileAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CreateAdultProfileMutation) return false

        if (name != other.name) return false
        if (avatarId != other.avatarId) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in order with the multiplier 31. For example, name "a" (hash 97) and
        // avatarId "b" (hash 98) give 31*97+98 = 3105, and these are the same fields that equals
        // compares.
        var _hashCode = 0

        _hashCode = 31 * _hashCode + name.hashCode()

        _hashCode = 31 * _hashCode + avatarId.hashCode()

        return _hashCode
    }

    override fun toString(): String {
        return "Play_android_mobile_profile_create_adultMutation(name=$name, avatarId=$avatarId)"
    }

    data class Data(
        val createProfile: CreateProfile?,
    ) : Mutation.Data

    data class CreateProfile(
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
         * The ${'$'} escape writes a literal dollar sign, so $name and $avatarId stay GraphQL
         * variables. The restricted field is fixed to false in the text instead of being passed in
         * as a variable.
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation play_android_mobile_profile_create_adult(${'$'}name: String!, ${'$'}avatarId: String!) { createProfile(profile: { name: ${'$'}name avatarId: ${'$'}avatarId restricted: false } ) { profileId name profileToken restricted avatarId avatar { id altText url } } }"
    }
}
