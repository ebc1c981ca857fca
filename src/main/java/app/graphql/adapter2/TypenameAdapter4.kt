package app.graphql.adapter2

import app.fragments.ContentItemAdapter2
import app.query.PlayAndroidTvRelatedQuery.Node
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import jsonio.ResponseWriter

object TypenameAdapter4 : Adapter<Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node {
    var _typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = Adapters.a.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // __typename is collected before the fragment fields, and reader.l() always runs between the
    // two, so the fragment adapter reads from the same object after the typename loop ends.
    reader.l()
    val shallowEntityFragment = ContentItemAdapter2.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! throw NullPointerException, after the fragment has already
    // been read.
    return Node(
      typename = _typename!!,
      shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun toJson(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writeTypename(writer, customScalarAdapters, value)
  }

  fun writeTypename(
    writer: ResponseWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Node,
  ) {
    writer.name("__typename")
    Adapters.a.toJson(writer, customScalarAdapters, value.typename)
    // The fragment's fields go into the same object right after __typename, with no key of their
    // own.
    ContentItemAdapter2.write(writer, customScalarAdapters, value.shallowEntityFragment)
  }
}
