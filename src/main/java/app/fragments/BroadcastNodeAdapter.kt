/*
 * Converts EntityFragment.PresentationArt4 to and from JSON by handling the __typename field
 * itself and handing the rest of the same object to ArtAdapter. Reading takes the typename first,
 * then rewinds so ArtAdapter can start again at the object's first field. Writing emits __typename
 * first, then lets ArtAdapter append its fields into the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object BroadcastNodeAdapter : Adapter<EntityFragment.PresentationArt4> {
   private val TYPENAME_FIELD = listOf("__typename",)

   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.PresentationArt4 {
      var artFragment: ArtFragment? = null
      var typename: String? = null

      while (true) {
         when (reader.selectName(TYPENAME_FIELD)) {
            0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
         }
      }

      // the fragment reads its fields from the same object
      reader.rewind()
      artFragment = ArtAdapter.fromJson(reader, customScalarAdapters)

      return EntityFragment.PresentationArt4(
         artFragment = artFragment,
         __typename = typename!!
      )
   }

   override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.PresentationArt4) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      ArtAdapter.toJson(writer, customScalarAdapters, value.artFragment)
   }
}
