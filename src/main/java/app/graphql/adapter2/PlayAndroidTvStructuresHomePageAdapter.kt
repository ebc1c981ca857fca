/*
 * Converts Page2 of PlayAndroidTvStructuresHomeQuery, which holds an optional structures object,
 * to and from JSON. It sits between PlayAndroidTvStructuresHomeDataAdapter, which calls it for
 * 'page', and PlayAndroidTvStructuresHomeStructuresAdapter, which it calls for 'structures'.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresHomeQuery.Page2
import app.query.PlayAndroidTvStructuresHomeQuery.Structures
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvStructuresHomePageAdapter : Adapter<Page2> {
  private val RESPONSE_NAMES = listOf(
    "structures"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Page2 {
    var structures: Structures? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Unbuffered obj() is enough because the structures adapter reads forward once. A missing
        // or null 'structures' leaves Page2.structures null.
        0 -> structures = PlayAndroidTvStructuresHomeStructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return Page2(structures)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: Page2) {
    // The field is written into an object the caller has already begun.
    writer.name("structures")
    PlayAndroidTvStructuresHomeStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
  }
}
