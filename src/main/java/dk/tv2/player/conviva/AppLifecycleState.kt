/*
 * App lifecycle state; UNKNOWN counts as neither backgrounded nor foregrounded.
 */
package dk.tv2.player.conviva

enum class AppLifecycleState {
    UNKNOWN,
    BACKGROUNDED,
    FOREGROUNDED;

    fun isBackgrounded() = this == BACKGROUNDED

    fun isForegrounded() = this == FOREGROUNDED
}
