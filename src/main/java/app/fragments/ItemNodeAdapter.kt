/*
 * Reads and writes EpisodeFragment.Teaser, which holds the __typename of a teaser object plus an
 * entity-teaser fragment taken from the same object. fromJson collects __typename, rewinds, and
 * has EntityTeaserFragmentAdapter parse the object from its start. toJson writes __typename and
 * lets that adapter write its own fields beside it.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemNodeAdapter : Adapter<EpisodeFragment.Teaser> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpisodeFragment.Teaser {
    var typename: kotlin.String? = null

    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    val entityTeaserFragment = EntityTeaserFragmentAdapter.fromJson(reader, customScalarAdapters)

    // The !! throws NullPointerException if the JSON had no __typename key.
    return EpisodeFragment.Teaser(
      __typename = typename!!,
      entityTeaserFragment = entityTeaserFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: EpisodeFragment.Teaser,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // The fragment writes into the object that is already open, with no key of its own, so its
    // fields sit beside __typename.
    EntityTeaserFragmentAdapter.toJson(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = value.entityTeaserFragment,
    )
  }
}
