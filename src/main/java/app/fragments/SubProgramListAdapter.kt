/*
 * Maps a JSON object with a single nodes array to EntityFragment.Art5 and back.
 * TypedFragmentAdapter handles each array element inside a buffered object wrapper, and reading
 * and writing use the same adapter chain.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SubProgramListAdapter : Adapter<EntityFragment.Art5> {
  private val RESPONSE_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.Art5 {
    var nodes: List<EntityFragment.Node5?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) takes each node in full before TypedFragmentAdapter sees it; a null list and
        // null elements both pass through.
        0 -> nodes =
            TypedFragmentAdapter.obj(true).nullable().list().nullable()
            .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If nodes never appears, Art5 gets null rather than an empty list.
    return EntityFragment.Art5(
        nodes = nodes
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art5,
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EntityFragment.Art5,
  ) {
    writer.name("nodes")
    TypedFragmentAdapter.obj(true).nullable().list().nullable()
        .toJson(writer, customScalarAdapters, value.nodes)
  }
}
