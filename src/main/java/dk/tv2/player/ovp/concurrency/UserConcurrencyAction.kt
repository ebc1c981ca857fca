/*
 * User actions whose value strings NetworkConcurrencyRepository puts into lock requests.
 */
package dk.tv2.player.ovp.concurrency

enum class UserConcurrencyAction(val value: String) {
    PLAY("PLAY"),
    START("START"),
    SCRUB("SCRUB"),
    PAUSE("PAUSE"),
    STOP("STOP"),
    EXIT("EXIT")
}
