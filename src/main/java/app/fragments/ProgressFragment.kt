/*
 * Pairs an optional integer position with an optional integer duration.
 */
package app.fragments

data class ProgressFragment(
        val position: Int?,
        val duration: Int?

)
