package icid

import analytics.AdobeDataMapper
import dk.tv2.tv2playtv.apollo.entity.entity.EntityType
import dk.tv2.tv2playtv.utils.icid.IcIdData

/**
 * The tracking data of an episode started from the playback screen's own rows.
 */
fun episodeIcId(presentationTitle: String, teaserType: String): IcIdData =
    IcIdData(presentationTitle = presentationTitle, teaserType = teaserType)

/**
 * The tracking data of a series opened from the playback screen's own rows.
 */
fun seriesIcId(presentationTitle: String): IcIdData =
    IcIdData(presentationTitle = presentationTitle, teaserType = EntityType.SERIES.value)

/**
 * The context data of a page view, as AdobeService sends it.
 */
fun toPageParams(data: IcIdData): Map<String, String> = AdobeDataMapper.toMap(data)

/**
 * The context data of the tracking data the screen was opened with.
 */
fun toParams(data: IcIdData): Map<String, String> = AdobeDataMapper.toTrackingData(data)
