/*
 * Caches the viewer region fetched through RegionUseCase so that getRegion can answer
 * synchronously. The cached value stays at its initial value until loadRegion succeeds.
 */
package dk.tv2.player.conviva

import region.RegionUseCase
import dk.tv2.player.core.utils.rx.subscribeOnResult
import io.reactivex.rxjava3.disposables.Disposable
import credentials.UserCredentialsProvider

class RegionProvider(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val regionUseCase: RegionUseCase =
        RegionUseCase(userCredentialsProvider)
) {
    private var disposable: Disposable = Disposable.disposed()
    private var region: String = ""

    /**
     * Returns the last loaded value without triggering a fetch.
     */
    fun getRegion(): String {
        return region
    }

    fun loadRegion() {
        // On error, the region is set back to its initial value.
        disposable = regionUseCase.getRegion()
            .doFinally { disposable.dispose() }
            .subscribeOnResult({ region ->
                this.region = region
            }, { this.region = "" })
    }

    companion object
}
