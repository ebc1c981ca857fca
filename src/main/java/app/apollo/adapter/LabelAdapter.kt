/*
 * Reads and writes the fields of a Label fragment: colorVariant through LabelColorAdapter and text
 * as a plain string. fromJson accepts the two fields in any order in which they appear, and toJson
 * always writes colorVariant first and then text.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.scalar.LabelColorAdapter

object LabelAdapter : Adapter<InfoPart.OnLabel> {
   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoPart.OnLabel {
      var colorVariant: dk.tv2.tv2playtv.type.LabelColor? = null
      var text: String? = null
      while (true) {
         when (reader.selectName(responseNames)) {
            // The index returned by selectName is the position in responseNames, so 0 is
            // colorVariant and 1 is text.
            0 -> colorVariant = LabelColorAdapter.fromJson(reader, customScalarAdapters)
            1 -> text = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
         }
      }
      // Both fields are required, and if either was absent from the JSON, the !! throws a
      // NullPointerException.
      return InfoPart.OnLabel(
         colorVariant = colorVariant!!,
         text = text!!
      )
   }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: InfoPart.OnLabel
   ) {
      writer.name("colorVariant")
      LabelColorAdapter.toJson(writer, customScalarAdapters, value.colorVariant)

      writer.name("text")
      StringAdapter.toJson(writer, customScalarAdapters, value.text)
   }

   /**
    * The order of this list must match the branches in fromJson.
    */
   private val responseNames = listOf("colorVariant", "text")
}
