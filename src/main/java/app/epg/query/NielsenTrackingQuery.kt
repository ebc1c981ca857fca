/*
 * Describes one GraphQL query that fetches Nielsen tracking nodes for a broadcast guid, each with
 * a tracking object string, an ad flag, and start and stop values. Apollo writes guid through
 * NielsenGuidAdapter, sends the document or operation id, and decodes the reply through
 * NielsenTrackingDataAdapter into Data. The nested classes follow the document's selection.
 */
package app.epg.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import app.epg.adapter.NielsenGuidAdapter
import app.epg.adapter.NielsenTrackingDataAdapter
import com.apollographql.apollo3.api.obj

data class NielsenTrackingQuery(
  public val guid: String
) : Query<NielsenTrackingQuery.Data> {
  // Operation id
  override fun id(): String = "e37f74c8be4ab64774450b2f80d1d3e24b793283cd29e738f4ebe94d7209058e"

  // Writes the query variables
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Hands the query itself to the adapter, which reads guid from it.
    NielsenGuidAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun adapter(): Adapter<Data> = NielsenTrackingDataAdapter.obj()

  // Query document
  override fun document(): String = Document.document()

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_detailedNielsenTracking"

  override fun toString(): String = "Play_android_detailedNielsenTrackingQuery(guid=$guid)"

  public data class Data(
    public val tracking: Tracking2?
  ) : Query.Data

  /**
   * onLiveTracking holds the fields selected under the ... on LiveTracking fragment.
   */
  public data class Tracking2(
    public val __typename: String,

    public val onLiveTracking: OnLiveTracking?
  )

  public data class OnLiveTracking(
    public val nielsen: Nielsen?
  )

  public data class Nielsen(
    public val nodes: List<Node?>?
  )

  public data class Node(
    public val trackingObject: String?,

    public val ad: Boolean?,

    public val start: Double?,

    public val stop: Double?
  )

  public companion object Document {
    /**
     * nielsenVersion is fixed in the document text rather than passed as a variable, so changing
     * it means editing this string.
     */
    public fun document(): String =
        "query play_android_detailedNielsenTracking(\$guid: String!) { tracking(guid: \$guid, nielsenVersion: \"2\") { __typename ... on LiveTracking { nielsen { nodes { trackingObject ad start stop } } } } }"
  }
}
