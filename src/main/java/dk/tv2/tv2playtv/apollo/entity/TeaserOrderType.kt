/*
 * Two teaser sort orders, each paired with its lowercase raw string.
 */
package dk.tv2.tv2playtv.apollo.entity

enum class TeaserOrderType(val rawValue: String) {
    ASC("asc"),
    DESC("desc"),
}
