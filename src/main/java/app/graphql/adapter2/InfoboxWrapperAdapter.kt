/*
 * Reads and writes InfoBoxQuery.PromotionPage, which holds one optional infobox. fromJson loops
 * until selectName yields no index, and write emits the single "infobox" key. Both directions hand
 * the nested value to CommercialInfoboxModalAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object InfoboxWrapperAdapter : Adapter<InfoBoxQuery.PromotionPage> {
    private val RESPONSE_NAMES = listOf("infobox")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InfoBoxQuery.PromotionPage {
        var infobox: InfoBoxQuery.Infobox? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // nullable() maps a JSON null to a null infobox, and obj(true) wraps the nested
                // object before CommercialInfoboxModalAdapter builds the InfoBoxQuery.Infobox; a
                // missing key also leaves infobox null.
                0 -> infobox = CommercialInfoboxModalAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return InfoBoxQuery.PromotionPage(
          infobox = infobox,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.PromotionPage
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.PromotionPage
    ) {
        with(value) {
            writer.name("infobox")
            CommercialInfoboxModalAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, infobox)
        }
    }
}
