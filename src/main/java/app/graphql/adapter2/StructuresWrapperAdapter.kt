/*
 * Converts PlayAndroidTvStructuresPageQuery.Page2 to and from JSON. It handles the one field
 * "structures" and in both directions hands the object inside to
 * PlayAndroidTvStructuresPageStructuresAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.json.JsonReader

internal object StructuresWrapperAdapter : Adapter<PlayAndroidTvStructuresPageQuery.Page2> {
  /**
   * selectName returns the position in this list, so index 0 in fromJson means "structures".
   */
  private val RESPONSE_NAMES = listOf("structures")

  /**
   * Reads only "structures". If it is missing, Page2 gets null structures with no error, but
   * PlayAndroidTvStructuresPageStructuresAdapter throws when its own "nodes" is missing.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayAndroidTvStructuresPageQuery.Page2 {
    var structures: PlayAndroidTvStructuresPageQuery.Structures? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A JSON null here gives null structures through nullable(), without calling the nested
        // adapter.
        0 -> structures = PlayAndroidTvStructuresPageStructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresPageQuery.Page2(
        structures = structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresPageQuery.Page2,
  ) {
    // The key is always written, and a null value.structures is written as JSON null.
    writer.name("structures")
    PlayAndroidTvStructuresPageStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
  }
}
