/*
 * Looks up one entity by guid and asks only for the stop value of the entity it refers to, when
 * the looked-up entity is an Event. The guid is the only variable and is written by
 * PopUpChannelStopVariablesAdapter. ItemEntityAdapter reads the response down the Data, Entity2,
 * OnEvent and Referred2 chain. Equality, hashing and toString all follow guid alone.
 */
package app.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.adapter2.PopUpChannelStopVariablesAdapter
import app.graphql.adapter2.ItemEntityAdapter

class PopUpChannelStopQuery(
  val guid: String
) : Query<PopUpChannelStopQuery.Data> {

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun name(): String = "play_android_tv_pop_up_channel_stop"

  // Operation id
  override fun id(): String =
      "739b3d7ceeeb1db59f2e1323b2345d86673a841ba6dd0c088c1eaad00ddfea4c"

  // Query document
  override fun document(): String = queryText

  // Writes the query variables
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    PopUpChannelStopVariablesAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun adapter(): Adapter<Data> = ItemEntityAdapter.obj()

  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PopUpChannelStopQuery) return false
    if(guid != other.guid) return false
    return true
  }

  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "Play_android_tv_pop_up_channel_stopQuery(guid=$guid)"

  data class Data(
    val entity: Entity2?
  ) : Query.Data

  /**
   * onEvent stands for the "... on Event" fragment, so for any other __typename no stop value is
   * selected.
   */
  data class Entity2(
    val __typename: String,
    val onEvent: OnEvent?
  )

  data class OnEvent(
    val referred: Referred2?
  )

  /**
   * stop is nullable, so a referred entity can come back without a stop value.
   */
  data class Referred2(
    val stop: Double?
  )

  companion object {
  /**
   * guid is declared String! here, which matches the non-null constructor parameter.
   */
  val queryText: String = "query play_android_tv_pop_up_channel_stop(${'$'}guid: String!) { entity(guid: ${'$'}guid) { __typename ... on Event { referred { stop } } } }"
  }
}
