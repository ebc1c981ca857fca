/*
 * Does the same for InfoBoxQuery.Data: its one optional member promotionPage is delegated to
 * InfoboxWrapperAdapter in both directions. toJson writes the name unconditionally.
 */
package app.graphql.adapter2

import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PromotionPageWrapperAdapter : Adapter<InfoBoxQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoBoxQuery.Data {
        var _promotionPage: InfoBoxQuery.PromotionPage? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() places beginObject and endObject around the nested read, and nullable()
                // lets a JSON null stand for the whole page.
                0 -> _promotionPage = InfoboxWrapperAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return InfoBoxQuery.Data(
            promotionPage = _promotionPage
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: InfoBoxQuery.Data) {
        writer.name("promotionPage")
        InfoboxWrapperAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.promotionPage)
    }

    private val RESPONSE_NAMES: List<String> = listOf("promotionPage")
}
