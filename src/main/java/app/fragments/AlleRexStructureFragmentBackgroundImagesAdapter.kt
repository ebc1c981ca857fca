/*
 * Converts the BackgroundImages object of AlleRexStructureFragment between JSON and its Kotlin
 * class, carrying only its nodes field. Each node goes through TypedNodeAdapter wrapped as a
 * buffered object, a nullable item, a list and a nullable list. toJson uses the same chain, so
 * both directions agree on the shape.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AlleRexStructureFragmentBackgroundImagesAdapter : Adapter<AlleRexStructureFragment.BackgroundImages> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment.BackgroundImages {
    var nodes: List<AlleRexStructureFragment.Node?>? = null
    while (true) {
      // selectName yields 0 for the nodes key and -1 once no listed key is left in the object,
      // which ends the loop; if nodes never appears it stays null.
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> nodes =
            TypedNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader,
                customScalarAdapters)
        else -> break
      }
    }
    return AlleRexStructureFragment.BackgroundImages(
      nodes = nodes
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment.BackgroundImages) {
    // The name is always written, so a null list comes out as a JSON null under nodes.
    writer.name("nodes")
    TypedNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.nodes)
  }

  private val RESPONSE_KEYS: List<String> = listOf(
    "nodes"
  )
}
