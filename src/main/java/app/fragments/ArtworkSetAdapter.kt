/*
 * Reads and writes EntityFragment.OnMovie as JSON: fromJson gives "art" to ContentNodesAdapter and
 * "presentationArt" to a buffered, nullable TypedArtAdapter, and toJson writes both names back in
 * list order.
 */
package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ArtworkSetAdapter : Adapter<EntityFragment.OnMovie> {
    private val RESPONSE_NAMES: List<String> = listOf("art", "presentationArt")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntityFragment.OnMovie {
        var art: EntityFragment.Art3? = null
        var presentationArt: EntityFragment.PresentationArt3? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> art = ContentNodesAdapter.obj().fromJson(reader, customScalarAdapters)
                // obj(true) buffers the whole nested object before reading it, and nullable()
                // turns a JSON null into a Kotlin null.
                1 -> presentationArt = TypedArtAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Fails with NullPointerException if "art" never appeared; presentationArt may be absent
        // or null.
        return EntityFragment.OnMovie(art = art!!, presentationArt = presentationArt)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntityFragment.OnMovie) {
        writer.name("art")
        ContentNodesAdapter.obj().toJson(writer, customScalarAdapters, value.art)
        writer.name("presentationArt")
        TypedArtAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.presentationArt)
    }
}
