package app.fragments

import E1.d_2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object RefWrapperAdapter : Adapter<ShallowEntityFragment.OnSeries> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  /**
   * Reads __typename, then ShowAdapter parses the remaining fields of the same object into
   * shallowSeriesFragment. The !! throws if __typename never appears.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnSeries {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Keep this call between the typename loop and ShowAdapter, which reads on from the same
    // reader.
    reader.l()
    val shallowSeriesFragment = ShowAdapter.fromJson(reader, customScalarAdapters)

    return ShallowEntityFragment.OnSeries(
      __typename = __typename!!,
      shallowSeriesFragment = shallowSeriesFragment
    )
  }

  /**
   * ShowAdapter.writeTyped adds the fragment's fields after __typename in the same object.
   */
  override fun toJson(writer: d_2, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityFragment.OnSeries) {
    writer.W0("__typename")
    Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
    ShowAdapter.writeTyped(writer, customScalarAdapters, value.shallowSeriesFragment)
  }
}
