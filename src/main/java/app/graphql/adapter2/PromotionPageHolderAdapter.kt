/*
 * Reads and writes BannersQuery.Data, the root of the banners result, which carries one optional
 * promotionPage object delegated to DecksAdapter. A missing or null promotionPage yields null.
 * toJson writes the key even when the value is null.
 */
package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PromotionPageHolderAdapter : Adapter<BannersQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Data {
        var _promotionPage: BannersQuery.PromotionPage? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _promotionPage = DecksAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return BannersQuery.Data(
            promotionPage = _promotionPage
        )
    }

    /**
     * The writer must already be inside an open object, since no beginObject or endObject is
     * called here.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BannersQuery.Data) {
        writer.name("promotionPage")
        DecksAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.promotionPage)
    }

    private val RESPONSE_NAMES: List<String> = listOf("promotionPage")
}
