/*
 * Converts an InfoPart object between JSON and Kotlin by reading its __typename first and then
 * letting each matching fragment adapter parse the same object. fromJson checks the typename
 * against the Text, Label and DetailsPageTopInfoImage types. For each match it rewinds the reader
 * and hands off to TextAdapter, LabelAdapter or TopInfoImageAdapter, so several fragments can be
 * filled from one object and the ones that don't match stay null. toJson writes __typename and
 * then the fields of each non-null fragment into an object the caller has already begun.
 */
package app.apollo.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ComponentAdapter : Adapter<InfoPart> {
   override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): InfoPart {
      var typename: String? = null
      while (true) {
         // Only index 0 (__typename) is handled, and any other result ends the loop, so the rest
         // of the object is left for the fragment adapters.
         when (reader.selectName(responseNames)) {
            0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
            else -> break
         }
      }
      // A response without __typename fails here with an IllegalStateException, before any
      // fragment is tried.
      check(typename != null) {
         "__typename was not found"
      }
      // Each matching fragment re-reads the same object from the start.
      var condition: kotlin.Boolean
      var onText: InfoPart.OnText? = null
      // The same condition variable is reassigned for each fragment, and it is true when the
      // typename belongs to that fragment's possible types.
      condition = possibleTypes("Text").evaluate(
         customScalarAdapters.adapterContext.variables(),
         typename,
         customScalarAdapters.adapterContext,
         null
      )
      
      if (condition) {
         // The first loop has already moved the reader past __typename, so without the rewind the
         // fragment adapter would start partway through the object and miss fields.
         reader.rewind()
         onText = TextAdapter.fromJson(reader, customScalarAdapters)
      }
      var onLabel: InfoPart.OnLabel? = null
      condition = possibleTypes("Label").evaluate(
         customScalarAdapters.adapterContext.variables(),
         typename,
         customScalarAdapters.adapterContext,
         null
      )
      
      if (condition) {
         reader.rewind()
         onLabel = LabelAdapter.fromJson(reader, customScalarAdapters)
      }
      var onDetailsPageTopInfoImage: InfoPart.OnDetailsPageTopInfoImage? = null
      condition = possibleTypes("DetailsPageTopInfoImage").evaluate(
         customScalarAdapters.adapterContext.variables(),
         typename,
         customScalarAdapters.adapterContext,
         null
      )
      
      if (condition) {
         reader.rewind()
         onDetailsPageTopInfoImage = TopInfoImageAdapter.fromJson(reader, customScalarAdapters)
      }
      return InfoPart(
         __typename = typename,
         onText = onText,
         onLabel = onLabel,
         onDetailsPageTopInfoImage = onDetailsPageTopInfoImage
      )
   }

   override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: InfoPart
   ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

      // Fragment fields are written flat beside __typename, in Text, Label, image order, and no
      // nested object is opened.
      value.onText?.let {
         TextAdapter.toJson(writer, customScalarAdapters, it)
      }

      value.onLabel?.let {
         LabelAdapter.toJson(writer, customScalarAdapters, it)
      }

      value.onDetailsPageTopInfoImage?.let {
         TopInfoImageAdapter.toJson(writer, customScalarAdapters, it)
      }
   }

   private val responseNames = listOf("__typename")
}
