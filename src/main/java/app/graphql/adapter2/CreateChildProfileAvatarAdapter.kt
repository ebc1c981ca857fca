/*
 * Reads and writes CreateChildProfileMutation.Avatar2, with required id, altText and url strings.
 * fromJson looks each name up in RESPONSE_NAMES, which is declared at the bottom of the object,
 * and asserts all three fields once the loop ends. CreateChildProfileProfileAdapter uses this
 * adapter, wrapped as a nullable object, for its avatar field.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.CreateChildProfileMutation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object CreateChildProfileAvatarAdapter : Adapter<CreateChildProfileMutation.Avatar2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CreateChildProfileMutation.Avatar2 {
        var id: String? = null
        var altText: String? = null
        var url: String? = null
        while (true) {
            // RESPONSE_NAMES is declared further down, but as a property of the object it is set
            // up during the object's initialisation, before a call from outside can reach this
            // line.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> {
                    id = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                1 -> {
                    altText = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                2 -> {
                    url = StringAdapter.fromJson(reader, customScalarAdapters)
                }
                else -> break
            }
        }

        // Each !! throws when its field was absent. A null avatar can only come from the caller's
        // nullable wrapper, never from this method.
        return CreateChildProfileMutation.Avatar2(
            id = id!!,
            altText = altText!!,
            url = url!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CreateChildProfileMutation.Avatar2) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("altText")
        StringAdapter.toJson(writer, customScalarAdapters, value.altText)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    /**
     * Positions 0 to 2 match the when branches in fromJson.
     */
    private val RESPONSE_NAMES = listOf("id", "altText", "url")
    const val STABILITY = 8
}
