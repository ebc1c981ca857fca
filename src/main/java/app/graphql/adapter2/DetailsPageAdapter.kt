/*
 * Maps the details page query result to and from JSON, using a single detailsPage field. Writing
 * emits that key, and reading pulls it back into Data. The nested page object goes to
 * DetailsPageRefAdapter wrapped in nullable(), so a JSON null or a missing key both yield Data
 * with a null detailsPage.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.Data
import app.query.DetailsPageQuery.DetailsPage
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object DetailsPageAdapter : Adapter<Data> {
    private val DETAILS_PAGE_KEYS = listOf("detailsPage")

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) = write(writer, customScalarAdapters, value)

    fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Data) {
        writer.name("detailsPage")
        DetailsPageRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.detailsPage)
    }

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
        var detailsPage: DetailsPage? = null
        while (reader.selectName(DETAILS_PAGE_KEYS) == 0) {
            // Passing true to obj buffers the nested object so DetailsPageRefAdapter can rewind
            // inside it. The loop ends at the first name that is not in DETAILS_PAGE_KEYS, or at
            // the end of the object.
            detailsPage = DetailsPageRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        }

        return Data(
            detailsPage
        )
    }
}
