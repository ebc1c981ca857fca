// Stand-in for androidx.datastore:datastore-rxjava3, which is not served: the members the app
// calls, handing on to datastore-core's DataStore and kotlinx-coroutines-rx3.
package androidx.datastore.rxjava3

import androidx.datastore.core.DataStore
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.reactive.asPublisher
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.asSingle

/** A DataStore read as a Flowable and updated through a Single-returning transform (the update starts at once). */
class RxDataStore<T : Any> internal constructor(
    private val delegate: DataStore<T>,
    private val scope: CoroutineScope
) {
    fun data(): Flowable<T> = Flowable.fromPublisher(delegate.data.asPublisher(scope.coroutineContext))

    fun updateDataAsync(transform: Function<T, Single<T>>): Single<T> =
        scope.async(SupervisorJob()) { delegate.updateData { transform.apply(it).await() } }
            .asSingle(scope.coroutineContext.minusKey(Job))
}
