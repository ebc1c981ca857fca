package app.data.adapter

import app.data.adapter.SeriesFragment.Categories
import app.data.adapter.SeriesFragment.ContentProvider2
import app.data.adapter.SeriesFragment.Episodes
import app.data.adapter.SeriesFragment.Genres
import app.data.adapter.SeriesFragment.ParentalGuidance2
import app.data.adapter.SeriesFragment.Seasons
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.n_2

object ShowAdapter : b_2<SeriesFragment> {

  /**
   * Each name's position in this list is its branch number in the when below. Adding, removing or
   * reordering names means renumbering those branches to match.
   */
  private val FIELD_NAMES: List<String> = listOf("__typename", "synopsis", "firstPublicationDate",
      "seasons", "episodes", "categories", "genres", "tags", "contentProvider",
      "parentalGuidance")

  override fun a(reader: JsonReader, customScalarAdapters: n_2): SeriesFragment {
    var __typename: String? = null
    var synopsis: String? = null
    var firstPublicationDate: Double? = null
    var seasons: Seasons? = null
    var episodes: Episodes? = null
    var categories: Categories? = null
    var genres: Genres? = null
    var tags: List<String?>? = null
    var contentProvider: ContentProvider2? = null
    var parentalGuidance: ParentalGuidance2? = null

    while (true) {
      when (reader.M0(FIELD_NAMES)) {
        0 -> __typename = d_2.a.a(reader, customScalarAdapters)
        1 -> synopsis = d_2.i.a(reader, customScalarAdapters)
        2 -> firstPublicationDate = d_2.j.a(reader, customScalarAdapters)
        3 -> seasons = d_2.b(d_2.c(SeasonsAdapter)).a(reader, customScalarAdapters)
        4 -> episodes = d_2.b(d_2.c(NodesListAdapter)).a(reader, customScalarAdapters)
        5 -> categories = d_2.b(d_2.c(CategoriesAdapter2)).a(reader, customScalarAdapters)
        6 -> genres = d_2.b(d_2.c(ItemsPageAdapter)).a(reader, customScalarAdapters)
        7 -> tags =
            d_2.b(d_2.a(d_2.i)).a(reader, customScalarAdapters)
        8 -> contentProvider =
            d_2.b(d_2.c(ItemRefAdapter, true)).a(reader, customScalarAdapters)
        9 -> parentalGuidance =
            d_2.b(d_2.c(ItemMetaAdapter, true)).a(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment adapter reads the same object again
    reader.l()
    // The fragment is parsed only after the loop has consumed every listed field, so both reads
    // cover the same object.
    val entityFragment = MediaItemAdapter2.a(reader, customScalarAdapters)

    // Only __typename is required, and !! throws if it was absent. An object with nothing but
    // __typename yields null for every other field here.
    return SeriesFragment(
      __typename = __typename!!,
      synopsis = synopsis,
      firstPublicationDate = firstPublicationDate,
      seasons = seasons,
      episodes = episodes,
      categories = categories,
      genres = genres,
      tags = tags,
      contentProvider = contentProvider,
      parentalGuidance = parentalGuidance,
      entityFragment = entityFragment
    )
  }

  override fun b(
    writer: E1.d_2,
    customScalarAdapters: n_2,
    `value`: SeriesFragment
  ) {
    writer.W0("__typename")
    d_2.a.b(writer, customScalarAdapters, value.__typename)
    writer.W0("synopsis")
    d_2.i.b(writer, customScalarAdapters, value.synopsis)
    writer.W0("firstPublicationDate")
    d_2.j.b(writer, customScalarAdapters, value.firstPublicationDate)
    writer.W0("seasons")
    d_2.b(d_2.c(SeasonsAdapter)).b(writer, customScalarAdapters, value.seasons)
    writer.W0("episodes")
    d_2.b(d_2.c(NodesListAdapter)).b(writer, customScalarAdapters, value.episodes)
    writer.W0("categories")
    d_2.b(d_2.c(CategoriesAdapter2)).b(writer, customScalarAdapters, value.categories)
    writer.W0("genres")
    d_2.b(d_2.c(ItemsPageAdapter)).b(writer, customScalarAdapters,
        value.genres)
    writer.W0("tags")
    d_2.b(d_2.a(d_2.i)).b(writer, customScalarAdapters,
        value.tags)
    writer.W0("contentProvider")
    d_2.b(d_2.c(ItemRefAdapter, true)).b(writer,
        customScalarAdapters, value.contentProvider)
    writer.W0("parentalGuidance")
    d_2.b(d_2.c(ItemMetaAdapter, true)).b(writer, customScalarAdapters, value.parentalGuidance)
    // Fragment fields are written last, with no key of their own, into the same object after
    // parentalGuidance.
    MediaItemAdapter2.b(writer, customScalarAdapters, value.entityFragment)
  }
}
