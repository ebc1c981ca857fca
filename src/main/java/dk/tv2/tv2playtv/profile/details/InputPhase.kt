/*
 * Lists three states of an input field: focused, or unfocused while empty or while filled.
 */
package dk.tv2.tv2playtv.profile.details

internal enum class InputPhase {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty
}
