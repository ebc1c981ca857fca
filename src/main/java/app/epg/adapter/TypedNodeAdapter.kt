package app.epg.adapter

import com.apollographql.apollo3.api.json.JsonWriter
import app.data.adapter.PlayerEntityReflectedFragmentAdapter
import app.epg.query.PlayEntityQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Reads __typename, then hands the same object to PlayerEntityReflectedFragmentAdapter, so the reader must be able to
 * rewind to the object's start.
 */
@Suppress("RemoveRedundantBackticks")
object TypedNodeAdapter : Adapter<PlayEntityQuery.Entity> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PlayEntityQuery.Entity {
        var `__typename`: String? = null
        // The loop stops at the first name other than __typename. If __typename never appears, the
        // !! below throws.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> `__typename` = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Go back to the start of the object so the fragment adapter can read it too
        reader.rewind()
        val `entityReflectedFragment` = PlayerEntityReflectedFragmentAdapter.fromJson(reader, customScalarAdapters)
        return PlayEntityQuery.Entity(
            `__typename`!!,
            `entityReflectedFragment`
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayEntityQuery.Entity
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment's fields go into the same object as __typename, not under a key of their
        // own.
        PlayerEntityReflectedFragmentAdapter.toJson(
            writer,
            customScalarAdapters,
            value.entityReflectedFragment
        )
    }
}
