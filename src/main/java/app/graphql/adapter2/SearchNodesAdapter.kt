/*
 * Reads and writes the related-entities wrapper, whose single nodes field is a nullable list of
 * nullable nodes.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object SearchNodesAdapter : Adapter<PlayAndroidTvRelatedQuery.RelatedEntities3> {
    private val fieldNames = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.RelatedEntities3 {
        var nodes: List<PlayAndroidTvRelatedQuery.Node3?>? = null

        while (true) {
            when (reader.selectName(fieldNames)) {
                // The wrappers apply inside out. obj(true) buffers each node object so an adapter
                // that rewinds can read it twice. nullable() allows null elements, list() reads
                // the array, and the final nullable() allows the whole field to be null.
                0 -> nodes = PlayAndroidTvRelatedOnProgramNodeAdapter.obj(true).nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> return PlayAndroidTvRelatedQuery.RelatedEntities3(
                    nodes = nodes
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRelatedQuery.RelatedEntities3
    ) {
        writer.name("nodes")
        // The same adapter chain is used for writing, so output mirrors the accepted input shape.
        PlayAndroidTvRelatedOnProgramNodeAdapter.obj(true).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.nodes)
    }
}
