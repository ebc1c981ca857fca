package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Maps a program-typed object as __typename plus the ProgramFragmentResponseAdapter fragment fields, all in one
 * JSON object.
 */
object TypedEdgeAdapter : Adapter<EntityReflectedFragment.OnProgram> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      `value`: EntityReflectedFragment.OnProgram) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)

    // The fragment fields continue the same object, so no name is written first.
    ProgramFragmentResponseAdapter.toJson(writer, customScalarAdapters, `value`.programFragment)
  }

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityReflectedFragment.OnProgram {
    var typename: String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Goes back to the object's start so ProgramFragmentResponseAdapter sees every field. The reader must support
    // rewinding.
    reader.rewind()
    val programFragment = ProgramFragmentResponseAdapter.fromJson(reader,customScalarAdapters)

    // typename!! throws if __typename was absent.
    return EntityReflectedFragment.OnProgram(
            __typename = typename!!,
            programFragment = programFragment
    )
  }
}
