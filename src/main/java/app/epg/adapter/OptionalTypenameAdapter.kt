/*
 * Reads and writes the Tracking object of PlayEntityPlaybackQuery: its __typename, plus a
 * VodTrackingFragment that is set only when the typename matches VodTracking. Reading takes two
 * passes over the same JSON object. The first pass finds __typename; then, after a rewind,
 * TrackingProvidersAdapter parses the fragment fields. Writing follows the same order, emitting
 * __typename and then the fragment's fields.
 */
package app.epg.adapter

import app.data.adapter.TrackingProvidersAdapter
import app.data.adapter.VodTrackingFragment
import app.epg.query.PlayEntityPlaybackQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.json.JsonWriter

object OptionalTypenameAdapter : Adapter<PlayEntityPlaybackQuery.Tracking> {
  private val RESPONSE_NAMES = listOf(
    "__typename",
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PlayEntityPlaybackQuery.Tracking {
    var __typename: kotlin.String? = null
    loop@while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }

    val typename__typename = __typename
    // Without __typename the fragment cannot be chosen, so parsing stops with
    // IllegalStateException.
    if (typename__typename == null) {
      throw IllegalStateException("__typename was not found")
    } else {
      var vodTrackingFragment_optional: VodTrackingFragment?  = null

      // For example, __typename "VodTracking" passes this check and gets a fragment; any other
      // typename leaves the fragment null.
      if (possibleTypes("VodTracking").evaluate(customScalarAdapters.adapterContext.variables(),
          typename__typename, customScalarAdapters.adapterContext, null)) {
        // The first loop has already consumed the object, so the reader goes back to its start to
        // let the fragment adapter read every field.
        reader.rewind()
        vodTrackingFragment_optional =
            TrackingProvidersAdapter.fromJson(reader, customScalarAdapters)
      }

      return PlayEntityPlaybackQuery.Tracking(
        __typename = typename__typename,
        vodTrackingFragment = vodTrackingFragment_optional
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayEntityPlaybackQuery.Tracking
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    // A null fragment means only __typename is written.
    if (value.vodTrackingFragment != null) {
      TrackingProvidersAdapter.toJson(writer, customScalarAdapters, value.vodTrackingFragment)
    }
  }
}
