/*
 * Converts a banner deck between JSON and BannersQuery.Deck2. It reads __typename, id and
 * position. When the typename satisfies PromotionBannerDeck, it rewinds and hands the same object
 * to ContentBlockAdapter for the inline fragment. Writing emits the three scalars and then the
 * fragment's fields into the same object when one was parsed.
 */
package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object PromotionBannerDeckAdapter : Adapter<BannersQuery.Deck2> {
    private val fieldNames = listOf("__typename", "id", "position")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Deck2 {
        var typename: String? = null
        var id: String? = null
        var position: Int? = null
        var onPromotionBannerDeck: BannersQuery.OnPromotionBannerDeck? = null

        while (true) {
            // Indexes follow fieldNames: 0 is __typename, 1 is id and 2 is position. Any other
            // result ends the scan.
            when (reader.selectName(fieldNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> position = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing __typename throws IllegalStateException before the type test, which cannot run
        // without it.
        check(typename != null) { "__typename was not found" }
        // possibleTypes with the query variables decides whether the fragment applies. Any other
        // typename leaves onPromotionBannerDeck null.
        if (possibleTypes("PromotionBannerDeck").evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // Rewinding lets ContentBlockAdapter read the whole object, including fields already
            // consumed above.
            reader.rewind()
            onPromotionBannerDeck = ContentBlockAdapter.fromJson(reader, customScalarAdapters)
        }

        // id!! throws NullPointerException if id was absent, while position may stay null.
        return BannersQuery.Deck2(
            __typename = typename,
            id = id!!,
            position = position,
            onPromotionBannerDeck = onPromotionBannerDeck
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.Deck2
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("position")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.position)

        // The fragment writes into the current object, so its fields follow position without a
        // nested key.
        if (value.onPromotionBannerDeck != null) {
            ContentBlockAdapter.toJson(writer, customScalarAdapters, value.onPromotionBannerDeck)
        }
    }
}
