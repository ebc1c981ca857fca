/*
 * Holds the descriptive fields of one ad, as filled in by the IMA and Velnodex mapper functions.
 * It prints those fields one per line.
 */
package ads

import dk.tv2.player.core.stream.ad.AdTechnology

/**
 * The IMA mapper converts the duration from seconds to milliseconds, so 15 seconds is stored as
 * 15000. isSlate holds the text form of a Boolean, such as "false". isLar is private and can only
 * be read through equality, copy or toString.
 */
data class AdInfo(
    val id: String,
    val title: String,
    val duration: Long,
    val creativeId: String,
    val position: String,
    val stitcher: String,
    val system: String,
    val technology: AdTechnology,
    val adManagerName: String,
    val adManagerVersion: String,
    val advertiser: String,
    val isSlate: String,
    val mediaFileApiFramework: String,
    val isPreroll: Boolean,
    private val isLar: Boolean
) {

    /**
     * Replaces the generated data-class text with one "name: value" line per field in constructor
     * order. This makes it the only place where isLar shows.
     */
    override fun toString(): String {
        return "id: $id\ntitle: $title\nduration: $duration\ncreativeId: $creativeId\nposition: $position" +
            "\nstitcher: $stitcher\nsystem: $system\ntechnology: $technology\nadManagerName: $adManagerName" +
            "\nadManagerVersion: $adManagerVersion\nadvertiser: $advertiser\nisSlate: $isSlate" +
            "\nmediaFileApiFramework: $mediaFileApiFramework\nisPreroll: $isPreroll\nisLar: $isLar"
    }

    companion object {
        private val EMPTY = AdInfo(
            id = "",
            title = "",
            duration = 0L,
            creativeId = "",
            position = "",
            stitcher = "",
            system = "",
            technology = AdTechnology.UNKNOWN,
            adManagerName = "",
            adManagerVersion = "",
            advertiser = "",
            isSlate = "",
            mediaFileApiFramework = "",
            isPreroll = false,
            isLar = false
        )
    }
}
