/*
 * Enumerates the ways playback can be started, each paired with a lowercase text label in
 * typeName.
 */
package dk.tv2.player.core

enum class PlayerInitiationType(val typeName: String) {
    MANUAL("manual"),
    AUTO_PLAY("autoplay"),
    AUTO_NEXT("autonext"),
    CONTINUE("continue"),
    START_OVER("start over"),
    MANUAL_NEXT("manual next"),
    WATCH_NEWEST("watch newest"),
    EPG_WATCH_LIVE("epg watch live"),
    EPG_START_OVER("epg start over"),
    EPG_WATCH_NOW("epg watch now"),
    AUTO_NEXT_LINEAR("auto next linear"),
    LIVE_START_OVER("live start over"),
    /**
     * This label and the next three describe moves between start-over and live, and differ in
     * wording from the constant names.
     */
    BUTTON_TO_START_OVER("timeshifted"),
    SEEK_TO_START_OVER("seek to timeshift"),
    BUTTON_START_OVER_TO_LIVE("timeshifted to live"),
    SEEK_START_OVER_TO_LIVE("seek to linear")
}
