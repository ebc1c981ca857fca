package app.graphql.adapter2

import app.fragments.ContentItemAdapter2
import app.query.PlayAndroidTvSearchQuery
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

internal object TypenameWrapperAdapter : b_2<PlayAndroidTvSearchQuery.Node> {
  private val RESPONSE_NAMES = listOf("__typename")

  /**
   * A missing __typename makes the !! below throw NullPointerException.
   */
  override fun a(reader: JsonReader, customScalarAdapters: n_2):
      PlayAndroidTvSearchQuery.Node {
    var typename: String? = null
    while (true) {
      when (reader.M0(RESPONSE_NAMES)) {
        0 -> typename = d_2.a.a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Keep this call between the typename loop and ContentItemAdapter2's read, which continues on
    // the same reader.
    reader.l()
    val shallowEntityFragment =
        ContentItemAdapter2.a(reader, customScalarAdapters)
    return PlayAndroidTvSearchQuery.Node(
        __typename = typename!!,
        shallowEntityFragment = shallowEntityFragment
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: PlayAndroidTvSearchQuery.Node,
  ) {
    writer.W0("__typename")
    d_2.a.b(writer, customScalarAdapters, value.__typename)
    // The fragment's fields go into the same object right after __typename, with no key of their
    // own.
    ContentItemAdapter2.write(writer, customScalarAdapters, value.shallowEntityFragment)
  }
}
