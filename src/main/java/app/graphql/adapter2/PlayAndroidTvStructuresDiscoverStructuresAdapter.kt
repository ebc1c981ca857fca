/*
 * Reads and writes the discover query's Structures object. Its only field is a required "nodes"
 * list, and StructureTypeNameAdapter parses each element of that list.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvStructuresDiscoverQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayAndroidTvStructuresDiscoverStructuresAdapter : Adapter<PlayAndroidTvStructuresDiscoverQuery.Structures> {
  private val RESPONSE_NAMES: List<String> = listOf(
      "nodes"
  )
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : PlayAndroidTvStructuresDiscoverQuery.Structures {
    var nodes: List<PlayAndroidTvStructuresDiscoverQuery.Node?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each node so that its adapter can read it again. nullable() applies to
        // the elements only, because the list itself has no outer nullable().
        0 -> nodes = StructureTypeNameAdapter.obj(true).nullable().list().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    // If "nodes" never matched, nodes is still null and the !! throws NullPointerException, so a
    // response without the key fails here.
    return PlayAndroidTvStructuresDiscoverQuery.Structures(
      nodes = nodes!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayAndroidTvStructuresDiscoverQuery.Structures
  ) {
    writer.name("nodes")
    StructureTypeNameAdapter.obj(true).nullable().list()
        .toJson(writer, customScalarAdapters, value.nodes)
  }
}
