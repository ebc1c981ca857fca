package io.dravoza.lumen.delivery.client.core

import io.dravoza.jericho.bridge.CdnRecordStatsInternal

/**
 * This class represent the state of a CDN after peer download record are added
 */
class LumenCdnRecordStats internal constructor(private val intStat: CdnRecordStatsInternal) {

    /**
     * Proficiency computed from Record
     */
    val bandwidth: Double = intStat.bandwidth

    /**
     * Business score computed with client informations.
     */
    val businessScore: Double = intStat.businessScore

    /**
     * Total amount of downloaded data.
     */
    val downloadedBytes: Double = intStat.downloadedBytes

    /**
     * Current number of error.
     */
    val errorCount: Int = intStat.errorCount

    /**
     * Error handicap.
     */
    val errorHandicap: Double = intStat.errorHandicap

    /**
     * Power of Multiplier when computing error handicap.
     */
    val errorHandicapPower: Double = intStat.errorHandicapPower

    /**
     * Combination of business score and quality of service score.
     */
    val globalScore: Double = intStat.globalScore

    /**
     * String name to identify the CDN.
     */
    val name: String = intStat.name

    /**
     * Probability to select this CDN.
     */
    val probability: Double? = intStat.probability

    /**
     * Quality of service score.
     */
    val qosScore: Double = intStat.qosScore

    /**
     * Current number of success
     */
    val successCount: Int = intStat.successCount

    /**
     * Time to first byte
     */
    val timeToFirstByte: Double = intStat.timeToFirstByte

    /**
     * The properties above are read from intStat once, at construction. This method reads intStat
     * each time, so the two may differ if intStat changes afterwards.
     */
    override fun toString(): String {
        return intStat.toString()
    }
}
