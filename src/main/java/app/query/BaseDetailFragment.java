package app.query;

import injection.InjectorComponent;
import managers.RetainedComponentHolder;
import managers.ServiceComponentHolder;
import support.SupportEntryPoints;

/**
 * Implements ApplicationInjectable, so every concrete subclass must provide inject for the
 * application instance.
 */
public abstract class BaseDetailFragment implements SupportEntryPoints.SingletonEntryPoint, RetainedComponentHolder.BuilderEntryPoint, ServiceComponentHolder.BuilderEntryPoint, InjectorComponent, ApplicationInjectable {
}
