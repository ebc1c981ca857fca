/*
 * Describes one GraphQL query that fetches Adobe tracking for a broadcast guid, where each node
 * pairs a program with its preroll entries. Apollo writes guid through BroadcastGuidAdapter, sends
 * the document or operation id, and decodes the reply through TrackingAdapter into Data. The
 * nested classes mirror the document's selection set, so the two must change together.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import app.epg.adapter.BroadcastGuidAdapter
import app.epg.adapter.TrackingAdapter
import com.apollographql.apollo3.api.obj

data class AdobeTrackingQuery(
  public val guid: String
) : Query<AdobeTrackingQuery.Data> {
  // Operation id
  override fun id(): String = "d64cb8f0c2de2852408f7f63e1fa1a5d3a17ada6ed4b74ce3acad0480baf7e84"

  // Writes the query variables
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes the whole query object, so the adapter reads guid from it rather than receiving the
    // string directly.
    BroadcastGuidAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun adapter(): Adapter<Data> = TrackingAdapter.obj()

  // Query document
  override fun document(): String = Document.document()

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_detailedAdobeTracking"

  override fun toString(): String = "Play_android_detailedAdobeTrackingQuery(guid=$guid)"

  public data class Data(
    public val tracking: Tracking2?
  ) : Query.Data

  /**
   * Only __typename is non-null; onLiveTracking holds the fields selected under the ... on
   * LiveTracking fragment.
   */
  public data class Tracking2(
    public val __typename: String,

    public val onLiveTracking: OnLiveTracking?
  )

  public data class OnLiveTracking(
    public val adobe: Adobe?
  )

  /**
   * Both the list and each of its entries may be null, so readers must handle a missing list as
   * well as null items.
   */
  public data class Adobe(
    public val nodes: List<ProgramNode?>?
  )

  public data class ProgramNode(
    public val program: Program?,

    public val prerolls: Prerolls?
  ) {
    override fun toString(): String = "Node(program=$program, prerolls=$prerolls)"
  }

  public data class Program(
    public val id: String?,

    public val title: String?,

    public val duration: Double?,

    public val broadcast: String?,

    public val type: String?,

    public val ad: Boolean?,

    public val start: Double?,

    public val stop: Double?
  )

  public data class Prerolls(
    public val nodes: List<Node1?>?
  )

  /**
   * Carries the same eight fields as Program, matching the identical selection under prerolls in
   * the document.
   */
  public data class Node1(
    public val id: String?,

    public val title: String?,

    public val duration: Double?,

    public val broadcast: String?,

    public val type: String?,

    public val ad: Boolean?,

    public val start: Double?,

    public val stop: Double?
  )

  public companion object Document {
    /**
     * The backslashes keep \$guid a literal GraphQL variable instead of a Kotlin string template.
     */
    public fun document(): String =
        "query play_android_detailedAdobeTracking(\$guid: String!) { tracking(guid: \$guid) { __typename ... on LiveTracking { adobe { nodes { program { id title duration broadcast type ad start stop } prerolls { nodes { id title duration broadcast type ad start stop } } } } } } }"
  }
}
