/*
 * Lists the content entity kinds, each built with a lowercase or camel-case string name.
 */
package dk.tv2.player.core.apollo.data

enum class EntityType(value: String) {
    MOVIE("movie"),
    EPISODE("episode"),
    SERIES("series"),
    SPORTINGEVENT("sportingEvent"),
    STATION("station")
}
