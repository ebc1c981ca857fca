/*
 * Lists content entity kinds for Gson, where only EPISODE maps to a custom JSON name, "episode".
 */
package dk.tv2.player.core.apollo.data.playback

import com.google.gson.annotations.SerializedName

enum class EntityType {
    MOVIE,
    @SerializedName("episode")
    EPISODE,
    SERIES,
    SPORTING_EVENT,
    STATION
}
