/*
 * Converts the screen style object between JSON and AlleRexStructureFragment. Plain strings go
 * through the nullable string adapter. The nested backgroundImages, structures and link objects
 * are delegated to their own adapters wrapped by obj(), which opens and closes the nested JSON
 * object around them. Output uses the same seven names in RESPONSE_KEYS order.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ScreenStyleAdapter : Adapter<AlleRexStructureFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AlleRexStructureFragment {
    var backgroundColor: String? = null
    var overlayImageUrl: String? = null
    var backgroundImages: AlleRexStructureFragment.BackgroundImages? = null
    var structures: AlleRexStructureFragment.Structures? = null
    var link: AlleRexStructureFragment.Link2? = null
    var textColor: String? = null
    var description: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> backgroundColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> overlayImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // Unlike structures and link, backgroundImages is wrapped without nullable(), so a JSON
        // null here cannot be read as a null value.
        2 -> backgroundImages = AlleRexStructureFragmentBackgroundImagesAdapter.obj().fromJson(reader, customScalarAdapters)
        3 ->
            structures = AlleRexStructureFragmentStructuresAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // The link object is parsed by TitlePageAdapter into AlleRexStructureFragment.Link2, and a
        // JSON null gives a null link.
        4 -> link = TitlePageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        5 -> textColor = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If the backgroundImages key never appeared, the !! throws NullPointerException; every other
    // field may stay null.
    return AlleRexStructureFragment(
      backgroundColor = backgroundColor,
      overlayImageUrl = overlayImageUrl,
      backgroundImages = backgroundImages!!,
      structures = structures,
      link = link,
      textColor = textColor,
      description = description
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AlleRexStructureFragment) {
    writer.name("backgroundColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.backgroundColor)
    writer.name("overlayImageUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.overlayImageUrl)
    writer.name("backgroundImages")
    // backgroundImages is written as a required object, so its value is never emitted as null.
    AlleRexStructureFragmentBackgroundImagesAdapter.obj().toJson(writer, customScalarAdapters, value.backgroundImages)
    writer.name("structures")
    AlleRexStructureFragmentStructuresAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.structures)
    writer.name("link")
    TitlePageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.link)
    writer.name("textColor")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.textColor)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
  }

  /**
   * Positions in this list are the branch numbers in fromJson, from 0 for backgroundColor through
   * 6 for description.
   */
  private val RESPONSE_KEYS: List<String> = listOf(
    "backgroundColor",
    "overlayImageUrl",
    "backgroundImages",
    "structures",
    "link",
    "textColor",
    "description"
  )
}
