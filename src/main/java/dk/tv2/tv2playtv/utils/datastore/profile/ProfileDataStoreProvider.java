package dk.tv2.tv2playtv.utils.datastore.profile;

import android.content.Context;

import androidx.datastore.rxjava3.RxDataStore;

import inject.Checks;
import inject.Factory;

public abstract class ProfileDataStoreProvider implements Factory {
    /**
     * Static, so callers reach the holder's store without creating a provider instance.
     */
    public static RxDataStore dataStore(Context context) {
        return (RxDataStore) Checks.checkNotNull(ProfileDataStoreHolder.INSTANCE.getProfilesDataStore(context));
    }
}
