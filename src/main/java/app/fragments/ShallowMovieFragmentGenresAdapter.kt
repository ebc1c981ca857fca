/*
 * Converts ShallowMovieFragment.Genres to and from JSON; its one field, nodes, is a nullable list
 * whose items may also be null. Neither method opens or closes the object itself, so both run
 * inside an object the caller has begun, such as through obj().
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable

object ShallowMovieFragmentGenresAdapter : Adapter<ShallowMovieFragment.Genres> {
  private val FIELD_NAMES: List<String> = listOf("nodes")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowMovieFragment.Genres {
    var nodes: List<String?>? = null
    while (true) {
      // A missing nodes key leaves the list null, just as an explicit JSON null does; the loop
      // ends when selectName reports no further listed key.
      when (reader.selectName(FIELD_NAMES)) {
        0 ->
            nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ShallowMovieFragment.Genres(nodes = nodes)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowMovieFragment.Genres,
  ) {
    writer.name("nodes")
    NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
  }
}
