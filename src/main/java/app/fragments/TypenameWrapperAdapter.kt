package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads __typename first, then passes the whole object to ContentProviderFragmentResponseAdapter.
 */
object TypenameWrapperAdapter : Adapter<SeriesFragment.ContentProvider2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeriesFragment.ContentProvider2 {
    var typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    // The fragment adapter reads the same object again from its start
    reader.rewind()
    val contentProviderFragment = ContentProviderFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws NullPointerException when the response has no __typename.
    return SeriesFragment.ContentProvider2(
      __typename = typename!!,
      contentProviderFragment = contentProviderFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: SeriesFragment.ContentProvider2,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // ContentProviderFragmentResponseAdapter writes its fields into the same object, after __typename.
    ContentProviderFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
  }
}
