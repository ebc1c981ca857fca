package app.fragments

import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object TypedRefAdapter : Adapter<ShallowEntityFragment.OnEpisode> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    /**
     * __typename must be read first. ShallowEpisodeFragmentResponseAdapter then continues on this same reader, so these
     * steps must stay in this order.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ShallowEntityFragment.OnEpisode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        reader.rewind()
        val shallowEpisodeFragment = ShallowEpisodeFragmentResponseAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws NullPointerException when __typename was absent.
        return ShallowEntityFragment.OnEpisode(typename!!, shallowEpisodeFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ShallowEntityFragment.OnEpisode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // ShallowEpisodeFragmentResponseAdapter appends the shallow episode fields after __typename on the same writer.
        ShallowEpisodeFragmentResponseAdapter.toJson(writer, customScalarAdapters, value.shallowEpisodeFragment)
    }
}
