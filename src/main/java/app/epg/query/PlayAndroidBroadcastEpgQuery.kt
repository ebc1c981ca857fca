/*
 * Defines an Apollo GraphQL query that fetches the guide entries of the broadcasts named by an
 * optional guid list. Apollo calls serializeVariables to write guids through GuidsAdapter, sends
 * the operation, and reads the response into Data through BroadcastsAdapter. The result nests
 * Data, Broadcasts, BroadcastNode with its update interval, EpgEntries and EpgEntryNode, mirroring
 * the selection set. Most levels may be null. Two queries are equal exactly when their guids are
 * equal.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import app.data.adapter.EpgFragment
import app.epg.adapter.BroadcastsAdapter
import app.epg.adapter.GuidsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

class PlayAndroidBroadcastEpgQuery(
    val guids: Optional<List<String>?>
) : Query<PlayAndroidBroadcastEpgQuery.Data> {

    data class Data(
            val broadcasts: Broadcasts?
    ) : Query.Data

    data class Broadcasts(
            val nodes: List<BroadcastNode?>?
    )

    data class BroadcastNode(
            val epgUpdateInterval: Int?,
            val epgEntries: EpgEntries?
    ) {
        override fun toString(): String {
            return "Node(epgUpdateInterval=$epgUpdateInterval, epgEntries=$epgEntries)"
        }
    }

    data class EpgEntries(
            val nodes: List<EpgEntryNode?>?
    )

    /**
     * Holds the concrete GraphQL type name and the epgFragment fields. Both are non-null on each
     * entry, even though the surrounding lists and nodes are nullable.
     */
    data class EpgEntryNode(
            val __typename: String,
            val epgFragment: EpgFragment
    ) {
        override fun toString(): String {
            return "Node1(__typename=$__typename, epgFragment=$epgFragment)"
        }
    }

    companion object {
        /** The GraphQL query document with operation and fragments. */
        val document: String = "query play_android_broadcastEpg(\$guids: [String!]) { broadcasts(guids: \$guids) { nodes { epgUpdateInterval epgEntries { nodes { __typename ...epgFragment } } } } }  fragment entityFragment on Entity { id description type guid title art { nodes { url type } } presentationArt { url type } presentationTitle presentationSubtitle references { web } referred { entity { guid type } start stop } }  fragment epgFragment on Epg { entity { __typename ...entityFragment } title start stop }"
    }

    /**
     * Roots the response at a "data" field of the Query type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    /**
     * Matches the operation name declared in document.
     */
    override fun name(): String = "play_android_broadcastEpg"

    override fun document(): String = document

    /**
     * Fixed identifier that Apollo can use to refer to this operation instead of sending the full
     * document.
     */
    override fun id(): String = "90d2043c4185f1393f5a75cb29866764b063795555487f428642259277490b13"

    override fun adapter(): Adapter<Data> = BroadcastsAdapter.obj()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlayAndroidBroadcastEpgQuery) return false

        if (guids != other.guids) return false

        return true
    }

    override fun hashCode(): Int {
        return guids.hashCode()
    }

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        GuidsAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun toString(): String {
        return "Play_android_broadcastEpgQuery(guids=$guids)"
    }
}
