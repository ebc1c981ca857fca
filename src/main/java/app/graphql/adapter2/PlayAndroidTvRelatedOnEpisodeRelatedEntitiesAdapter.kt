/*
 * Converts the relatedEntities object of PlayAndroidTvRelatedQuery, which has a single 'nodes'
 * field, between JSON and RelatedEntities. Reading and writing both send each element through
 * PlayAndroidTvRelatedOnEpisodeNodeAdapter using the same wrapper chain, so both directions expect
 * the same shape: a possibly null array of possibly null objects.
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

object PlayAndroidTvRelatedOnEpisodeRelatedEntitiesAdapter : Adapter<PlayAndroidTvRelatedQuery.RelatedEntities> {
    /**
     * Index 0 of this list is the 'nodes' case that selectName reports in fromJson.
     */
    private val fieldNames = listOf("nodes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.RelatedEntities {
        var nodes: List<PlayAndroidTvRelatedQuery.Node?>? = null

        // The loop returns from inside itself. Any selectName result other than 0 builds
        // RelatedEntities from what has been read so far, so a response without 'nodes' gives
        // nodes = null.
        while (true) {
            when (reader.selectName(fieldNames)) {
                // obj(true) buffers each element object. The inner nullable() turns a JSON null
                // entry into a null Node, and the outer nullable() lets the whole field be null.
                0 -> nodes = PlayAndroidTvRelatedOnEpisodeNodeAdapter.obj(true).nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> return PlayAndroidTvRelatedQuery.RelatedEntities(
                    nodes = nodes
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PlayAndroidTvRelatedQuery.RelatedEntities
    ) {
        // Only the field name and its value are written here, so the caller must already have
        // begun the enclosing object.
        writer.name("nodes")
        PlayAndroidTvRelatedOnEpisodeNodeAdapter.obj(true).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.nodes)
    }
}
