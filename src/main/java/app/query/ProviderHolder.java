package app.query;

import providers.ProvidedValues;
import providers.ValueFactory;
import tv.browse.MainFragmentNavigator;

public abstract class ProviderHolder implements ValueFactory {
    /**
     * Delegates to the factory on each call, so two calls return two distinct navigators.
     */
    public static MainFragmentNavigator provide() {
        return ProvidedValues.checkProvided(ProviderFactory.INSTANCE.createProvider());
    }
}
