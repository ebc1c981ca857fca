package app.graphql.adapter2

import E1.d_2
import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Promotion page of InfoBoxQuery, holding a single infobox that CommercialInfoboxModalAdapter
 * handles.
 */
object InfoboxWrapperAdapter : Adapter<InfoBoxQuery.PromotionPage> {
    private val RESPONSE_NAMES = listOf("infobox")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InfoBoxQuery.PromotionPage {
        var infobox: InfoBoxQuery.Infobox? = null

        // Without an "infobox" key, the result holds null.
        while (true) {
            when (reader.M0(RESPONSE_NAMES)) {
                // fromJson and write must build the same adapter chain, including the extra true
                // argument.
                0 -> infobox = Adapters.b(Adapters.c(CommercialInfoboxModalAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return InfoBoxQuery.PromotionPage(
          infobox = infobox,
        )
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.PromotionPage
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.PromotionPage
    ) {
        with(value) {
            writer.W0("infobox")
            Adapters.b(Adapters.c(CommercialInfoboxModalAdapter, true)).toJson(writer, customScalarAdapters, infobox)
        }
    }
}
