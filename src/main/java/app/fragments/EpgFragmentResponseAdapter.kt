/*
 * Converts EpgFragment to and from JSON. fromJson walks the object once, matching each name to its
 * index in RESPONSE_NAMES and reading it with a nullable or a required adapter. It then builds the
 * fragment and fails if startOverAvailable or aiPresentationImageUrl was missing. toJson writes
 * the ten names in the list's order, using the same adapter for each field as fromJson, so a value
 * read and written back keeps its shape.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EpgFragmentResponseAdapter : Adapter<EpgFragment> {
  /**
   * Each name's position is its branch number in fromJson's when, so inserting a name here means
   * renumbering the branches after it; entity, for example, is index 4.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "title",
    "start",
    "stop",
    "imageUrl",
    "entity",
    "live",
    "subPrograms",
    "transmissionId",
    "startOverAvailable",
    "aiPresentationImageUrl"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EpgFragment {
    var title: String? = null
    var start: Int? = null
    var stop: Int? = null
    var imageUrl: String? = null
    var entity: EpgFragment.Entity? = null
    var live: Boolean? = null
    var subPrograms: List<EpgFragment.SubProgram?>? = null
    var transmissionId: String? = null
    var startOverAvailable: Boolean? = null
    var aiPresentationImageUrl: String? = null
    // selectName returns -1 once no listed name is left in the object, and break@loop then ends
    // the while; fields never seen keep their null starting value.
    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> start = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> stop = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        3 -> imageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the entity object, because EpgFragmentEntityAdapter rewinds the reader to read
        // it a second time.
        4 -> entity = EpgFragmentEntityAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        5 -> live = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // subPrograms uses a plain obj() for each item, so each entry is read straight from the
        // stream without buffering; both the list and its items may be null.
        6 -> subPrograms = PlaybackWindowAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        7 -> transmissionId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // startOverAvailable and aiPresentationImageUrl use the non-nullable adapters, unlike
        // every other field here, so they are the two values the result must have.
        8 -> startOverAvailable = BooleanAdapter.fromJson(reader, customScalarAdapters)
        9 -> aiPresentationImageUrl = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // This bare !! throws a NullPointerException when startOverAvailable was missing, and
    // otherwise smart-casts it to Boolean for the constructor call below.
    startOverAvailable!!
    // Only aiPresentationImageUrl is unwrapped inline; every other field passes its possibly null
    // value straight through.
    return EpgFragment(
      title = title,
      start = start,
      stop = stop,
      imageUrl = imageUrl,
      entity = entity,
      live = live,
      subPrograms = subPrograms,
      transmissionId = transmissionId,
      startOverAvailable = startOverAvailable,
      aiPresentationImageUrl = aiPresentationImageUrl!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EpgFragment) {
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("start")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.start)
    writer.name("stop")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.stop)
    writer.name("imageUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.imageUrl)
    writer.name("entity")
    // Writing uses the same obj(true) wrapper as reading, so the entity's type name and fragment
    // fields end up together in one nested object.
    EpgFragmentEntityAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.entity)
    writer.name("live")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.live)
    writer.name("subPrograms")
    PlaybackWindowAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.subPrograms)
    writer.name("transmissionId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.transmissionId)
    writer.name("startOverAvailable")
    // The last two names are written with non-nullable adapters, matching the two fields fromJson
    // requires.
    BooleanAdapter.toJson(writer, customScalarAdapters, value.startOverAvailable)
    writer.name("aiPresentationImageUrl")
    StringAdapter.toJson(writer, customScalarAdapters, value.aiPresentationImageUrl)
  }

  const val VERSION: Int = 8
}
