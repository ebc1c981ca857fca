/*
 * Defines a GraphQL query that fetches broadcasts with their programme guide entries, teasers and
 * free flag for the given date, guid list and image width. The three constructor values are the
 * query variables. serializeVariables hands this object to DateGuidWidthInputAdapter, which writes
 * those variables to JSON. adapter() parses the response into the nested Data, Broadcasts, Node
 * and EpgEntries classes.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Query
import app.fragments.EntityFragment
import app.fragments.EntityTeaserFragment
import app.fragments.EpgFragment
import app.graphql.adapter2.BroadcastsAdapter
import app.graphql.adapter2.DateGuidWidthInputAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.obj

/**
 * date and guid default to Optional.Absent, so an omitted variable is kept apart from an explicit
 * null; width is required because the query declares it Int!.
 */
class TvBroadcastsQuery(
    val date: Optional<String?> = Optional.Absent,
    val guid: Optional<List<String?>?> = Optional.Absent,
    val width: Int
) : Query<TvBroadcastsQuery.Data> {
    /**
     * Returns a fixed identifier string that does not change with the variables, so every instance
     * reports the same id.
     */
    override fun id(): String = "1cf779e44488b763705b90481cb1655b79d12f30e6765a4c2ea15c96951dcac0"

    override fun document(): String = Document.queryText()

    /**
     * The root field is named data and has the Query object type.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun name(): String = "play_android_tv_broadcasts"

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // Passes the whole query object, so the adapter reads date, guid and width from it.
        DateGuidWidthInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps BroadcastsAdapter to read the response object as Data.
     */
    override fun adapter(): Adapter<Data> = BroadcastsAdapter.obj()

    /**
     * Equality covers all three variables, and Optional.Absent does not equal
     * Optional.Present(null).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TvBroadcastsQuery) return false
        if (date != other.date) return false
        if (guid != other.guid) return false
        if (width != other.width) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the same three fields as equals, combined with a multiplier of 31, so equal queries
        // hash alike.
        var result = date.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + Integer.hashCode(width)
        return result
    }

    override fun toString(): String =
        "Play_android_tv_broadcastsQuery(date=$date, guid=$guid, width=$width)"

    /**
     * Both the list and its elements may be null.
     */
    data class Broadcasts(val nodes: List<Node?>?)

    /**
     * entityFragment holds the fields of the entityFragment spread on the same node.
     */
    data class Node(
        val __typename: String,
        val scalableLogo: ScalableLogo2,
        val epgEntries: EpgEntries?,
        val teaser: Teaser?,
        val free: Boolean?,
        val entityFragment: EntityFragment
    )

    data class ScalableLogo2(val regular: String)

    data class EpgEntries(val nodes: List<Node1?>?)

    data class Node1(val __typename: String, val epgFragment: EpgFragment)

    data class Teaser(val __typename: String, val entityTeaserFragment: EntityTeaserFragment)

    data class Data(val broadcasts: Broadcasts?) : Query.Data

    /**
     * Holds the query text returned by document().
     */
    companion object Document {
        fun queryText(): String {
            // $guid defaults to null and goes to broadcasts(guids:). $date only filters
            // epgEntries, and $width only reaches aiPresentationImageUrl inside epgFragment.
            return "query play_android_tv_broadcasts(\$date: String, \$guid: [String] = null , \$width: Int!) { broadcasts(guids: \$guid) { nodes { __typename ...entityFragment scalableLogo { regular } epgEntries(date: \$date) { nodes { __typename ...epgFragment } } teaser { __typename ...entityTeaserFragment } free } } }  fragment artFragment on Art { url type ratio width }  fragment entityFragment on Entity { __typename id description type guid title presentationTitle presentationSubtitle references { guid web whatson } referred { entity { guid type teaser { watermark } } start stop } teaser { watermark } tags detailsView { description } ... on Broadcast { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Episode { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Event { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Movie { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Program { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } ... on Series { art { nodes { __typename ...artFragment } } presentationArt { __typename ...artFragment } } }  fragment epgFragment on Epg { title start stop imageUrl entity { __typename ...entityFragment } live subPrograms { start stop live startOverAvailable transmissionId } transmissionId startOverAvailable aiPresentationImageUrl(width: \$width) }  fragment entityTeaserFragment on EntityTeaser { watermark label { text backgroundColor } }"
        }
    }
}
