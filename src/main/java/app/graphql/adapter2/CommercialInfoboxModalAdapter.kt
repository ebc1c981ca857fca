/*
 * Converts an infobox between JSON and InfoBoxQuery.Infobox. It reads __typename and id first.
 * Only when the type matches CommercialInfoboxModal does it rewind the reader so CardAdapter can
 * read the same object again for the inline fragment. On output it writes the two scalars, then
 * lets CardAdapter append its fields to the same object when the fragment is present.
 */
package app.graphql.adapter2

import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object CommercialInfoboxModalAdapter : Adapter<InfoBoxQuery.Infobox> {
    private val fieldNames = listOf("__typename", "id")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Infobox {
        var typename: String? = null
        var infoboxId: String? = null
        var onCommercialInfoboxModal: InfoBoxQuery.OnCommercialInfoboxModal? = null

        while (true) {
            // selectName yields 0 for __typename and 1 for id; any other result ends the loop,
            // leaving absent fields null.
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> infoboxId = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The type test below needs the typename, so missing __typename fails here with
        // IllegalStateException.
        check(typename != null) { "__typename was not found" }
        if (possibleTypes("CommercialInfoboxModal").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // rewind returns to the start of this object, so CardAdapter also sees __typename and
            // id, which were already consumed.
            reader.rewind()
            onCommercialInfoboxModal = CardAdapter.fromJson(reader, customScalarAdapters)
        }

        // id!! throws NullPointerException when the JSON carried no id.
        return InfoBoxQuery.Infobox(
            __typename = typename,
            id = infoboxId!!,
            onCommercialInfoboxModal = onCommercialInfoboxModal
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoBoxQuery.Infobox) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        // No fragment object means nothing past id is written.
        if (value.onCommercialInfoboxModal != null) {
            CardAdapter.toJson(writer, customScalarAdapters, value.onCommercialInfoboxModal)
        }
    }
}
