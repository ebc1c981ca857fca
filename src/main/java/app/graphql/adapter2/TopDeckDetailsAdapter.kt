/*
 * Reads and writes a Deck2 of DetailsPageQuery, whose onDetailsPageTopDeck part is filled only
 * when __typename meets the DetailsPageTopDeck type condition. The object is read twice: once to
 * find __typename, then by DeckAdapter after a rewind. When writing, the fragment's fields follow
 * __typename in the same object.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import app.query.DetailsPageQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TopDeckDetailsAdapter : Adapter<DetailsPageQuery.Deck2> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.Deck2 {
        var __typename: String? = null

        var onDetailsPageTopDeck: DetailsPageQuery.OnDetailsPageTopDeck? = null
        while (reader.selectName(fieldNames) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // A missing __typename ends the read with IllegalStateException before any type test runs.
        check(__typename != null) {
            "__typename was not found".toString()
        }
        if (possibleTypes("DetailsPageTopDeck").evaluate(customScalarAdapters.adapterContext.variables(), (__typename as String), customScalarAdapters.adapterContext, null)) {
            // Without this rewind, DeckAdapter would start at the end of the object that the first
            // loop already consumed. For any other typename, onDetailsPageTopDeck stays null.
            reader.rewind()
            onDetailsPageTopDeck = DeckAdapter.fromJson(reader, customScalarAdapters)
        }
        return DetailsPageQuery.Deck2(__typename = __typename, onDetailsPageTopDeck = onDetailsPageTopDeck)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.Deck2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        val onDetailsPageTopDeck = value.onDetailsPageTopDeck
        if (onDetailsPageTopDeck != null) {
            DeckAdapter.toJson(writer, customScalarAdapters, onDetailsPageTopDeck)
        }
    }
}
