/*
 * Converts ShallowMovieFragment.Node1, which holds a url and a type that may each be null, to and
 * from the fields of a JSON object opened by the caller.
 */
package app.fragments

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object ShallowMovieFragmentPosterArtNodeAdapter : Adapter<ShallowMovieFragment.Node1> {
  private val fieldNames = listOf("url", "type")

  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ShallowMovieFragment.Node1 {
    var url: String? = null
    var type: String? = null

    // The loop stops when selectName finds no further listed key; url and type stay null if their
    // keys never appear.
    while (true) {
      when (reader.selectName(fieldNames)) {
        0 -> url = NullableStringAdapter.fromJson(reader , customScalarAdapters)
        1 -> type = NullableStringAdapter.fromJson(reader , customScalarAdapters)
        else -> break
      }
    }

    return ShallowMovieFragment.Node1(
      url = url,
      type = type
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowMovieFragment.Node1
  ) {
    // The keys are written in the order url then type, each as JSON null when the value is null.
    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("type")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.type)
  }
}
