/*
 * Reads and writes the Animation object of PageTeaserSearchQuery, which holds a url string and a
 * format converted by AnimationFormatAdapter.
 */
package app.graphql.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.graphql.scalar.AnimationFormatAdapter
import app.query.PageTeaserSearchQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import dk.tv2.tv2playtv.type.AnimationFormat

object UrlFormatAdapter : Adapter<PageTeaserSearchQuery.Animation> {
    private val fieldNames = listOf("url", "format")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageTeaserSearchQuery.Animation {
        var url: String? = null
        var format: AnimationFormat? = null
        while (true) {
            // Index 0 is url, 1 is format, and any other value marks the end of the object. Both
            // keys are accepted in either order, and a repeated key keeps its last value.
            val i = reader.selectName(fieldNames)
            if (i == 0) {
                url = StringAdapter.fromJson(reader, customScalarAdapters)
            } else {
                if (i != 1) {
                    // Both fields are required. If either key was absent, for example in an object
                    // with only url, !! throws NullPointerException.
                    return PageTeaserSearchQuery.Animation(url = url !!, format = format !!)
                }
                format = AnimationFormatAdapter.fromJson(reader, customScalarAdapters)
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PageTeaserSearchQuery.Animation) {
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
        writer.name("format")
        AnimationFormatAdapter.toJson(writer, customScalarAdapters, value.format)
    }
}
