/*
 * Maps OnDetailsPage, made of a required string "id" and a required array "decks", between JSON
 * and Kotlin. Each array element is read as an object by TopDeckDetailsAdapter, and toJson writes
 * both keys in the same order as RESPONSE_NAMES.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.Deck2
import app.query.DetailsPageQuery.OnDetailsPage
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

internal object DeckListAdapter : Adapter<OnDetailsPage> {

  /**
   * Each name's position in this list is its case number in fromJson's when, so reordering the
   * list means renumbering the cases.
   */
  private val RESPONSE_NAMES = listOf(
      "id",
      "decks"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : OnDetailsPage {
    var id : String? = null
    var decks : List<Deck2>? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> decks =
            TopDeckDetailsAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // For {"id":"a","decks":[]} this gives OnDetailsPage("a", emptyList()), while a missing key
    // leaves its variable null and the matching !! throws.
    return OnDetailsPage(
        id = id!!,
        decks = decks!!
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: OnDetailsPage) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("decks")
    TopDeckDetailsAdapter.obj(true).list().toJson(writer,
        customScalarAdapters, value.decks)
  }
}
