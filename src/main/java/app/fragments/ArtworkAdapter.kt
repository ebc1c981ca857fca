/*
 * Converts an EntityFragment.OnBroadcast to and from JSON through its art and presentationArt
 * fields. fromJson collects the fields by name, in any order, and then builds the object. toJson
 * delegates to writeFields, which writes both fields in a fixed order and never opens or closes an
 * object itself.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ArtworkAdapter : Adapter<EntityFragment.OnBroadcast> {

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnBroadcast) {
        writeFields(writer, customScalarAdapters, value)
    }

    private val RESPONSE_NAMES = listOf("art", "presentationArt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnBroadcast {
        var art: EntityFragment.Art? = null
        var presentationArt: EntityFragment.PresentationArt? = null
        // The loop ends once selectName returns anything other than 0 or 1, meaning no listed name
        // is left in the object.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> art = TransmissionListAdapter.obj().fromJson(reader, customScalarAdapters)
                1 -> presentationArt = TypenameNodeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // art is required, so if the JSON lacked it, art!! throws a NullPointerException; a
        // missing presentationArt just stays null.
        return EntityFragment.OnBroadcast(
            art = art!!,
            presentationArt = presentationArt
        )
    }

    fun writeFields(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnBroadcast) {
        writer.name("art")
        TransmissionListAdapter.obj().toJson(writer, customScalarAdapters, value.art)
        writer.name("presentationArt")
        TypenameNodeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
    }
}
