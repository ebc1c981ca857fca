// Stand-in for a piece of the vendor's modified ExoPlayer, which is not served: its source
// factories take one load error policy for manifest (playlist) loads and one for segment loads.
// ExoPlayer 2.14.2's factories take a single policy: this one hands each load on to the policy for
// its data type (C.DATA_TYPE_MANIFEST or the rest), and to 2.14.2's default where none is given.
package exoplayerfork.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

public final class LoadErrorPolicies implements LoadErrorHandlingPolicy {

    private final LoadErrorHandlingPolicy manifestPolicy;
    private final LoadErrorHandlingPolicy segmentPolicy;

    public LoadErrorPolicies(LoadErrorHandlingPolicy manifestPolicy, LoadErrorHandlingPolicy segmentPolicy) {
        LoadErrorHandlingPolicy fallback = new DefaultLoadErrorHandlingPolicy();
        this.manifestPolicy = manifestPolicy != null ? manifestPolicy : fallback;
        this.segmentPolicy = segmentPolicy != null ? segmentPolicy : fallback;
    }

    private LoadErrorHandlingPolicy forDataType(int dataType) {
        return dataType == C.DATA_TYPE_MANIFEST ? manifestPolicy : segmentPolicy;
    }

    @Override
    public long getBlacklistDurationMsFor(LoadErrorInfo loadErrorInfo) {
        return forDataType(loadErrorInfo.mediaLoadData.dataType).getBlacklistDurationMsFor(loadErrorInfo);
    }

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        return forDataType(loadErrorInfo.mediaLoadData.dataType).getRetryDelayMsFor(loadErrorInfo);
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        return forDataType(dataType).getMinimumLoadableRetryCount(dataType);
    }
}
