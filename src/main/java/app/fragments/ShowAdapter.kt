/*
 * Parses and writes ShallowSeriesFragment, whose series fields share one JSON object with an
 * entity fragment. fromJson fills five named fields, then rewinds so EntityFragmentResponseAdapter
 * can read the same object for the entity data. toJson writes the five fields in a fixed order and
 * lets that adapter add its own fields to the same object. Only __typename is required, and the
 * other four may be absent or null.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ShowAdapter : Adapter<ShallowSeriesFragment> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename",
    "contentProvider",
    "categories",
    "genres",
    "teaser"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment {
    var typename: String? = null
    var contentProvider: ShallowSeriesFragment.ContentProvider2? = null
    var categories: ShallowSeriesFragment.Categories? = null
    var genres: ShallowSeriesFragment.Genres? = null
    var teaser: ShallowSeriesFragment.Teaser? = null

    while(true) {
      // selectName gives the key's position in RESPONSE_NAMES, so "genres" yields 3 and goes to
      // the genres branch. The list order and the branch numbers must stay in step.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> contentProvider = GuidAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> categories = ShallowSeriesFragmentCategoriesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        3 -> genres = ShallowSeriesFragmentGenresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> teaser = ShallowSeriesFragmentTeaserAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment reads the same object again from its start.
    reader.rewind()
    // This has to run after the loop and the rewind, because the loop has already used up the
    // object's keys. EntityFragmentResponseAdapter then starts again from the first key, including
    // the keys this loop already read.
    val entityFragment = EntityFragmentResponseAdapter.fromJson(reader, customScalarAdapters)

    return ShallowSeriesFragment(
      __typename = typename!!,
      contentProvider = contentProvider,
      categories = categories,
      genres = genres,
      teaser = teaser,
      entityFragment = entityFragment
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ShallowSeriesFragment,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    writer.name("contentProvider")
    GuidAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contentProvider)

    writer.name("categories")
    ShallowSeriesFragmentCategoriesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.categories)

    writer.name("genres")
    ShallowSeriesFragmentGenresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.genres)

    writer.name("teaser")
    ShallowSeriesFragmentTeaserAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.teaser)

    EntityFragmentResponseAdapter.toJson(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = value.entityFragment,
    )
  }
}
