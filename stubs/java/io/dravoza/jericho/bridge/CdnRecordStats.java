// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the engine's statistics for one CDN.
package io.dravoza.jericho.bridge;

public final class CdnRecordStats {
    public final double mBandwidth;
    public final double mBusinessScore;
    public final double mDownloadedBytes;
    public final int mErrorCount;
    public final double mErrorHandicap;
    public final double mErrorHandicapPower;
    public final double mGlobalScore;
    public final String mName;
    public final Double mProbability;
    public final double mQosScore;
    public final int mSuccessCount;
    public final double mTimeToFirstByte;

    public CdnRecordStats(double bandwidth, double businessScore, double downloadedBytes, int errorCount,
                          double errorHandicap, double errorHandicapPower, double globalScore, String name,
                          Double probability, double qosScore, int successCount, double timeToFirstByte) {
        mBandwidth = bandwidth;
        mBusinessScore = businessScore;
        mDownloadedBytes = downloadedBytes;
        mErrorCount = errorCount;
        mErrorHandicap = errorHandicap;
        mErrorHandicapPower = errorHandicapPower;
        mGlobalScore = globalScore;
        mName = name;
        mProbability = probability;
        mQosScore = qosScore;
        mSuccessCount = successCount;
        mTimeToFirstByte = timeToFirstByte;
    }

    @Override
    public String toString() {
        return "CdnRecordStats{mName=" + mName + ",mBandwidth=" + mBandwidth + ",mGlobalScore=" + mGlobalScore
                + ",mErrorCount=" + mErrorCount + ",mSuccessCount=" + mSuccessCount + "}";
    }
}
