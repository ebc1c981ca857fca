/*
 * Top-level data adapter for the structure query. It reads the single structure key and hands that
 * object to PlayStructureStructureAdapter. A JSON null and an absent key both leave Data.structure
 * null, because nothing here forces a value.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.json.JsonWriter
import app.query.PlayStructureQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayStructureDataAdapter : Adapter<PlayStructureQuery.Data> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayStructureQuery.Data {
    var structure: PlayStructureQuery.Structure? = null
    // selectName returns -1 once the object has no more keys, which ends the loop. A repeated
    // structure key overwrites the earlier value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> {
          // obj(true) buffers the structure object so PlayStructureStructureAdapter can read it twice, once for
          // __typename and once for the fragment.
          structure = PlayStructureStructureAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        }
        else -> break@loop
      }
    }

    return PlayStructureQuery.Data(
      structure = structure
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayStructureQuery.Data) {
    writer.name("structure")
    PlayStructureStructureAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.structure)
  }

  private val RESPONSE_NAMES = listOf("structure")
  const val STABILITY = 8
}
