package app.query;

import factories.FactoryProvider;
import injection.InjectorComponent;
import scopes.ViewModelScope;

/**
 * Combines the view-model scope with the factories entry point. It has no behaviour of its own.
 */
public abstract class BaseListFragment implements ViewModelScope, FactoryProvider.FactoriesEntryPoint, InjectorComponent {
}
