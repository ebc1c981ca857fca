/*
 * Reads and writes PlayAndroidTvRelatedQuery.Node: a required __typename plus
 * shallowEntityFragment, which ShallowEntityFragmentResponseAdapter parses from the same JSON
 * object. fromJson scans for __typename, rewinds, and lets the fragment adapter read the object
 * again. toJson delegates to writeTypename, which writes both the typename and the fragment's
 * fields.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.fragments.ShallowEntityFragmentResponseAdapter
import app.query.PlayAndroidTvRelatedQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PlayAndroidTvRelatedOnEpisodeNodeAdapter : Adapter<Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    // Null until the key is found, and the !! below throws if the object has no __typename.
    var _typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // __typename is collected before the fragment fields, and reader.rewind() always runs between the
    // two, so the fragment adapter reads from the same object after the typename loop ends.
    reader.rewind()
    val shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // __typename!! is evaluated after the fragment has already been parsed, so a Node without
    // __typename fails only at this point, even if its fragment fields were valid.
    return Node(
      __typename = _typename!!,
      shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writeTypename(writer, customScalarAdapters, value)
  }

  /**
   * Despite its name, this also writes the fragment's fields, so calling it on its own emits the
   * whole body of the Node.
   */
  fun writeTypename(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields go into the same open object, next to __typename, mirroring the
    // single-object read in fromJson.
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEntityFragment)
  }
}
