/*
 * Decodes the series-specific part of a related item in PlayAndroidTvRelatedQuery, OnSeries, whose
 * only field relatedEntities is handed to NodesHolderAdapter. The two adapters together give the
 * path OnSeries to RelatedEntities1 to a list of Node1, and each level is optional. fromJson
 * leaves relatedEntities null if the key does not appear.
 */
package app.graphql.adapter2

import app.query.PlayAndroidTvRelatedQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object RelatedEntitiesAdapter : Adapter<PlayAndroidTvRelatedQuery.OnSeries> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayAndroidTvRelatedQuery.OnSeries {
        var _relatedEntities: PlayAndroidTvRelatedQuery.RelatedEntities1? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj() opens and closes the nested object around NodesHolderAdapter, whose own
                // methods touch only the members.
                0 -> _relatedEntities = NodesHolderAdapter.obj().nullable().fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return PlayAndroidTvRelatedQuery.OnSeries(
            relatedEntities = _relatedEntities
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayAndroidTvRelatedQuery.OnSeries) {
        writer.name("relatedEntities")
        NodesHolderAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.relatedEntities)
    }

    private val RESPONSE_NAMES: List<String> = listOf("relatedEntities")
}
