/*
 * Reads and writes the fields of a DetailsPageTopInfoImage fragment: url and altText as strings,
 * and imageType through DetailsPageTopInfoImageTypeAdapter. fromJson gathers the three fields in
 * any order until selectName stops matching, then builds InfoPart.OnDetailsPageTopInfoImage.
 * toJson writes them back in the fixed order url, altText, imageType.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.scalar.DetailsPageTopInfoImageTypeAdapter

object TopInfoImageAdapter : Adapter<InfoPart.OnDetailsPageTopInfoImage> {
   override fun fromJson(
      reader: JsonReader,
      customScalarAdapters: CustomScalarAdapters
   ): InfoPart.OnDetailsPageTopInfoImage {
      var url: String? = null
      var altText: String? = null
      var imageType: dk.tv2.tv2playtv.type.DetailsPageTopInfoImageType? = null
      while (true) {
         // The branch numbers follow the positions in responseNames: 0 is url, 1 is altText and 2
         // is imageType.
         when (reader.selectName(responseNames)) {
            0 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
            1 -> altText = StringAdapter.fromJson(reader, customScalarAdapters)
            2 -> imageType = DetailsPageTopInfoImageTypeAdapter.fromJson(reader, customScalarAdapters)
            else -> break
         }
      }
      // All three fields are required, and a missing one makes its !! throw a
      // NullPointerException.
      return InfoPart.OnDetailsPageTopInfoImage(
         url = url!!,
         altText = altText!!,
         imageType = imageType!!
      )
   }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: InfoPart.OnDetailsPageTopInfoImage
   ) {
      writer.name("url")
      StringAdapter.toJson(writer, customScalarAdapters, value.url)

      writer.name("altText")
      StringAdapter.toJson(writer, customScalarAdapters, value.altText)

      writer.name("imageType")
      DetailsPageTopInfoImageTypeAdapter.toJson(writer, customScalarAdapters, value.imageType)
   }

   /**
    * Reordering this list without changing the when branches would store values in the wrong
    * fields.
    */
   private val responseNames = listOf("url", "altText", "imageType")
}
