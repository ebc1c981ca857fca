/*
 * Carries nullable text fields, a playback state and an optional Label2 that pairs label text with
 * a background color string.
 */
package app.fragments

import dk.tv2.tv2playtv.type.PlaybackState

data class DetailsViewFragment(
        val label: Label2?,
        val entityTitle: String?,
        val episodeTitle: String?,
        val playbackLabel: String?,
        val description: String?,
        val playbackState: PlaybackState?,
        val upcomingEpisodeLabel: String?
) {
  data class Label2(
          val text: String?,
          val backgroundColor: String?
  )
}
