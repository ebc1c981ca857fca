package app.query

import app.graphql.adapter2.GuidInputAdapter3
import app.graphql.adapter2.ItemEntityAdapter
import com.apollographql.apollo3.api.C_2
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.n_2
import com.apollographql.apollo3.api.y_2

/**
 * guid is declared String! in the query document, so it is a non-null String here.
 */
class PopUpChannelStopQuery(
  val guid: String
) : C_2<PopUpChannelStopQuery.Data> {

  override fun name(): String = "play_android_tv_pop_up_channel_stop"

  // Operation id
  override fun a(): String =
      "739b3d7ceeeb1db59f2e1323b2345d86673a841ba6dd0c088c1eaad00ddfea4c"

  // Query document
  override fun d(): String = queryText

  // Writes the query variables
  override fun b(writer: E1.d_2, customScalarAdapters: n_2) {
    GuidInputAdapter3.write(writer, customScalarAdapters, this)
  }

  // Response adapter
  override fun c(): b_2<Data> = d_2.d(ItemEntityAdapter)

  override fun equals(other: Any?): Boolean {
    if(this === other) return true
    if(other !is PopUpChannelStopQuery) return false
    if(guid != other.guid) return false
    return true
  }

  /**
   * equals compares only guid, so hashing guid alone keeps the two consistent.
   */
  override fun hashCode(): Int = guid.hashCode()

  override fun toString(): String = "Play_android_tv_pop_up_channel_stopQuery(guid=$guid)"

  data class Data(
    val entity: Entity?
  ) : y_2.a_2

  /**
   * The query asks for __typename on every entity, so that field is non-null. onEvent is filled
   * only when the type is Event, because that is all the inline fragment selects.
   */
  data class Entity(
    val __typename: String,
    val onEvent: OnEvent?
  )

  data class OnEvent(
    val referred: Referred?
  )

  data class Referred(
    val stop: Double?
  )

  companion object {
  val queryText: String = "query play_android_tv_pop_up_channel_stop(${'$'}guid: String!) { entity(guid: ${'$'}guid) { __typename ... on Event { referred { stop } } } }"
  }
}
