/*
 * Converts OnProgram to and from JSON. __typename is handled here, and DetailsAdapter reads the
 * same JSON object into shallowProgramFragment. Both methods rely on the caller to open and close
 * the object, since neither calls beginObject or endObject.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object TypenameTargetAdapter : Adapter<ShallowEntityFragment.OnProgram> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnProgram {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Rewinds to the start of the current object; without it DetailsAdapter would only see the
    // names left after the __typename loop.
    reader.rewind()
    val fragment = DetailsAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException when __typename was absent, while the DetailsAdapter
    // result is stored as shallowProgramFragment.
    return ShallowEntityFragment.OnProgram(
      __typename = __typename!!,
      shallowProgramFragment = fragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: ShallowEntityFragment.OnProgram) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    DetailsAdapter.toJson(writer, customScalarAdapters, value.shallowProgramFragment)
  }
}
