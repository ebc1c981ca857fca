package app.query;

import injection.InjectorComponent;
import scopes.ServiceScope;
import services.ServiceInjector;

/**
 * Joins the service scope with its injector. Concrete subclasses must supply the injector's
 * methods.
 */
public abstract class BaseViewFragment implements ServiceScope, InjectorComponent, ServiceInjector {
}
