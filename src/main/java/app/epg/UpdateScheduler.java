package app.epg;

import io.reactivex.rxjava3.core.Single;

import dk.tv2.player.core.Request;
import dk.tv2.player.core.apollo.data.Epg;

/**
 * Implementations say through canHandle whether a Request applies to them, and schedule the EPG
 * update through scheduleEpgUpdate.
 */
public interface UpdateScheduler {

    boolean canHandle(Request request);

    /**
     * The Epg and daiMediaEntryId go in unchanged alongside the request, and the call returns a
     * Single of the updated Epg.
     */
    Single<Epg> scheduleEpgUpdate(Request request, Epg epg, String daiMediaEntryId);
}
