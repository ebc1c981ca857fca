package app.writer

import app.json.JsonLiteral
import app.json.JsonWriter
import com.apollographql.apollo3.api.D_2
import java.io.IOException

/**
 * A [JsonWriter] that delegates to another writer and additionally records every
 * Apollo [com.apollographql.apollo3.api.D_2] value written through [recordValue]
 * into a map keyed by its JSON path.
 */
class ValueRecordingWriter(
    private val wrappedWriter: JsonWriter
) : JsonWriter {

    /**
     * Keyed by JSON path, so a second value recorded at the same path replaces the first.
     */
    private val recordedValueMap = mutableMapOf<String, Any>()

    /**
     * Path always comes from the wrapped writer, so recorded keys match the position in the
     * delegated output.
     */
    override val path: String get() = wrappedWriter.path

    /** All values recorded so far, keyed by their JSON path. Updated live as writes happen. */
    val recordedValues: Map<String, Any> get() = recordedValueMap

    /**
     * Records the value under the current JSON path and then completes the value
     * on the wrapped writer in its place.
     */
    override fun recordValue(value: D_2): ValueRecordingWriter = apply {
        // The path is read before completeValue so the key is this value's position, not wherever
        // the wrapped writer ends up after completing.
        recordedValueMap[wrappedWriter.path] = value
        // The recorded value itself is never written to the wrapped writer; only completeValue
        // runs there.
        wrappedWriter.completeValue()
    }

    override fun writeName(name: String): ValueRecordingWriter = apply { wrappedWriter.writeName(name) }

    override fun writeString(value: String): ValueRecordingWriter = apply { wrappedWriter.writeString(value) }

    override fun writeInt(value: Int): ValueRecordingWriter = apply { wrappedWriter.writeInt(value) }

    override fun writeLong(value: Long): ValueRecordingWriter = apply { wrappedWriter.writeLong(value) }

    override fun writeDouble(value: Double): ValueRecordingWriter = apply { wrappedWriter.writeDouble(value) }

    override fun writeBoolean(value: Boolean): ValueRecordingWriter = apply { wrappedWriter.writeBoolean(value) }

    override fun writeLiteral(value: JsonLiteral): ValueRecordingWriter =
        apply { wrappedWriter.writeLiteral(value) }

    override fun beginObject(): ValueRecordingWriter = apply { wrappedWriter.beginObject() }

    override fun endObject(): ValueRecordingWriter = apply { wrappedWriter.endObject() }

    override fun beginArray(): ValueRecordingWriter = apply { wrappedWriter.beginArray() }

    override fun endArray(): ValueRecordingWriter = apply { wrappedWriter.endArray() }

    override fun completeValue(): ValueRecordingWriter = apply { wrappedWriter.completeValue() }

    @Throws(IOException::class)
    override fun close() {
        wrappedWriter.close()
    }
}
