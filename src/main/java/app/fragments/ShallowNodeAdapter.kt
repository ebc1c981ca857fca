/*
 * Builds a kids continue-watching node from one JSON object that is read up to three times. The
 * first pass finds __typename, and after a rewind the second reads the shallow entity fields.
 * After another rewind, a third pass reads the progressable fields, but only when the type is
 * Episode, Media, Movie or Program. Writing emits __typename and the shallow entity fields into
 * the same object, and adds the progressable fields only when they are present.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ShallowNodeAdapter : Adapter<ContinueWatchingStructureForKidsFragment.Node> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureForKidsFragment.Node {
    var typename: String? = null
    typename@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@typename
      }
    }
    // A missing __typename fails with IllegalStateException, because both the node and the type
    // test below need it.
    check(typename != null) {
      "__typename was not found"
    }

    reader.rewind()
    val shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    var progressableFragment : ProgressableFragment? = null
    // The progressable fragment only applies to these concrete types
    if(possibleTypes("Episode", "Media", "Movie", "Program").evaluate(
        customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      // The shallow entity read consumed the object, so the reader must return to its start once
      // more.
      reader.rewind()
      progressableFragment = ProgressableFragmentAdapter.fromJson(reader, customScalarAdapters)
    }
    return ContinueWatchingStructureForKidsFragment.Node(
      __typename = typename,
      shallowEntityFragment = shallowEntityFragment,
      progressableFragment = progressableFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContinueWatchingStructureForKidsFragment.Node) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEntityFragment)
    // A null fragment adds no fields, so only __typename and the shallow entity fields are
    // written.
    if(value.progressableFragment != null) {
      ProgressableFragmentAdapter.toJson(writer, customScalarAdapters, value.progressableFragment)
    }
  }

  const val VERSION: Int = 8
}
