/*
 * Parses and writes the relatedEntities value of a series in PlayAndroidTvRelatedQuery, which
 * holds one optional list of nodes. The chain applies nullable() both inside and outside list(),
 * so JSON null for the whole array or for any entry becomes Kotlin null. RelatedEntitiesAdapter
 * calls this adapter through obj().nullable(), which supplies the enclosing braces.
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

object NodesHolderAdapter : Adapter<PlayAndroidTvRelatedQuery.RelatedEntities1> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.RelatedEntities1 {
        var _nodes: List<PlayAndroidTvRelatedQuery.Node1?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _nodes = PlayAndroidTvRelatedOnSeriesNodeAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // An absent "nodes" key leaves nodes null, the same result as an explicit JSON null.
        return PlayAndroidTvRelatedQuery.RelatedEntities1(
            nodes = _nodes
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvRelatedQuery.RelatedEntities1) {
        writer.name("nodes")
        PlayAndroidTvRelatedOnSeriesNodeAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.nodes)
    }

    private val RESPONSE_NAMES: List<String> = listOf("nodes")
}
