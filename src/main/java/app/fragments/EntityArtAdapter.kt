/*
 * Converts EntityFragment.OnProgram to and from a JSON object with the fields art and
 * presentationArt, both holding nested objects. Each field is handled by a wrapped adapter: obj()
 * covers the nested object, and nullable() lets presentationArt be a JSON null. fromJson keys each
 * value by its index in FIELD_NAMES, and write emits both fields in list order through the same
 * wrapped adapters, so reading and writing stay symmetric.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "UNCHECKED_CAST","REDUNDANT_PROJECTION")
object EntityArtAdapter : Adapter<EntityFragment.OnProgram> {
  /**
   * Index 0 selects art and index 1 selects presentationArt, matching the branches in fromJson.
   */
  private val FIELD_NAMES: List<String> = listOf("art", "presentationArt")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnProgram {
    var art: app.fragments.EntityFragment.Art4? = null
    var presentationArt: app.fragments.EntityFragment.PresentationArt4? = null
    loop@while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> art = ShowNodesAdapter.obj().fromJson(reader, customScalarAdapters)
        // The nullable() wrapper turns a JSON null into a Kotlin null and otherwise reads the
        // nested object through BroadcastNodeAdapter.
        1 -> presentationArt =
            BroadcastNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // art!! throws when the object had no art field, while a missing presentationArt stays null.
    return EntityFragment.OnProgram(
      art = art!!,
      presentationArt = presentationArt
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment.OnProgram
  ) {
    write(writer, customScalarAdapters, value)
  }

  fun write(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: EntityFragment.OnProgram
  ) {
    writer.name("art")
    ShowNodesAdapter.obj().toJson(writer, customScalarAdapters, value.art)
    writer.name("presentationArt")
    // A null presentationArt is written as a JSON null under its name, so the key is always
    // present.
    BroadcastNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
  }
}
