package app.graphql.adapter2

import E1.d_2
import app.query.BannersQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader

/**
 * Reads and writes BannersQuery.Label2. ContentBlockAdapter uses it for its label field.
 */
object TextColorAdapter : Adapter<BannersQuery.Label2> {
    /**
     * Positions in this list must match the branch numbers in fromJson: 0 fills text and 1 fills
     * color.
     */
    private val RESPONSE_NAMES = listOf("text", "color")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BannersQuery.Label2 {
        var text: String? = null
        var color: String? = null

        // Any result other than 0 or 1 ends the loop. A field that is never read stays null in the
        // result.
        loop@ while (true) {
            when (reader.M0(RESPONSE_NAMES)) {
                0 -> text = Adapters.i.fromJson(reader, customScalarAdapters)
                1 -> color = Adapters.i.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        return BannersQuery.Label2(
          text = text,
          color = color,
        )
    }

    override fun toJson(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.Label2
    ) {
        write(writer, customScalarAdapters, value)
    }

    fun write(
        writer: d_2,
        customScalarAdapters: CustomScalarAdapters,
        value: BannersQuery.Label2
    ) {
        with(value) {
            writer.W0("text")
            Adapters.i.toJson(writer, customScalarAdapters, text)
            writer.W0("color")
            Adapters.i.toJson(writer, customScalarAdapters, color)
        }
    }
}
