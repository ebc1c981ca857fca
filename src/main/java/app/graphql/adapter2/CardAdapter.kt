/*
 * Maps one JSON object to an InfoBoxQuery.OnCommercialInfoboxModal and back. fromJson walks the
 * object's keys, sends each listed key to the adapter for its type, and builds the model once the
 * keys run out. toJson hands off to write, which emits the same seven keys in list order. Nested
 * objects pass through ImageAdapter, LinkAdapter and TextColorUrlAdapter, each wrapped by obj()
 * and nullable() so that a JSON null becomes a null field.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.InfoBoxQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object CardAdapter : Adapter<InfoBoxQuery.OnCommercialInfoboxModal> {
    /**
     * The "id" key is read into modalId and stored as id. The JSON key stays "id" both in this list and in write.
     */
    private val RESPONSE_NAMES = listOf("id", "image", "title", "text", "link", "button", "showFooter")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): InfoBoxQuery.OnCommercialInfoboxModal {
        // Every field starts null, so a key absent from the input leaves its field null, and a key
        // that appears twice keeps the last value read.
        var modalId: String? = null
        var image: InfoBoxQuery.Image2? = null
        var title: String? = null
        var text: String? = null
        var link: InfoBoxQuery.Link2? = null
        var button: InfoBoxQuery.Button2? = null
        var showFooter: Boolean? = null
        selection@ while (true) {
            // selectName gives the key's index in RESPONSE_NAMES, so the when branches must follow
            // the list's order: for "link" it returns 4 and LinkAdapter reads the value, while any
            // other result ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                // The non-null StringAdapter is used here because id is the only field the model
                // requires.
                0 -> modalId = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> image = ImageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                2 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> link = LinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                5 -> button = TextColorUrlAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> showFooter = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break@selection
            }
        }
        // If no "id" key was read, modalId is still null and the !! throws a NullPointerException
        // instead of returning a model.
        return InfoBoxQuery.OnCommercialInfoboxModal(
            id = modalId!!,
            image = image,
            title = title,
            text = text,
            link = link,
            button = button,
            showFooter = showFooter,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.OnCommercialInfoboxModal
    ) {
        write(writer, customScalarAdapters, value)
    }

    /**
     * Writes only name/value pairs and no braces, so the caller must already have opened the JSON
     * object, as obj() does.
     */
    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: InfoBoxQuery.OnCommercialInfoboxModal
    ) {
        with(value) {
            writer.name("id")
            StringAdapter.toJson(writer, customScalarAdapters, id)
            writer.name("image")
            ImageAdapter.obj().nullable().toJson(writer, customScalarAdapters, image)
            writer.name("title")
            NullableStringAdapter.toJson(writer, customScalarAdapters, title)
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, text)
            writer.name("link")
            LinkAdapter.obj().nullable().toJson(writer, customScalarAdapters, link)
            writer.name("button")
            TextColorUrlAdapter.obj().nullable().toJson(writer, customScalarAdapters, button)
            writer.name("showFooter")
            NullableBooleanAdapter.toJson(writer, customScalarAdapters, showFooter)
        }
    }
}
