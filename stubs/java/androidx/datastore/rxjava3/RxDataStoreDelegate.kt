// Stand-in for androidx.datastore:datastore-rxjava3, which is not served: the property delegate
// the app uses, building one datastore-core DataStore per file in the app's files directory.
package androidx.datastore.rxjava3

import android.content.Context
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Takes only a file name and serializer, while the library's rxDataStore also accepts a corruption
 * handler, migrations and a scheduler.
 */
fun <T : Any> rxDataStore(fileName: String, serializer: Serializer<T>): ReadOnlyProperty<Context, RxDataStore<T>> =
    object : ReadOnlyProperty<Context, RxDataStore<T>> {
        private var instance: RxDataStore<T>? = null

        override fun getValue(thisRef: Context, property: KProperty<*>): RxDataStore<T> =
            synchronized(this) {
                instance ?: run {
                    val context = thisRef.applicationContext
                    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                    val store = DataStoreFactory.create(serializer = serializer, scope = scope) {
                        File(context.filesDir, "datastore/$fileName")
                    }
                    RxDataStore(store, scope).also { instance = it }
                }
            }
    }
