/*
 * Reads and writes DetailsPageQuery.SecondaryButton: a required __typename plus buttonFields,
 * which ButtonFieldsAdapter parses from the same JSON object. fromJson scans for __typename,
 * rewinds, and lets ButtonFieldsAdapter read the object again. toJson writes __typename, then lets
 * ButtonFieldsAdapter write its fields next to it. responseNames is declared at the bottom of the
 * object.
 */
package app.graphql.adapter2

import app.apollo.adapter.ButtonFieldsAdapter
import app.query.DetailsPageQuery.SecondaryButton
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object DetailsPageSecondaryButtonAdapter: Adapter<SecondaryButton> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SecondaryButton {
        var __typename: String? = null

        while(true) {
            when (reader.selectName(responseNames)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Returns the reader to the start of this object. Without it, ButtonFieldsAdapter would
        // see only what remains after the typename loop.
        reader.rewind()
        val buttonFields = ButtonFieldsAdapter.fromJson(reader, customScalarAdapters)

        // __typename!! throws when the key was missing.
        return SecondaryButton(
            __typename = __typename!!,
            buttonFields = buttonFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SecondaryButton) {

    writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The button fields share this object with __typename, which matches how fromJson reads
        // both from one object.
        ButtonFieldsAdapter.toJson(writer, customScalarAdapters, value.buttonFields)
    }

    private val responseNames: List<String> = listOf("__typename")
}
