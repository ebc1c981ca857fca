package app.graphql.adapter2

import app.fragments.EpgFragmentResponseAdapter
import app.query.TvBroadcastsQuery.Node1
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object TypenameObjectAdapter : Adapter<Node1> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
  )

  /**
   * Reads the node once for __typename, then rewinds and lets EpgFragmentResponseAdapter read the same
   * fields. This needs the buffering from obj(true).
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Node1 {
    var _typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Read the same object again for the fragment's fields
    reader.rewind()
    val epgFragment = EpgFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    // The check runs after the fragment read. An object without __typename still throws
    // NullPointerException here.
    val typename = _typename!!

    return Node1(
      __typename = typename,
      epgFragment = epgFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Node1) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment's fields are written flat into this object after __typename, not nested.
    EpgFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.epgFragment)
  }
}
