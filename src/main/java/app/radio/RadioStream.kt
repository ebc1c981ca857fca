/*
 * Immutable radio stream data implementing AdInfo; EMPTY is a shared placeholder instance.
 */
package app.radio

import app.stream.AdInfo

data class RadioStream(override val url: String, val requestAudioFocus: Boolean, val format: String) : AdInfo {
    companion object {
        val EMPTY = RadioStream("", false, "")
    }
}
