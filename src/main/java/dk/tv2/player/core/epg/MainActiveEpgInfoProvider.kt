package dk.tv2.player.core.epg

import dk.tv2.player.core.apollo.data.Epg
import dk.tv2.player.core.providers.EpgProviders
import io.reactivex.Observable

class MainActiveEpgInfoProvider(
    private val providers: List<EpgInfoProvider> = EpgProviders.epgInfoProviders()
) : EpgInfoProvider {

    /**
     * Only the first provider is ever used; an empty list gives null.
     */
    private val activeProvider get() = providers.firstOrNull()

    /**
     * With no provider, NoEpgInfoLoaderException arrives as an Observable error, not a throw.
     */
    override fun scheduleEpgUpdate(epg: Epg?, activeStationGuid: String): Observable<Epg> =
        activeProvider?.scheduleEpgUpdate(epg, activeStationGuid) orNoEpgError {
            Observable.error(NoEpgInfoLoaderException())
        }

    private infix fun <R> R?.orNoEpgError(error: () -> R) = this ?: error()
}
