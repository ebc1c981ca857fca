/*
 * Builds one ContinueWatchingStructureFragment.Node by reading a single JSON object up to three
 * times. The first pass finds __typename and the second goes through
 * ShallowEntityFragmentResponseAdapter. A third pass through ProgressableFragmentAdapter happens
 * only when the type name is Episode, Media, Movie or Program. Each later pass begins with
 * reader.rewind(), so the object must come from a reader that can go back. toJson writes the type
 * name and then both fragments' fields into the same object, skipping the progressable part when
 * it is null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContinueWatchingStructureFragmentEntitiesNodeAdapter : Adapter<ContinueWatchingStructureFragment.Node> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContinueWatchingStructureFragment.Node {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // A missing __typename fails here with an IllegalStateException carrying this message, before
    // any fragment is read.
    checkNotNull(typename) {
      "__typename was not found"
    }
    reader.rewind()
    val shallowEntityFragment = ShallowEntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
    // The progressable fragment only applies to these concrete types
    val progressableFragment =
        if (possibleTypes("Episode", "Media", "Movie", "Program").evaluate(
        customScalarAdapters.adapterContext.variables(), typename, customScalarAdapters.adapterContext, null)) {
      // Rewinding again is needed because the shallow fragment pass left the reader at the end of
      // the object. A node typed Series, for example, skips this branch and gets a null
      // progressableFragment.
      reader.rewind()
      ProgressableFragmentAdapter.fromJson(reader, customScalarAdapters)
    } else {
      null
    }
    return ContinueWatchingStructureFragment.Node(__typename = typename, shallowEntityFragment = shallowEntityFragment,
        progressableFragment = progressableFragment)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContinueWatchingStructureFragment.Node,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ShallowEntityFragmentResponseAdapter.toJson(writer, customScalarAdapters,
        value.shallowEntityFragment)

    // Writing nothing for a null fragment mirrors fromJson, where types outside the four listed
    // never get one.
    if (value.progressableFragment != null) {
      ProgressableFragmentAdapter.toJson(writer, customScalarAdapters, value.progressableFragment)
    }

  }
}
