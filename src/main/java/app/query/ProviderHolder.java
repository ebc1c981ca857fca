/*
 * Calls the module's provider method directly and fails fast through Dagger's non-null check if
 * that method returns null.
 */
package app.query;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import tv.browse.MainFragmentNavigator;

public abstract class ProviderHolder implements Factory<MainFragmentNavigator> {
    public static MainFragmentNavigator provide() {
        return Preconditions.checkNotNullFromProvides(ProviderFactory.createProvider());
    }
}
