/*
 * Builds Media for PlayMediaAdQuery by reading the object's __typename, rewinding, and passing the
 * whole object to PlaybackOptionsAdapter to get the fragment. The rewind needs a buffered reader,
 * which AdPlacementAdapter provides with obj(true). toJson mirrors this by writing __typename and
 * then the fragment's fields.
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.data.adapter.PlaybackOptionsAdapter
import app.epg.query.PlayMediaAdQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

@Suppress("RemoveRedundantBackticks")
object MediaRefAdapter : Adapter<PlayMediaAdQuery.Media> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayMediaAdQuery.Media {
        var `__typename`: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> `__typename` = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Go back to the start of the object so the fragment adapter can read it too
        reader.rewind()
        val `mediaFragment` = PlaybackOptionsAdapter.fromJson(reader, customScalarAdapters)
        // If __typename never appeared, the !! throws NullPointerException and no Media is built.
        return PlayMediaAdQuery.Media(
            `__typename`!!,
            `mediaFragment`
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayMediaAdQuery.Media
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields follow __typename directly, and no separate object is opened for
        // them here.
        PlaybackOptionsAdapter.toJson(
            writer,
            customScalarAdapters,
            value.mediaFragment
        )
    }
}
