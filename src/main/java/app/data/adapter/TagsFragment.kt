/*
 * Holds the tag strings; both the list and its items may be null.
 */
package app.data.adapter

data class TagsFragment(
    val tags: List<String?>?
)
