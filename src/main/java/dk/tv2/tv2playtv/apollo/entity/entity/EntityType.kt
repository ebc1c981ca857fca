/*
 * Lists the kinds of entity, each paired with a lowercase string value.
 */
package dk.tv2.tv2playtv.apollo.entity.entity

enum class EntityType(val value: String) {
    MOVIE("movie"), PROGRAM("program"), EPISODE("episode"), SERIES("series"), EVENT("event"), BROADCAST("broadcast"), FOCUS_PAGE("focus_page"), CATEGORY(
        "category"
    )
}
