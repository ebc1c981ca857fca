/*
 * Exposes one protobuf-backed Rx data store for the profiles file, read and written through
 * ProfilesSerializer.
 */
package dk.tv2.tv2playtv.utils.datastore.profile

import android.content.Context
import androidx.datastore.rxjava3.RxDataStore
import androidx.datastore.rxjava3.rxDataStore

object ProfileDataStoreHolder {
    /**
     * The delegate caches a single store for this file, so every call gets the same instance
     * whichever Context is passed.
     */
    private val Context.profilesRxDataStore: RxDataStore<ProfilesDS> by rxDataStore(
        "Profiles.pb",
        serializer = ProfilesSerializer
    )

    fun getProfilesDataStore(context: Context): RxDataStore<ProfilesDS> {
        return context.profilesRxDataStore
    }
}
