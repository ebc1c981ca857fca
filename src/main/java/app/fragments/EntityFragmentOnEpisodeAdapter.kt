/*
 * Converts EntityFragment.OnEpisode, which holds a required art object and an optional
 * presentationArt object. fromJson reads art through NodeListAdapter in a plain obj(), and
 * presentationArt through ArtworkWrapperAdapter in a buffered, nullable obj(true). toJson writes
 * both names in the same order with the same adapter chains.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object EntityFragmentOnEpisodeAdapter : Adapter<EntityFragment.OnEpisode> {
    private val RESPONSE_NAMES: List<String> = listOf("art", "presentationArt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnEpisode {
        var art: EntityFragment.Art1? = null
        var presentationArt: EntityFragment.PresentationArt1? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> art = NodeListAdapter.obj().fromJson(reader, customScalarAdapters)
                1 -> presentationArt = ArtworkWrapperAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // art!! throws when art was absent; presentationArt may be null, and toJson then writes it
        // as JSON null.
        return EntityFragment.OnEpisode(art = art!!, presentationArt = presentationArt)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnEpisode) {
        writer.name("art")
        NodeListAdapter.obj().toJson(writer, customScalarAdapters, value.art)
        writer.name("presentationArt")
        ArtworkWrapperAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
    }
}
