package app.graphql.adapter2

import E1.d_2
import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Reads and writes the commercial infobox modal. Only "id" is required; every other field may be
 * null.
 */
object CardAdapter : Adapter<InfoBoxQuery.OnCommercialInfoboxModal> {
    /**
     * The "id" key is stored as modalId. The JSON key stays "id" both in this list and in write.
     */
    private val RESPONSE_NAMES = listOf("id", "image", "title", "text", "link", "button", "showFooter")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InfoBoxQuery.OnCommercialInfoboxModal {
        var modalId: String? = null
        var image: InfoBoxQuery.Image2? = null
        var title: String? = null
        var text: String? = null
        var link: InfoBoxQuery.Link2? = null
        var button: InfoBoxQuery.Button2? = null
        var showFooter: Boolean? = null
        // Any result outside 0..6 stops the loop. Fields that are never seen stay null.
        selection@ while (true) {
            when (reader.M0(RESPONSE_NAMES)) {
                0 -> modalId = Adapters.a.fromJson(reader, customScalarAdapters)
                1 -> image = Adapters.b(Adapters.c(ImageAdapter)).fromJson(reader, customScalarAdapters)
                2 -> title = Adapters.i.fromJson(reader, customScalarAdapters)
                3 -> text = Adapters.i.fromJson(reader, customScalarAdapters)
                4 -> link = Adapters.b(Adapters.c(LinkAdapter)).fromJson(reader, customScalarAdapters)
                5 -> button = Adapters.b(Adapters.c(TextColorUrlAdapter)).fromJson(reader, customScalarAdapters)
                6 -> showFooter = Adapters.l.fromJson(reader, customScalarAdapters)
                else -> break@selection
            }
        }
        // modalId!! throws NullPointerException when the response has no id. A modal without one
        // therefore fails the whole parse instead of producing a partial object.
        return InfoBoxQuery.OnCommercialInfoboxModal(
            modalId = modalId!!,
            image = image,
            title = title,
            text = text,
            link = link,
            button = button,
            showFooter = showFooter,
        )
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.OnCommercialInfoboxModal
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.OnCommercialInfoboxModal
    ) {
        with(value) {
            // Written as "id", not "modalId", to match the key fromJson reads.
            writer.W0("id")
            Adapters.a.toJson(writer, customScalarAdapters, modalId)
            writer.W0("image")
            Adapters.b(Adapters.c(ImageAdapter)).toJson(writer, customScalarAdapters, image)
            writer.W0("title")
            Adapters.i.toJson(writer, customScalarAdapters, title)
            writer.W0("text")
            Adapters.i.toJson(writer, customScalarAdapters, text)
            writer.W0("link")
            Adapters.b(Adapters.c(LinkAdapter)).toJson(writer, customScalarAdapters, link)
            writer.W0("button")
            Adapters.b(Adapters.c(TextColorUrlAdapter)).toJson(writer, customScalarAdapters, button)
            writer.W0("showFooter")
            Adapters.l.toJson(writer, customScalarAdapters, showFooter)
        }
    }
}
