/*
 * Maps the media object of PlayAndroidMediaQuery into Media2, which pairs the object's __typename
 * with a fragment that PlaybackOptionsAdapter parses from the same JSON object. fromJson reads the
 * object twice: once for __typename, then again after a rewind for the fragment. It therefore
 * needs a reader that can rewind, which MediaWrapperAdapter provides through obj(true).
 */
package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.data.adapter.PlaybackOptionsAdapter
import app.epg.query.PlayAndroidMediaQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

@Suppress("RemoveRedundantBackticks")
object MediaNodeAdapter : Adapter<PlayAndroidMediaQuery.Media2> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayAndroidMediaQuery.Media2 {
        var `__typename`: String? = null
        // This first pass only looks for __typename. The other fields are left to the fragment
        // adapter after the rewind.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> `__typename` = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Go back to the start of the object so the fragment adapter can read it too
        reader.rewind()
        val `mediaFragment` = PlaybackOptionsAdapter.fromJson(reader, customScalarAdapters)
        // The !! throws NullPointerException if the object had no __typename.
        return PlayAndroidMediaQuery.Media2(
            `__typename`!!,
            `mediaFragment`
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidMediaQuery.Media2
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields are written right after __typename, and no separate object is
        // opened for them here.
        PlaybackOptionsAdapter.toJson(
            writer,
            customScalarAdapters,
            value.mediaFragment
        )
    }
}
