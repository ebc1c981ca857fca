package app.graphql.adapter2

import E1.d_2
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Promotion page of BannersQuery. Its only field is the list of banner decks.
 */
object DecksAdapter : Adapter<BannersQuery.PromotionPage> {
    private val RESPONSE_NAMES = listOf("decks")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.PromotionPage {
        var decks: List<BannersQuery.OnPromotionBannerDeck>? = null

        // A response without "decks" yields a PromotionPage whose decks is null, not an empty
        // list.
        while (true) {
            when (reader.M0(RESPONSE_NAMES)) {
                // Each list element goes through PromotionBannerDeckAdapter. write builds the same
                // adapter chain, so the two must change together.
                0 -> decks = Adapters.b(Adapters.a(Adapters.c(PromotionBannerDeckAdapter, true))).fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return BannersQuery.PromotionPage(
          decks = decks,
        )
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.PromotionPage
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.PromotionPage
    ) {
        with(value) {
            writer.W0("decks")
            Adapters.b(Adapters.a(Adapters.c(PromotionBannerDeckAdapter, true))).toJson(writer, customScalarAdapters, decks)
        }
    }
}
