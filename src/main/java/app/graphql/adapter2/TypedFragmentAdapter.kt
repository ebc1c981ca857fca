package app.graphql.adapter2

import app.fragments.StructureExtendedAdapter
import app.query.PlayAndroidTvStructuresPageQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object TypedFragmentAdapter : b_2<PlayAndroidTvStructuresPageQuery.Node> {
  private val RESPONSE_NAMES = listOf("__typename")

  /**
   * __typename is required. Without it, the !! below throws NullPointerException.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayAndroidTvStructuresPageQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Keep this call between the typename loop and the fragment read, because both reads share
    // this reader.
    reader.l()
    val structureExtendedFragment = StructureExtendedAdapter.a(reader, customScalarAdapters)
    return PlayAndroidTvStructuresPageQuery.Node(
        __typename = typename!!,
        structureExtendedFragment = structureExtendedFragment
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvStructuresPageQuery.Node,
  ) {
    writer.W0("__typename")
    d_2.a.b(writer, customScalarAdapters, value.__typename)
    // The fragment's fields have no key of their own. They go into the same object right after
    // __typename.
    StructureExtendedAdapter.toJson(writer, customScalarAdapters,
        value.structureExtendedFragment)
  }
}
