package app.query;

import app.adobe2.MainActivityBinder;
import bindings.ActivityBindings;
import dependencies.ActivityDependencies;
import dk.tv2.tv2playtv.consent.ConsentsActivityInjector;
import dk.tv2.tv2playtv.page.focus.FocusPageActivityInjector;
import dk.tv2.tv2playtv.program.ProgramActivityInjector;
import dk.tv2.tv2playtv.recovery.RecoveryActivityInjector;
import dk.tv2.tv2playtv.recovery.playback.RecoveryPlaybackActivityInjector;
import dk.tv2.tv2playtv.search.SearchActivityInjector;
import dk.tv2.tv2playtv.splash.SplashActivityInjector;
import dk.tv2.tv2playtv.structurepage.StructurePageActivityInjector;
import factories.ActivityCreatorEntryPoint;
import factories.DefaultFactories;
import graph.ActivityGraph;
import hooks.ActivityHooks;
import injection.InjectorComponent;
import injectors.ActivityInjector;
import managers.ChildComponentHolder;
import pages.PageActivityComponent;
import scopes.ActivityScope;

/**
 * Has no body and only gathers the activity-level entry points and injectors under one type.
 * Because it is abstract it need not implement their methods, but every concrete subclass must.
 * Any two interfaces declaring the same method with different return types stop it compiling.
 */
public abstract class BaseActivity implements ActivityScope, DefaultFactories.ActivityEntryPoint, ActivityCreatorEntryPoint, ChildComponentHolder.BuilderEntryPoint, InjectorComponent, ConsentsActivityInjector, ActivityInjector, ActivityBindings, ActivityDependencies, MainActivityBinder, PageActivityComponent, FocusPageActivityInjector, ActivityHooks, ActivityGraph, ProgramActivityInjector, RecoveryActivityInjector, RecoveryPlaybackActivityInjector, SearchActivityInjector, SplashActivityInjector, StructurePageActivityInjector {
}
