/*
 * Reads and writes a DetailsPage object whose extra fields exist only when its __typename meets
 * the DetailsPage type condition. fromJson first scans the object for __typename, then rewinds and
 * hands the same object to DeckListAdapter, which fills onDetailsPage. toJson writes __typename
 * and then the fragment's fields into that same object.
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

object DetailsPageRefAdapter : Adapter<DetailsPageQuery.DetailsPage> {
    private val fieldNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DetailsPageQuery.DetailsPage {
        var __typename: String? = null

        var onDetailsPage: DetailsPageQuery.OnDetailsPage? = null
        while (reader.selectName(fieldNames) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // An object without __typename fails here with IllegalStateException, before any type test
        // runs.
        check(__typename != null) {
            "__typename was not found".toString()
        }
        if (possibleTypes("DetailsPage").evaluate(customScalarAdapters.adapterContext.variables(), (__typename as String), customScalarAdapters.adapterContext, null)) {
            // The first loop read to the end of the object, so rewinding lets DeckListAdapter read
            // its fields from the start. For any other typename, onDetailsPage stays null.
            reader.rewind()
            onDetailsPage = DeckListAdapter.fromJson(reader, customScalarAdapters)
        }
        return DetailsPageQuery.DetailsPage(__typename = __typename, onDetailsPage = onDetailsPage)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DetailsPageQuery.DetailsPage) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        val onDetailsPage = value.onDetailsPage
        if (onDetailsPage != null) {
            DeckListAdapter.toJson(writer, customScalarAdapters, onDetailsPage)
        }
    }
}
