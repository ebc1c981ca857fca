/*
 * Converts VodTrackingFragment, a set of four optional tracking objects keyed adobe, conviva,
 * gallup and nielsen. Each one is delegated to its own adapter wrapped in obj().nullable().
 * Reading fills one local per key and builds the fragment after the object ends. Writing emits all
 * four keys in that fixed order.
 */
package app.data.adapter

import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TrackingProvidersAdapter : Adapter<VodTrackingFragment> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      VodTrackingFragment {
    var adobe: VodTrackingFragment.AdobeTracking2? = null
    var conviva: VodTrackingFragment.ConvivaTracking2? = null
    var gallup: VodTrackingFragment.GallupTracking2? = null
    var nielsen: VodTrackingFragment.NielsenTracking2? = null
    while (true) {
      // The index from selectName picks the adapter, matching RESPONSE_NAMES: 0 is adobe, 1
      // conviva, 2 gallup, 3 nielsen. An absent key leaves its field null, so {"nielsen":
      // {"trackingObject": "x"}} gives a fragment with only nielsen set.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> adobe = VodTrackingFragmentAdobeAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        1 -> conviva = TrackingFragmentAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        2 -> gallup = ProgramFragmentAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        3 -> nielsen = TrackingObjectAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return VodTrackingFragment(
      adobe = adobe,
      conviva = conviva,
      gallup = gallup,
      nielsen = nielsen,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: VodTrackingFragment,
  ) {
    // Null providers are still written, as JSON null under their key.
    writer.name("adobe")
    VodTrackingFragmentAdobeAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.adobe)
    writer.name("conviva")
    TrackingFragmentAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.conviva)
    writer.name("gallup")
    ProgramFragmentAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.gallup)
    writer.name("nielsen")
    TrackingObjectAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.nielsen)
  }

  private val RESPONSE_NAMES: List<String> = listOf("adobe", "conviva", "gallup", "nielsen")
}
