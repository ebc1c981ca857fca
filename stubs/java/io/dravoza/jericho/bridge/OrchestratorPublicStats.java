// Stand-in for the native CDN delivery SDK (jericho/maestro bridge API), which is not served: the engine's statistics, one record per CDN.
package io.dravoza.jericho.bridge;

import java.util.ArrayList;

public final class OrchestratorPublicStats {
    public final ArrayList<CdnRecordStats> mCdns;

    public OrchestratorPublicStats(ArrayList<CdnRecordStats> cdns) {
        mCdns = cdns;
    }

    public ArrayList<CdnRecordStats> getCdns() {
        return mCdns;
    }
}
