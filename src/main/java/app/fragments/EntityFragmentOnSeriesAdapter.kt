/*
 * Converts EntityFragment.OnSeries, with a required art read by SubProgramListAdapter and an
 * optional presentationArt read by EntityFragmentOnSeriesPresentationArtAdapter. presentationArt
 * is wrapped in obj(true) so its object is buffered. That adapter needs the buffer because it
 * rewinds the reader to read the object twice. toJson writes both names in the order fromJson
 * accepts them.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object EntityFragmentOnSeriesAdapter : Adapter<EntityFragment.OnSeries> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "art",
    "presentationArt"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnSeries {
    var art: EntityFragment.Art5? = null
    var presentationArt: EntityFragment.PresentationArt5? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> art = SubProgramListAdapter.obj().fromJson(reader, customScalarAdapters)
        1 -> presentationArt = EntityFragmentOnSeriesPresentationArtAdapter.obj(true).nullable().fromJson(reader,
            customScalarAdapters)
        else -> break@loop
      }
    }

    // art!! throws a NullPointerException when the response has no art field.
    return EntityFragment.OnSeries(
      art = art!!,
      presentationArt = presentationArt
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnSeries) {
    writer.name("art")
    SubProgramListAdapter.obj().toJson(writer, customScalarAdapters, value.art)
    writer.name("presentationArt")
    EntityFragmentOnSeriesPresentationArtAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
  }
}
