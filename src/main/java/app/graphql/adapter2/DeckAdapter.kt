/*
 * Reads and writes OnDetailsPageTopDeck, whose only field "deck" is parsed as an object by
 * InfoPageAdapter and must be present.
 */
package app.graphql.adapter2

import app.query.DetailsPageQuery.DeckFields
import app.query.DetailsPageQuery.OnDetailsPageTopDeck
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

internal object DeckAdapter : Adapter<OnDetailsPageTopDeck> {

  private val RESPONSE_NAMES = listOf(
      "deck"
      )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) : OnDetailsPageTopDeck {
    var deck : DeckFields? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A later duplicate "deck" key would overwrite the value read earlier.
        0 -> deck = InfoPageAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // deck!! throws NullPointerException when no "deck" key was read, because the loop then leaves
    // deck null.
    return OnDetailsPageTopDeck(
        deck = deck!!
        )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      value: OnDetailsPageTopDeck) {
    writer.name("deck")
    InfoPageAdapter.obj().toJson(writer, customScalarAdapters, value.deck)
  }
}
