/*
 * Enumerates nine panel kinds, one of them named Unspecified.
 */
package dk.tv2.tv2playtv.apollo.entity.panel

enum class PanelType {
    Hero,
    Live,
    Movie,
    Favorites,
    ContinueWatching,
    Unspecified,
    Banner,
    Channels,
    Categories
}
