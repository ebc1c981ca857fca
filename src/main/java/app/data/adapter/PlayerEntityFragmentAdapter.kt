/*
 * Reads and writes the shared entity fragment. Scalar fields go through Apollo's string adapters
 * and EntityTypeAdapter. Art, presentation art, references and the referred block go through their
 * own adapters wrapped in obj(), which opens and closes each nested object. The outer object is
 * not opened here, so the caller frames it. id, art and references are required, and the other
 * eight fields may be absent or null.
 */
package app.data.adapter

import app.graphql.adapter.EntityTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import dk.tv2.player.mobile.type.EntityType

object PlayerEntityFragmentAdapter : Adapter<EntityFragment> {
  /**
   * Each key's index is its branch number in fromJson, so the list and the branches must change
   * together.
   */
  private val RESPONSE_KEYS = listOf("id", "description", "type", "guid", "title", "art",
      "presentationArt", "presentationTitle", "presentationSubtitle", "references", "referred")


  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      EntityFragment {
    var id: String? = null
    var description: String? = null
    var type: EntityType? = null
    var guid: String? = null
    var title: String? = null
    var art: EntityFragment.Art? = null
    var presentationArt: EntityFragment.PresentationArt? = null
    var presentationTitle: String? = null
    var presentationSubtitle: String? = null
    var references: EntityFragment.References2? = null
    var referred: EntityFragment.Referred2? = null
    // selectName gives the index of each listed key it meets; any other result ends the loop and
    // leaves unread fields null.
    while(true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> type = EntityTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        3 -> guid = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        5 -> art = ArtAdapter.obj().fromJson(reader, customScalarAdapters)
        // presentationArt and referred also use nullable(), so a JSON null there gives null rather
        // than being read as an object.
        6 -> presentationArt = PlayerEntityFragmentPresentationArtAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        7 -> presentationTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        8 -> presentationSubtitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        9 -> references = WebOnlyAdapter.obj().fromJson(reader, customScalarAdapters)
        10 -> referred = PlayerEntityFragmentReferredAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The !! on id, art and references throws NullPointerException if the response lacked any of
    // them, so those three keys must be present.
    return EntityFragment(id!!, description, type, guid, title, art!!, presentationArt,
        presentationTitle, presentationSubtitle, references!!, referred)
  }

  /**
   * Writes all eleven keys in RESPONSE_KEYS order, with JSON null for absent optional values.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("type")
    EntityTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.type)
    writer.name("guid")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.guid)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("art")
    ArtAdapter.obj().toJson(writer, customScalarAdapters, value.art)
    writer.name("presentationArt")
    PlayerEntityFragmentPresentationArtAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.presentationArt)
    writer.name("presentationTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationTitle)
    writer.name("presentationSubtitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.presentationSubtitle)
    writer.name("references")
    WebOnlyAdapter.obj().toJson(writer, customScalarAdapters, value.references)
    writer.name("referred")
    PlayerEntityFragmentReferredAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.referred)
  }
}
