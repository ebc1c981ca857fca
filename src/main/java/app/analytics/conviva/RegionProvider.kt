/*
 * Holds the last region loaded through RegionCache for synchronous reads such as those made by the
 * tracker. fetchRegion subscribes to the load; a success stores the value, and an error puts it
 * back to an empty string.
 */
package app.analytics.conviva

import io.reactivex.rxjava3.disposables.Disposable
import app.region.RegionCache
import app.rx2.subscribeSingle
import auth2.UserCredentialsProvider

class RegionProvider(
    private val userCredentialsProvider: UserCredentialsProvider,
    private val regionUseCase: RegionCache = RegionCache(userCredentialsProvider)
) {

    var region: String = ""
        private set

    private var regionDisposable: Disposable = Disposable.disposed()

    fun fetchRegion() {
        val regionSingle = regionUseCase.loadRegion()
            .doFinally(::disposeRegion)
        regionDisposable = subscribeSingle(
            regionSingle,
            onSuccess = ::storeRegion,
            onError = ::clearRegion
        )
    }

    private fun disposeRegion() {
        regionDisposable.dispose()
    }

    private fun storeRegion(region: String) {
        this.region = region
    }

    private fun clearRegion(@Suppress("UNUSED_PARAMETER") error: Throwable) {
        region = ""
    }
}
