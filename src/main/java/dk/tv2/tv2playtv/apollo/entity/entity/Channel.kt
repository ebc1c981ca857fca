/*
 * Holds a channel's guid, title, art and station, and offers one shared blank instance.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

import java.io.Serializable

data class Channel(
  val guid: String,
  private val title: String,
  private val art: List<Art>,
  val station: Entity.Station
): Serializable {
  companion object {
    /**
     * Every call returns the same EMPTY object, so callers can compare against it.
     */
    val empty get() = EMPTY

    private val EMPTY = Channel("", "", listOf(), Entity.Station.empty)
  }
}
