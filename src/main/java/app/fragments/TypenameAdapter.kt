/*
 * Reads and writes EpisodeFragment.ContentProvider2. fromJson picks out only __typename, rewinds,
 * and has ContentProviderFragmentResponseAdapter read the embedded fragment from the whole object.
 * toJson writes __typename and then lets that adapter add its fields to the same object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameAdapter : Adapter<EpisodeFragment.ContentProvider2> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.ContentProvider2 {
    var typename: String? = null
    var contentProviderFragment: ContentProviderFragment? = null

    // Only index 0 is listed, so any other result from selectName ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Rewind so ContentProviderFragmentResponseAdapter can read this object again from its start, including __typename.
    reader.rewind()
    // try all fragments without typeNames
    contentProviderFragment = ContentProviderFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws NullPointerException when the object had no __typename key, so that key is
    // required even though the fragment is read separately.
    return EpisodeFragment.ContentProvider2(
            __typename = typename!!,
            contentProviderFragment = contentProviderFragment

    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpisodeFragment.ContentProvider2) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ContentProviderFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
  }
}
