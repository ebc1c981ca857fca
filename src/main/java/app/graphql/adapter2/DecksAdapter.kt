/*
 * Reads and writes BannersQuery.PromotionPage, whose single field is an optional list of decks.
 * Each list element goes through PromotionBannerDeckAdapter wrapped as
 * obj(true).list().nullable(), and write emits the same "decks" key that fromJson looks for.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object DecksAdapter : Adapter<BannersQuery.PromotionPage> {
    private val RESPONSE_NAMES = listOf("decks")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.PromotionPage {
        var decks: List<BannersQuery.Deck2>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The chain reads from the outside in: nullable() lets "decks" be null, list()
                // walks the array, and obj(true) wraps each element as an object; a missing key
                // leaves decks null.
                0 -> decks = PromotionBannerDeckAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return BannersQuery.PromotionPage(
          decks = decks,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.PromotionPage
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.PromotionPage
    ) {
        with(value) {
            writer.name("decks")
            PromotionBannerDeckAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, decks)
        }
    }
}
