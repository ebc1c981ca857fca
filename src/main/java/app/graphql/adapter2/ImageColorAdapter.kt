/*
 * Converts a banner background between its JSON object form and BannersQuery.Background2, which
 * holds an optional nested image object and an optional color string. fromJson fills one local per
 * field until no listed name is returned, then builds the value. toJson writes the same two names
 * in a fixed order. Neither method opens or closes the object itself; the obj() wrapper that calls
 * this adapter does that.
 */
package app.graphql.adapter2

import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ImageColorAdapter : Adapter<BannersQuery.Background2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Background2 {
        var _image: BannersQuery.Image2? = null
        var _color: String? = null
        // A key that appears twice overwrites the earlier value, and a missing key leaves its
        // field null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _image = UrlAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                1 -> _color = NullableStringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return BannersQuery.Background2(
            image = _image,
            color = _color
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BannersQuery.Background2) {
        writer.name("image")
        UrlAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.image)
        writer.name("color")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.color)
    }

    /**
     * The indices of this list are the branch numbers in fromJson, so reordering it would swap
     * image and color.
     */
    private val RESPONSE_NAMES: List<String> = listOf("image", "color")
}
