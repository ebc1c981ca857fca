package app.fragments

import E1.d_2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

object ArtworkWrapperAdapter : Adapter<EntityFragment.PresentationArt1> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  /**
   * __typename is read before ArtAdapter parses the remaining fields from the same reader. A
   * missing __typename throws at the !!.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.PresentationArt1 {
    var __typename: String? = null

    loop@ while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = Adapters.a.fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // Keep this call ahead of the ArtAdapter read, since both work on one reader in order.
    reader.l()
    val artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

    return EntityFragment.PresentationArt1(
      __typename = __typename!!,
      artFragment = artFragment
    )
  }

  /**
   * ArtAdapter writes its fields into the same object right after __typename.
   */
  override fun toJson(writer: d_2, customScalarAdapters: CustomScalarAdapters,
      value: EntityFragment.PresentationArt1) {
    writer.W0("__typename")
    Adapters.a.toJson(writer, customScalarAdapters, value.__typename)
    ArtAdapter.write(writer, customScalarAdapters, value.artFragment)
  }
}
