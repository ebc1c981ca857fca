package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object TypenameRefAdapter : Adapter<MovieFragment.ContentProvider2> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  /**
   * Reads __typename, then ContentProviderFragmentResponseAdapter parses the rest of the same object into
   * contentProviderFragment. A missing __typename throws NullPointerException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MovieFragment.ContentProvider2 {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // This must stay between the typename loop and ContentProviderFragmentResponseAdapter, which continues on the same
    // reader.
    reader.rewind()
    val contentProviderFragment = ContentProviderFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    return MovieFragment.ContentProvider2(
      __typename = __typename!!,
      contentProviderFragment = contentProviderFragment
    )
  }

  /**
   * ContentProviderFragmentResponseAdapter writes its fields into the same object right after __typename.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: MovieFragment.ContentProvider2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentProviderFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
  }
}
