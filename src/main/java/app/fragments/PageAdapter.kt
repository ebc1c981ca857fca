/*
 * Reads and writes OnPageTeaser, the page-teaser variant of TeaserFragment. It has nine fields,
 * all nullable: a title, a nested page object, image and poster strings, colours, a hiddenTitle
 * flag and a list of animations. fromJson matches each key against RESPONSE_NAMES and keeps the
 * value in a local, so keys may arrive in any order and absent keys stay null. toJson writes all
 * nine names in list order and writes null values as JSON null, so every key is present in the
 * output.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
object PageAdapter : com.apollographql.apollo3.api.Adapter<TeaserFragment.OnPageTeaser> {
  /**
   * The position of each name is the index that selectName returns, and the when branches in
   * fromJson rely on it. Inserting or reordering a name means renumbering those branches.
   */
  private val RESPONSE_NAMES = listOf(
    "title",
    "page",
    "teaserImage",
    "teaserImageInverted",
    "backgroundPoster",
    "gradient",
    "backgroundColor",
    "hiddenTitle",
    "animations"
  )

  override fun fromJson(reader: JsonReader,
      customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters): TeaserFragment.OnPageTeaser {
    var title: String? = null
    var page: TeaserFragment.Page2? = null
    var teaserImage: String? = null
    var teaserImageInverted: String? = null
    var backgroundPoster: String? = null
    var gradient: String? = null
    var backgroundColor: String? = null
    var hiddenTitle: Boolean? = null
    var animations: List<TeaserFragment.Animation?>? = null

    // Each pass reads one key. A result outside 0..8 ends the loop, and the object is built from
    // whatever was read up to then.
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> title = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        // nullable() lets a JSON null become a null page without reaching TeaserFragmentPageAdapter. obj()
        // handles the nested object's braces.
        1 -> page = TeaserFragmentPageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        2 -> teaserImage = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        3 -> teaserImageInverted = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        4 -> backgroundPoster = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        5 -> gradient = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        6 -> backgroundColor = com.apollographql.apollo3.api.NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        7 -> hiddenTitle = com.apollographql.apollo3.api.NullableBooleanAdapter.fromJson(reader,
            customScalarAdapters)
        // This reads from the outside in: the field may be null; otherwise it is a JSON array
        // whose elements may each be null; otherwise each element is an object parsed by
        // AnimationFormatAdapter. For example, [null, {...}] gives a two-element list whose first
        // entry is null.
        8 -> animations =
            AnimationFormatAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // There is no !! here because every field is nullable, so a response missing all nine keys
    // still builds an object with every property null.
    return TeaserFragment.OnPageTeaser(
      title = title,
      page = page,
      teaserImage = teaserImage,
      teaserImageInverted = teaserImageInverted,
      backgroundPoster = backgroundPoster,
      gradient = gradient,
      backgroundColor = backgroundColor,
      hiddenTitle = hiddenTitle,
      animations = animations
    )
  }

  /**
   * Writes names and values only, without beginObject or endObject, so the object must already be
   * open on the writer.
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: com.apollographql.apollo3.api.CustomScalarAdapters,
    value: TeaserFragment.OnPageTeaser
  ) {
    writer.name("title")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.title)
    writer.name("page")
    TeaserFragmentPageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.page)
    writer.name("teaserImage")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.teaserImage)
    writer.name("teaserImageInverted")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.teaserImageInverted)
    writer.name("backgroundPoster")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.backgroundPoster)
    writer.name("gradient")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.gradient)
    writer.name("backgroundColor")
    com.apollographql.apollo3.api.NullableStringAdapter.toJson(writer, customScalarAdapters,
        value.backgroundColor)
    writer.name("hiddenTitle")
    com.apollographql.apollo3.api.NullableBooleanAdapter.toJson(writer, customScalarAdapters,
        value.hiddenTitle)
    writer.name("animations")
    // This is the same adapter chain as in fromJson, so a written list reads back with its null
    // entries in place.
    AnimationFormatAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.animations)
  }
}
