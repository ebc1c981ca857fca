/*
 * Converts MovieFragment.Genres to and from JSON, whose only field, nodes, is a nullable list of
 * nullable strings. Both directions use the same composed adapter, so a null list and null
 * elements round-trip unchanged.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object EpgEntriesAdapter : Adapter<MovieFragment.Genres> {

   override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MovieFragment.Genres) {
      writer.run {
         name("nodes")
         NullableStringAdapter.list().nullable().toJson(this, customScalarAdapters, value.nodes)
      }
   }

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.Genres {
      val nodes = reader.run {
         var _nodes : List<String?>? = null
         while (true) {
            // The loop ends at the first selectName result other than 0, and _nodes stays null if
            // "nodes" never appeared.
            when (reader.selectName(NODES_FIELD)) {
               0 -> _nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
               else -> break
            }
         }
         _nodes

      }

      return MovieFragment.Genres(nodes = nodes,
      )
   }

   private val NODES_FIELD = listOf("nodes",)
}
