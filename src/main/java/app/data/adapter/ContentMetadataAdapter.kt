/*
 * Apollo adapter for a shallow series object, built from several passes over the same JSON object.
 * The main loop takes the five own fields, and the reader is then rewound twice so that
 * PlayerEntityFragmentAdapter and TagsFragmentAdapter each read the object from its start. The
 * nested ContentProvider and ParentalGuidance adapters repeat this pattern one level down, while
 * Categories and Genres just read a nodes list. write mirrors this: it writes the own fields by
 * name, then adds both fragments' fields flat into the same object.
 */
package app.data.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

/**
 * Reads shallowSeriesFragment: its own fields, then entityFragment and tagsFragment from the same
 * object.
 */
object ContentMetadataAdapter : Adapter<ShallowSeriesFragment> {
  /**
   * Order must match the when branches in fromJson: index 0 is __typename and index 4 is genres.
   */
  private val FIELD_NAMES = listOf("__typename", "contentProvider", "parentalGuidance", "categories", "genres")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment {
    var typename: String? = null
    var contentProvider: ShallowSeriesFragment.ContentProvider? = null
    var parentalGuidance: ShallowSeriesFragment.ParentalGuidance? = null
    var categories: ShallowSeriesFragment.Categories? = null
    var genres: ShallowSeriesFragment.Genres? = null

    // Fields may come in any order. The loop ends on any result other than 0 to 4, and a field
    // that never shows up stays null.
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers this nested object because ContentProvider rewinds inside it.
        // Categories and Genres do not rewind and use plain obj().
        1 -> contentProvider = ContentProvider.obj(true).nullable().fromJson(reader, customScalarAdapters)
        2 -> parentalGuidance = ParentalGuidance.obj(true).nullable().fromJson(reader, customScalarAdapters)
        3 -> categories = Categories.obj().nullable().fromJson(reader, customScalarAdapters)
        4 -> genres = Genres.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Each fragment adapter must start at the top of the object, and the second rewind undoes the
    // first fragment's read.
    reader.rewind()
    val entityFragment = PlayerEntityFragmentAdapter.fromJson(reader, customScalarAdapters)
    reader.rewind()
    val tagsFragment = TagsFragmentAdapter.fromJson(reader, customScalarAdapters)

    // Only __typename is required; if it was absent, typename!! throws after both fragments have
    // been read.
    return ShallowSeriesFragment(
      __typename = typename!!,
      contentProvider = contentProvider,
      parentalGuidance = parentalGuidance,
      categories = categories,
      genres = genres,
      entityFragment = entityFragment,
      tagsFragment = tagsFragment
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment) {
    write(writer, customScalarAdapters, value)
  }

  /**
   * Writes into an object the caller has already opened.
   */
  fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // Each field is written even when null, as JSON null through the nullable adapters.
    writer.name("contentProvider")
    ContentProvider.obj(true).nullable().toJson(writer, customScalarAdapters, value.contentProvider)
    writer.name("parentalGuidance")
    ParentalGuidance.obj(true).nullable().toJson(writer, customScalarAdapters, value.parentalGuidance)
    writer.name("categories")
    Categories.obj().nullable().toJson(writer, customScalarAdapters, value.categories)
    writer.name("genres")
    Genres.obj().nullable().toJson(writer, customScalarAdapters, value.genres)
    // The two fragments write their fields into this same object without a name, so their keys sit
    // beside the five written above.
    PlayerEntityFragmentAdapter.toJson(writer, customScalarAdapters, value.entityFragment)
    TagsFragmentAdapter.toJson(writer, customScalarAdapters, value.tagsFragment)
  }

  /**
   * Reads __typename, rewinds, and lets GuidTitleBroadcastAdapter parse the same object as the
   * contentProviderFragment.
   */
  object ContentProvider : Adapter<ShallowSeriesFragment.ContentProvider> {
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.ContentProvider {
      var typename: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // This works because the outer obj(true) buffered this object, so the reader can go back to
      // its start.
      reader.rewind()
      val contentProviderFragment = GuidTitleBroadcastAdapter.fromJson(reader, customScalarAdapters)
      // A provider object without __typename makes typename!! throw, which fails the whole series
      // read.
      return ShallowSeriesFragment.ContentProvider(
        __typename = typename!!,
        contentProviderFragment = contentProviderFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment.ContentProvider) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      GuidTitleBroadcastAdapter.toJson(writer, customScalarAdapters, value.contentProviderFragment)
    }
  }

  /**
   * Same two-pass shape as ContentProvider, with ParentalGuidanceFragmentAdapter reading the
   * rewound object.
   */
  object ParentalGuidance : Adapter<ShallowSeriesFragment.ParentalGuidance> {
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.ParentalGuidance {
      var typename: String? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      reader.rewind()
      val parentalGuidanceFragment = ParentalGuidanceFragmentAdapter.fromJson(reader, customScalarAdapters)
      // typename!! throws if the guidance object has no __typename.
      return ShallowSeriesFragment.ParentalGuidance(
        __typename = typename!!,
        parentalGuidanceFragment = parentalGuidanceFragment
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment.ParentalGuidance) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      ParentalGuidanceFragmentAdapter.toJson(writer, customScalarAdapters, value.parentalGuidanceFragment)
    }
  }

  /**
   * Holds only a nodes list, where both the list and its items may be null. No rewind is done, so
   * plain obj() is enough for it.
   */
  object Categories : Adapter<ShallowSeriesFragment.Categories> {
    private val FIELD_NAMES = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.Categories {
      var nodes: List<String?>? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // An object without nodes gives Categories(nodes = null) rather than an error.
      return ShallowSeriesFragment.Categories(nodes = nodes)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment.Categories) {
      writer.name("nodes")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }

  /**
   * Same shape as Categories: a nullable nodes list of nullable strings.
   */
  object Genres : Adapter<ShallowSeriesFragment.Genres> {
    private val FIELD_NAMES = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowSeriesFragment.Genres {
      var nodes: List<String?>? = null
      while (true) {
        when (reader.selectName(FIELD_NAMES)) {
          0 -> nodes = NullableStringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return ShallowSeriesFragment.Genres(nodes = nodes)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowSeriesFragment.Genres) {
      writer.name("nodes")
      NullableStringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }
  }
}
