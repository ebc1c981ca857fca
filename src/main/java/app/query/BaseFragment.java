package app.query;

import injection.InjectorComponent;
import managers.ActivityComponentHolder;
import managers.RetainedComponentHolder;
import scopes.RetainedScope;

/**
 * Groups the retained-scope and holder entry points. Every abstract method of these interfaces
 * falls to concrete subclasses.
 */
public abstract class BaseFragment implements RetainedScope, ActivityComponentHolder.BuilderEntryPoint, RetainedComponentHolder.LifecycleEntryPoint, InjectorComponent {
}
