/*
 * Dagger module whose only provider method returns a new default main-fragment navigator on each
 * call; it carries no scope annotation that would cache the navigator.
 */
package app.query;

import dagger.Module;
import dagger.Provides;
import tv.browse.MainFragmentNavigator;

@Module
public final class ProviderFactory {
    public static final ProviderFactory INSTANCE = new ProviderFactory();

    private ProviderFactory() {
    }

    @Provides
    public static MainFragmentNavigator createProvider() {
        return new DefaultMainFragmentNavigator();
    }
}
