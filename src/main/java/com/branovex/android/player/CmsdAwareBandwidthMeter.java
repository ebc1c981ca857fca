/*
 * Base bandwidth meter that can replace its own estimate with a throughput value read from
 * CMSD-Dynamic response headers. When CMSD is enabled and a controller exists, startListening
 * registers the meter as a response modifier so that modifyResponse sees responses.
 * getBitrateEstimate then returns the last parsed value, and falls back to the subclass's
 * computeBandwidth when none is held.
 */
package com.branovex.android.player;

import events.TransferEventsListener;

import io.http.DataResponse;
import io.http.ResponseModifier;

import com.google.android.exoplayer2.util.Log;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class CmsdAwareBandwidthMeter implements BandwidthMeter, ResponseModifier, TransferEventsListener {

    /**
     * Captures the digits after "etp=" anywhere within a header value.
     */
    private static final Pattern etpPattern = Pattern.compile("etp=(\\d+)");

    private final PlayerController playerController;
    private final boolean cmsdEnabled;

    /**
     * Long.MIN_VALUE means no CMSD value is held; the field is volatile so a value written in
     * modifyResponse is visible to getBitrateEstimate callers on any thread.
     */
    private volatile long cmsdEtpMs = Long.MIN_VALUE;

    public CmsdAwareBandwidthMeter(final PlayerController playerController, boolean cmsdEnabled) {
        this.playerController = playerController;
        this.cmsdEnabled = cmsdEnabled;

        // Without a controller nothing can be registered, so CMSD stays inactive despite the flag.
        if (playerController==null && cmsdEnabled) {
            Log.w("CMSDBandwidthMeter", "PlayerController is null and CMSD is enabled. Won't capture CMSD headers.");
        }
    }

    @Override
    public void startListening() {
        if (cmsdEnabled && playerController!=null) {
            playerController.addResponseModifier(this);
        }
    }

    @Override
    public void stopListening() {
        if (cmsdEnabled && playerController!=null) {
            playerController.removeResponseModifier(this);
        }
    }

    @Override
    public long getBitrateEstimate() {
        // Read once into a local variable, so the check and the return use the same value.
        long cmsdEtpMs = this.cmsdEtpMs;
        if (cmsdEtpMs!=Long.MIN_VALUE) {
            return cmsdEtpMs;
        }
        return computeBandwidth();
    }

    @Override
    public DataResponse modifyResponse(DataResponse response) {
        List<String> cmsdHeader = (List<String>) response.headers.get("CMSD-Dynamic");
        // Responses without the header leave the previous value in place.
        if (cmsdHeader==null) {
            return response;
        }

        // Starts as the sentinel, so a header with no parsable etp clears any earlier value and
        // the estimate reverts to computeBandwidth.
        long cmsdEtpMs = Long.MIN_VALUE;
        for (String headerValue : cmsdHeader) {
            Matcher matcher = etpPattern.matcher(headerValue);
            if (matcher.find()) {
                String etp = matcher.group(1);
                if (etp==null) {
                    continue;
                }

                try {
                    cmsdEtpMs = Long.parseLong(etp);
                    // Example: etp=2500 is stored as 2500000. A value that fails to parse, such as
                    // one with too many digits for a long, moves on to the next header value.
                    cmsdEtpMs = cmsdEtpMs * 1000;
                    Log.i("CMSDBandwidthMeter", "Extracted CMSD etp: " + etp);
                } catch (NumberFormatException e) {
                    Log.w("CMSDBandwidthMeter", "Exception while parsing CMSD header: " + e.getMessage());
                    continue;
                }
                // The first header value that parses is the one kept.
                break;
            }
        }

        this.cmsdEtpMs = cmsdEtpMs;
        return response;
    }

    protected abstract long computeBandwidth();
}
