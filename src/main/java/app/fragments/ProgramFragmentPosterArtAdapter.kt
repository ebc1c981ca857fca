/*
 * Converts a program's posterArt object between JSON and ProgramFragment.PosterArt, whose nodes
 * list holds ProgramFragment.Node1 items read and written by TypenameEntityAdapter.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ProgramFragmentPosterArtAdapter : Adapter<ProgramFragment.PosterArt> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "nodes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.PosterArt {
    var nodes: List<ProgramFragment.Node1?>? = null
    nodes@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers each element so that TypenameEntityAdapter can rewind within it.
        // nullable() allows null elements, and the outer nullable() allows a null list. Both
        // "nodes": null and a missing key give null.
        0 -> nodes = TypenameEntityAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break@nodes
      }
    }

    return ProgramFragment.PosterArt(
      nodes = nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ProgramFragment.PosterArt) {
    writer.name("nodes")
    TypenameEntityAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }

  const val VERSION: Int = 8
}
