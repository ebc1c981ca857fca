/*
 * Reads and writes the single text field of a Text fragment, using a plain string adapter for both
 * directions.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TextAdapter : Adapter<InfoPart.OnText> {
   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoPart.OnText {
      var text: String? = null
      while (true) {
         when (reader.selectName(responseNames)) {
            0 -> text = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
         }
      }
      // If the JSON has no text field, the !! throws a NullPointerException, so an empty object is
      // rejected.
      return InfoPart.OnText(
         text = text!!
      )
   }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: InfoPart.OnText
   ) {
      writer.name("text")
      StringAdapter.toJson(writer, customScalarAdapters, value.text)
   }

   private val responseNames = listOf("text")
}
