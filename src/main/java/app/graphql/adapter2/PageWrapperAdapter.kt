/*
 * Handles the top-level Data of PlayAndroidTvStructuresMyListQuery, whose single member "page" is
 * an optional object decoded by StructuresAdapter. fromJson returns Data with page null when the
 * key is missing or null. toJson always emits "page" and writes null when there is no page.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresMyListQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PageWrapperAdapter : Adapter<PlayAndroidTvStructuresMyListQuery.Data> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvStructuresMyListQuery.Data {
        var _page: PlayAndroidTvStructuresMyListQuery.Page2? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _page = StructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return PlayAndroidTvStructuresMyListQuery.Data(
            page = _page
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvStructuresMyListQuery.Data) {
        writer.name("page")
        StructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
    }

    /**
     * Only fromJson uses this list; toJson spells the name out, so both must change together if
     * the field is renamed.
     */
    private val RESPONSE_NAMES: List<String> = listOf("page")
}
