/*
 * Snapshot of a CdnRecordStats whose public values are all read once, in init, and exposed as
 * read-only properties.
 */
package io.dravoza.jericho.bridge

internal class CdnRecordStatsInternal(private val intStat: CdnRecordStats) {
    val bandwidth: Double
    val businessScore: Double
    val downloadedBytes: Double
    val errorCount: Int
    val errorHandicap: Double
    val errorHandicapPower: Double
    val globalScore: Double
    val name: String
    /**
     * The only nullable copied value, so callers must handle a missing probability.
     */
    val probability: Double?
    val qosScore: Double
    val successCount: Int
    val timeToFirstByte: Double

    init {
        bandwidth = intStat.mBandwidth
        businessScore = intStat.mBusinessScore
        downloadedBytes = intStat.mDownloadedBytes
        errorCount = intStat.mErrorCount
        errorHandicap = intStat.mErrorHandicap
        errorHandicapPower = intStat.mErrorHandicapPower
        globalScore = intStat.mGlobalScore
        name = intStat.mName
        probability = intStat.mProbability
        qosScore = intStat.mQosScore
        successCount = intStat.mSuccessCount
        timeToFirstByte = intStat.mTimeToFirstByte
    }

    /**
     * Delegates to the wrapped record rather than formatting the copied fields, so the text comes
     * from its current state.
     */
    override fun toString(): String {
        return intStat.toString()
    }
}
