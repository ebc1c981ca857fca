package app.epg;

import G9.n_2;

import dk.tv2.player.core.Request;
import dk.tv2.player.core.apollo.data.Epg;

/**
 * Implementations say through canHandle whether a Request applies to them, and schedule the EPG
 * update through scheduleEpgUpdate.
 */
public interface UpdateScheduler {

    boolean canHandle(Request request);

    /**
     * The Epg and daiMediaEntryId go in unchanged alongside the request, and the call returns an
     * n_2.
     */
    n_2 scheduleEpgUpdate(Request request, Epg epg, String daiMediaEntryId);
}
