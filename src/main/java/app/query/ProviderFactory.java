package app.query;

import tv.browse.MainFragmentNavigator;

/**
 * The private constructor leaves INSTANCE as the only instance.
 */
public final class ProviderFactory {
    public static final ProviderFactory INSTANCE = new ProviderFactory();

    private ProviderFactory() {
    }

    /**
     * Builds a new navigator on every call. Nothing is cached or shared between callers.
     */
    public final MainFragmentNavigator createProvider() {
        return new DefaultMainFragmentNavigator();
    }
}
