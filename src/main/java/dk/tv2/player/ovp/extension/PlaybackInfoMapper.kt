/*
 * Maps Apollo playback data into the player's stream models. toVideo builds a VideoSource whose
 * URL and stream type both depend on whether the ad vendor equals "velnodex". For that vendor the
 * URL gains an extra query flag and the type is Velnodex; otherwise the URL passes through
 * unchanged and the type is Unknown. toAd matches the ad's vendor string against each Vendor's id
 * and falls back to Vendor.Unknown.
 */
package dk.tv2.player.ovp.extension

import android.net.Uri
import dk.tv2.player.core.apollo.data.playback.AdInfo
import dk.tv2.player.core.apollo.data.playback.PlaybackInfo
import dk.tv2.player.core.stream.StreamType
import dk.tv2.player.core.stream.ad.Ad
import dk.tv2.player.core.stream.ad.Vendor
import dk.tv2.player.core.stream.video.VideoSource

private const val VELNODEX_QUERY_PARAMETER = "yo.ac"
private const val VENDOR_VELNODEX = "velnodex"

fun PlaybackInfo.toVideo(duration: Long) = VideoSource(
    url = getStreamUrl(this),
    homeTeam = this.playback().teams().homeTeam(),
    awayTeam = this.playback().teams().awayTeam(),
    duration = duration,
    streamType = when {
        // Stream type and URL use the same vendor check, so a Velnodex stream always carries yo.ac.
        isVelnodex(this) -> StreamType.Velnodex
        else -> StreamType.Unknown
    },
    uid = this.uid()
)

private fun getStreamUrl(playbackInfo: PlaybackInfo): String {
    return when {
        isVelnodex(playbackInfo) -> appendVelnodexStreamParams(playbackInfo.playback().stream().url())
        else -> playbackInfo.playback().stream().url()
    }
}

private fun isVelnodex(playbackInfo: PlaybackInfo): Boolean {
    return playbackInfo.playback().ad().vendor() == VENDOR_VELNODEX
}

/**
 * For example, a.m3u8?x=1 becomes a.m3u8?x=1&yo.ac=true. appendQueryParameter adds the pair even
 * if it is already present.
 */
private fun appendVelnodexStreamParams(streamUrl: String): String = Uri.parse(streamUrl)
    .buildUpon()
    .appendQueryParameter(VELNODEX_QUERY_PARAMETER, true.toString())
    .build()
    .toString()

fun AdInfo.toAd(): Ad =
    Ad(
        vendorId = this.vendorId(),
        vendorPlayUrl = this.vendorPlayUrl(),
        vendor = Vendor.values().find { vendor -> vendor.id() == this.vendor() } ?: Vendor.Unknown
    )
