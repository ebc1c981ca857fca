/*
 * Hands EPG update scheduling to the first UpdateScheduler in the list, which by default is built
 * from the registered download components. With an empty list, canHandle returns false.
 */
package dk.tv2.player.core.epg

import dk.tv2.player.core.apollo.data.Epg
import app.epg.UpdateScheduler
import components.ComponentRegistry
import dk.tv2.player.core.Request
import io.reactivex.rxjava3.core.Single

class MainActiveEpgInfoProvider(
    private val providers: List<UpdateScheduler> = ComponentRegistry.getDownloadComponents().filterIsInstance<UpdateScheduler>()
) : UpdateScheduler {

    /**
     * This is re-evaluated on each access, and only the first provider is ever used.
     */
    private val activeProvider get() = providers.firstOrNull()

    /**
     * With no provider, NoEpgInfoLoaderException arrives as a Single error, not a throw.
     */
    override fun canHandle(request: Request): Boolean = activeProvider?.canHandle(request) ?: false

    override fun scheduleEpgUpdate(request: Request, epg: Epg, activeStationGuid: String): Single<Epg> =
        activeProvider?.scheduleEpgUpdate(request, epg, activeStationGuid) orNoEpgError {
            Single.error(NoEpgInfoLoaderException())
        }

    /**
     * This is an infix elvis, so the error lambda runs only when the receiver is null.
     */
    private infix fun <R> R?.orNoEpgError(error: () -> R) = this ?: error()
}
