package ads

import com.google.ads.interactivemedia.v3.api.AdEvent
import com.velnodex.android.hls.analytic.advert.Advert
import dk.tv2.player.core.stream.ad.AdTechnology
import dk.tv2.player.core.stream.video.VideoStream
import java.util.concurrent.TimeUnit

/**
 * IMA ads are always mapped as client-side pre-rolls that are not LAR. ad.duration is in seconds,
 * so 15 becomes 15000 ms.
 */
fun AdEvent.fromImaEvent(): AdInfo {
    val ad = ad!!
    return AdInfo(
        id = ad.adId,
        ad.title,
        TimeUnit.SECONDS.toMillis(ad.duration.toLong()),
        ad.creativeId,
        "Pre-roll",
        "Google IMA",
        ad.adSystem,
        AdTechnology.CLIENT_SIDE,
        "Google IMA SDK",
        "3.34.0",
        ad.advertiserName.ifEmpty { "NA" },
        isSlate = ad.adPodInfo.isBumper.toString(),
        "NA",true,
        false
    )
}


/**
 * Velnodex adverts are always mapped as server-side mid-rolls marked as LAR. An empty advertiser becomes
 * NA, but a null one becomes empty.
 */
fun Advert.fromVelnodex(): AdInfo {
    return AdInfo(
        adId ?: "", adTitle ?: "", duration.toLong(), creative.creativeId ?: "NA", "Mid-roll",
        "Google DAI", adSystem?.name ?: "",
        AdTechnology.SERVER_SIDE, "Google DAI SDK",
        "3.34.0", advertiser?.ifEmpty { "NA" } ?: "",
        "false", "NA",false, true
    )
}

fun Advert.toAdSpec(adDefaultUrl: String): app.stream.AdInfo {
    // The default URL is used when the advert has no creative
    // or the creative has no URL.
    val url = creative?.assetUri ?: adDefaultUrl
    return VideoStream(url = url)
}
