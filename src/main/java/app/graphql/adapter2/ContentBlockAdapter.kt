package app.graphql.adapter2

import E1.d_2
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Reads and writes the promotion banner deck: five strings and three nested objects (label,
 * background and button).
 */
object ContentBlockAdapter : Adapter<BannersQuery.OnPromotionBannerDeck> {
    /**
     * The branch numbers 0 to 7 in fromJson and the write order below follow this list. Keep all
     * three in step when adding or moving a field.
     */
    private val RESPONSE_NAMES = listOf("header", "synopsis", "body", "textColor", "label", "background", "videoUrl", "button")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.OnPromotionBannerDeck {
        var header: String? = null
        var synopsis: String? = null
        var body: String? = null
        var textColor: String? = null
        var label: BannersQuery.Label2? = null
        var background: BannersQuery.Background2? = null
        var videoUrl: String? = null
        var button: BannersQuery.Button2? = null

        // The loop stops on any result outside 0..7. Every field is nullable, so a response that
        // lacks some of them still builds an object, with nulls for the missing fields.
        loop@ while (true) {
            when (reader.M0(RESPONSE_NAMES)) {
                0 -> header = Adapters.i.fromJson(reader, customScalarAdapters)
                1 -> synopsis = Adapters.i.fromJson(reader, customScalarAdapters)
                2 -> body = Adapters.i.fromJson(reader, customScalarAdapters)
                3 -> textColor = Adapters.i.fromJson(reader, customScalarAdapters)
                // label, background and button each wrap their own adapter the same way. write
                // repeats the same wrapping for each, so change both sides together.
                4 -> label = Adapters.b(Adapters.c(TextColorAdapter)).fromJson(reader, customScalarAdapters)
                5 -> background = Adapters.b(Adapters.c(ImageColorAdapter)).fromJson(reader, customScalarAdapters)
                6 -> videoUrl = Adapters.i.fromJson(reader, customScalarAdapters)
                7 -> button = Adapters.b(Adapters.c(UrlTextAdapter)).fromJson(reader, customScalarAdapters)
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
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.OnPromotionBannerDeck
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.OnPromotionBannerDeck
    ) {
        with(value) {
            writer.W0("header")
            Adapters.i.toJson(writer, customScalarAdapters, header)
            writer.W0("synopsis")
            Adapters.i.toJson(writer, customScalarAdapters, synopsis)
            writer.W0("body")
            Adapters.i.toJson(writer, customScalarAdapters, body)
            writer.W0("textColor")
            Adapters.i.toJson(writer, customScalarAdapters, textColor)
            writer.W0("label")
            Adapters.b(Adapters.c(TextColorAdapter)).toJson(writer, customScalarAdapters, label)
            writer.W0("background")
            Adapters.b(Adapters.c(ImageColorAdapter)).toJson(writer, customScalarAdapters, background)
            writer.W0("videoUrl")
            Adapters.i.toJson(writer, customScalarAdapters, videoUrl)
            writer.W0("button")
            Adapters.b(Adapters.c(UrlTextAdapter)).toJson(writer, customScalarAdapters, button)
        }
    }
}
