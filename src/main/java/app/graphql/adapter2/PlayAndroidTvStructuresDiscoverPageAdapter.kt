/*
 * Converts the discover query's Page2 object to and from JSON. Its only field is structures, which
 * is passed to PlayAndroidTvStructuresDiscoverStructuresAdapter, wrapped as a nullable object and
 * not buffered.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresDiscoverQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvStructuresDiscoverPageAdapter : Adapter<PlayAndroidTvStructuresDiscoverQuery.Page2> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "structures"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayAndroidTvStructuresDiscoverQuery.Page2 {
    var structures: PlayAndroidTvStructuresDiscoverQuery.Structures? = null
    while (true) {
      // selectName gives 0 only for "structures", and any other result ends the loop. A missing
      // key and an explicit JSON null both leave structures null.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> structures = PlayAndroidTvStructuresDiscoverStructuresAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return PlayAndroidTvStructuresDiscoverQuery.Page2(
      structures = structures
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresDiscoverQuery.Page2
  ) {
    // The key is always written, so a null structures comes out as "structures": null rather than
    // being left out.
    writer.name("structures")
    PlayAndroidTvStructuresDiscoverStructuresAdapter.obj().nullable()
        .toJson(writer, customScalarAdapters, value.structures)
  }
}
