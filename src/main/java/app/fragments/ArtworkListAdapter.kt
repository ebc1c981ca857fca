/*
 * Converts EntityFragment.OnEvent to and from JSON: fromJson reads the "art" and "presentationArt"
 * fields of an object the caller has already opened and gives each to its own nested adapter
 * wrapped by obj, and toJson writes the same two names in the same order.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ArtworkListAdapter : Adapter<EntityFragment.OnEvent> {
    /**
     * The position of each name is the index selectName returns, so this list must stay in step
     * with the when branches below.
     */
    private val RESPONSE_NAMES: List<String> = listOf("art", "presentationArt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnEvent {
        var art: EntityFragment.Art2? = null
        var presentationArt: EntityFragment.PresentationArt2? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> art = EntityFragmentOnEventArtAdapter.obj().fromJson(reader, customScalarAdapters)
                1 -> presentationArt = ArtRefAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // art!! throws NullPointerException when the object had no "art" field; a missing or null
        // "presentationArt" stays null.
        return EntityFragment.OnEvent(art = art!!, presentationArt = presentationArt)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnEvent) {
        writer.name("art")
        EntityFragmentOnEventArtAdapter.obj().toJson(writer, customScalarAdapters, value.art)
        writer.name("presentationArt")
        ArtRefAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
    }
}
