/*
 * Reads and writes EventFragment.Entity2, an object whose Broadcast part is filled only when its
 * __typename matches that type. fromJson reads __typename first. On a match it rewinds the reader
 * and hands the whole object to ReferredItemAdapter, which builds onBroadcast. toJson writes
 * __typename and then lets ReferredItemAdapter add its own fields to the same open object.
 */
package app.fragments

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object BroadcastItemAdapter : Adapter<EventFragment.Entity2> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): EventFragment.Entity2 {
        // Both locals start null. A missing __typename throws below, while onBroadcast stays null
        // for every type that is not Broadcast.
        var __typename: String? = null
        var onBroadcast: EventFragment.OnBroadcast? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(
                    reader,
                    customScalarAdapters
                )

                else -> break
            }
        }

        if (__typename == null) {
            throw IllegalStateException("__typename was not found".toString())
        }

        // The Broadcast part is only read when the object is of that type
        if (possibleTypes("Broadcast").evaluate(
                customScalarAdapters.adapterContext.variables(),
                __typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // The loop above has already moved past the fields ReferredItemAdapter must read, so
            // the reader has to go back.
            reader.rewind()

            onBroadcast = ReferredItemAdapter.fromJson(reader, customScalarAdapters)
        }

        return EventFragment.Entity2(__typename, onBroadcast)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: EventFragment.Entity2,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(
            writer,
            customScalarAdapters,
            value.__typename
        )

        // When onBroadcast is null, only __typename is written for this object.
        if (value.onBroadcast != null) {
            ReferredItemAdapter.toJson(writer, customScalarAdapters, value.onBroadcast)
        }
    }

    private val RESPONSE_NAMES = listOf("__typename")
}
