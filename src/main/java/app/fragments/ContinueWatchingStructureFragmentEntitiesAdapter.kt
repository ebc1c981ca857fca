/*
 * Converts the Entities wrapper of ContinueWatchingStructureFragment, whose single nodes field is
 * a nullable list of nullable nodes. Each node goes to
 * ContinueWatchingStructureFragmentEntitiesNodeAdapter inside a buffered obj(true). That adapter
 * needs the buffer because it rewinds the reader to read one node several times.
 */
package app.fragments

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContinueWatchingStructureFragmentEntitiesAdapter : Adapter<ContinueWatchingStructureFragment.Entities> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureFragment.Entities {
    var nodes: List<ContinueWatchingStructureFragment.Node?>? = null
    while (true) {
      // Only index 0 is known; the -1 at the end of the object breaks out, leaving nodes null if
      // the key never came.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> nodes =
            ContinueWatchingStructureFragmentEntitiesNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ContinueWatchingStructureFragment.Entities(nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContinueWatchingStructureFragment.Entities,
  ) {
    writer.name("nodes")
    ContinueWatchingStructureFragmentEntitiesNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
