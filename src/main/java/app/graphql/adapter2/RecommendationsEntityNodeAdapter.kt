/*
 * Decodes each entry of the entities list into Node1, pairing its __typename with the fields read
 * by ShallowEntityFragmentResponseAdapter. It depends on RecommendationsEntitiesAdapter wrapping
 * it in obj(true), because that buffer is what lets rewind() replay the object for the fragment.
 */
package app.graphql.adapter2

import app.fragments.ShallowEntityFragmentResponseAdapter
import app.query.RecommendationsQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Response Adapter for an entity node: reads '__typename', then rewinds and reads the
 * fragment fields from the same object.
 */
object RecommendationsEntityNodeAdapter : Adapter<RecommendationsQuery.Node1> {
  /**
   * Only __typename is matched here; other keys are passed over in the first pass and read by the
   * fragment adapter after the rewind.
   */
  val RESPONSE_NAMES = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      RecommendationsQuery.Node1 {
    var _typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> _typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    reader.rewind()
    val _shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // Node1 is built positionally with the typename first. A node without __typename throws
    // NullPointerException at _typename!!.
    return RecommendationsQuery.Node1(
      _typename!!,
      _shallowEntityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: RecommendationsQuery.Node1,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEntityFragment)
  }
}
