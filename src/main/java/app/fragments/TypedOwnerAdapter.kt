package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Maps ContentProvider2 as __typename plus the ContentProviderFragmentResponseAdapter fragment fields, all in one JSON
 * object.
 */
object TypedOwnerAdapter : Adapter<ProgramFragment.ContentProvider> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: ProgramFragment.ContentProvider) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    // ContentProviderFragmentResponseAdapter writes guid, title, broadcast and scalableLogo into this same object.
    ContentProviderFragmentResponseAdapter.toJson(writer, customScalarAdapters, `value`.contentProviderFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ProgramFragment.ContentProvider {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Goes back to the object's start so ContentProviderFragmentResponseAdapter reads its fields from the beginning.
    // The reader must support rewinding.
    reader.rewind()
    val contentProviderFragment = ContentProviderFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    // typename!! throws if __typename was absent.
    return ProgramFragment.ContentProvider(
            __typename = typename!!,
            contentProviderFragment= contentProviderFragment
        )
  }
}
