/*
 * Reads and writes BannersQuery.OnPromotionBannerDeck, a deck whose eight fields are all optional.
 * fromJson gathers each listed key into a local variable and builds the deck once selectName
 * yields no further index. toJson delegates to write, which emits the keys in the same order as
 * RESPONSE_NAMES. Label, background and button are nested objects handled by TextColorAdapter,
 * ImageColorAdapter and UrlTextAdapter, each wrapped with obj() and nullable().
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object ContentBlockAdapter : Adapter<BannersQuery.OnPromotionBannerDeck> {
    /**
     * Each name's position in this list is the index selectName returns, and the branches in
     * fromJson depend on it, so inserting a name means renumbering those branches.
     */
    private val RESPONSE_NAMES = listOf("header", "synopsis", "body", "textColor", "label", "background", "videoUrl", "button")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.OnPromotionBannerDeck {
        // No field is required, so an empty object yields a deck with every field null rather than
        // an error.
        var header: String? = null
        var synopsis: String? = null
        var body: String? = null
        var textColor: String? = null
        var label: BannersQuery.Label2? = null
        var background: BannersQuery.Background2? = null
        var videoUrl: String? = null
        var button: BannersQuery.Button2? = null

        loop@ while (true) {
            // For a "videoUrl" key selectName returns 6 and the string is read; a key seen twice
            // keeps its last value, and any result outside 0..7 ends the loop.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> header = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> synopsis = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> body = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> textColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj() opens and closes the nested object around TextColorAdapter, which reads
                // only the inner keys, and nullable() accepts a JSON null for the whole label.
                4 -> label = TextColorAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                5 -> background = ImageColorAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                6 -> videoUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> button = UrlTextAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return BannersQuery.OnPromotionBannerDeck(
          header = header,
          synopsis = synopsis,
          body = body,
          textColor = textColor,
          label = label,
          background = background,
          videoUrl = videoUrl,
          button = button,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.OnPromotionBannerDeck
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.OnPromotionBannerDeck
    ) {
        // Every field is written even when it is null, as a JSON null, so the output carries all
        // eight keys each time.
        with(value) {
            writer.name("header")
            NullableStringAdapter.toJson(writer, customScalarAdapters, header)
            writer.name("synopsis")
            NullableStringAdapter.toJson(writer, customScalarAdapters, synopsis)
            writer.name("body")
            NullableStringAdapter.toJson(writer, customScalarAdapters, body)
            writer.name("textColor")
            NullableStringAdapter.toJson(writer, customScalarAdapters, textColor)
            writer.name("label")
            TextColorAdapter.obj().nullable().toJson(writer, customScalarAdapters, label)
            writer.name("background")
            ImageColorAdapter.obj().nullable().toJson(writer, customScalarAdapters, background)
            writer.name("videoUrl")
            NullableStringAdapter.toJson(writer, customScalarAdapters, videoUrl)
            writer.name("button")
            UrlTextAdapter.obj().nullable().toJson(writer, customScalarAdapters, button)
        }
    }
}
