/*
 * dataStore gets the profile RxDataStore for the given Context from the ProfileDataStoreHolder
 * singleton and throws if that returns null.
 */
package dk.tv2.tv2playtv.utils.datastore.profile;

import android.content.Context;

import androidx.datastore.rxjava3.RxDataStore;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ProfileDataStoreProvider implements Factory {
    public static RxDataStore dataStore(Context context) {
        return Preconditions.checkNotNullFromProvides(ProfileDataStoreHolder.INSTANCE.getProfilesDataStore(context));
    }
}
