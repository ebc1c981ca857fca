/*
 * Describes the GraphQL mutation that creates a restricted profile, sending a name, an avatar id
 * and a ConsentRequest. An Apollo client reads the operation name, id and document, and has
 * UserInputAdapter write the variables through serializeVariables. It then parses the reply with
 * CreateChildProfileDataAdapter into Data. The reply has the same shape as the adult creation
 * mutation, but restricted is sent as true. Equality and hashing cover all three constructor
 * values.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.graphql.adapter2.CreateChildProfileDataAdapter
import app.graphql.adapter2.UserInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import consent.request.ConsentRequest

class CreateChildProfileMutation(
    val name: String,
    val avatarId: String,
    val consent: ConsentRequest,
) : Mutation<CreateChildProfileMutation.Data> {


    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

    override fun name(): String {
        return "play_android_mobile_profile_create_child"
    }

    override fun id(): String {
        return "4e5ae1c74bfd859e0b5d991ae25661dcd47f42124283648092044ffbf9df0f47"
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        UserInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> {
        return CreateChildProfileDataAdapter.obj()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CreateChildProfileMutation) return false

        if (name != other.name) return false
        if (avatarId != other.avatarId) return false
        if (consent != other.consent) return false

        return true
    }

    override fun hashCode(): Int {
        var _hashCode = 0

        _hashCode = 31 * _hashCode + name.hashCode()

        _hashCode = 31 * _hashCode + avatarId.hashCode()

        // Consent is folded into the hash as the last field, so two mutations that differ only in
        // consent usually hash differently; equals also requires consent to match.
        _hashCode = 31 * _hashCode + consent.hashCode()

        return _hashCode
    }

    override fun toString(): String {
        return "Play_android_mobile_profile_create_childMutation(name=$name, avatarId=$avatarId, consent=$consent)"
    }

    /**
     * createProfile is nullable, so callers must handle a reply in which no profile was returned.
     */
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
         * Both restricted: true and the consent object go inside the profile input. The ${'$'}
         * escape writes a literal dollar sign, so $consent is a GraphQL variable of type
         * ConsentRequest!.
         */
        val OPERATION_DOCUMENT: String
            get() = "mutation play_android_mobile_profile_create_child(${'$'}name: String!, ${'$'}avatarId: String!, ${'$'}consent: ConsentRequest!) { createProfile(profile: { name: ${'$'}name avatarId: ${'$'}avatarId restricted: true consent: ${'$'}consent } ) { profileId name profileToken restricted avatarId avatar { id altText url } } }"
    }
}
