/*
 * Dagger subcomponent for the activity scope in a chain of Hilt components. The activity-retained
 * subcomponent in this package hands out its builder, and this component in turn builds the
 * fragment-scoped subcomponent below it. It implements a long list of injector interfaces, so this
 * single component exposes the inject method of every listed activity type. All those activities
 * are therefore filled from one graph. Bindings marked activity-scoped are created once for each
 * instance of this component.
 */
package app.query;

import app.adobe2.MainActivityBinder;
import dk.tv2.tv2playtv.consent.ConsentsActivityInjector;
import dk.tv2.tv2playtv.page.focus.FocusPageActivityInjector;
import dk.tv2.tv2playtv.program.ProgramActivityInjector;
import dk.tv2.tv2playtv.recovery.RecoveryActivityInjector;
import dk.tv2.tv2playtv.recovery.playback.RecoveryPlaybackActivityInjector;
import dk.tv2.tv2playtv.search.SearchActivityInjector;
import dk.tv2.tv2playtv.splash.SplashActivityInjector;
import dk.tv2.tv2playtv.structurepage.StructurePageActivityInjector;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.internal.GeneratedComponent;
import descriptioninjection.MovieDescriptionActivityInjector;
import detailsinjection.DetailsActivityInjector;
import injection.LivePlaybackActivity_GeneratedInjector;
import pagebinding.PageActivityComponent;
import playbackinjection.PlaybackActivityInjector;
import profileinjection.ProfileActivityInjector;

/**
 * Three modules are installed here: the activity bindings, the default view-model factory bindings
 * and the child builder binding declared below. Dropping the last one removes the binding that
 * hands out the fragment subcomponent's builder.
 */
@Subcomponent(modules = {HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, BaseActivity.BuilderModule.class})
@ActivityScoped
public abstract class BaseActivity implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent, ConsentsActivityInjector, MovieDescriptionActivityInjector, DetailsActivityInjector, LivePlaybackActivity_GeneratedInjector, PlaybackActivityInjector, MainActivityBinder, PageActivityComponent, FocusPageActivityInjector, ProfileActivityInjector, ProgramActivityInjector, RecoveryActivityInjector, RecoveryPlaybackActivityInjector, SearchActivityInjector, SplashActivityInjector, StructurePageActivityInjector {
    // The parent binds this builder as its generic ActivityComponentBuilder, which lets Hilt build
    // this component without naming the class.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }

    @Module(subcomponents = BaseContentFragment.class)
    interface BuilderModule {
        /**
         * Makes any request for the generic FragmentComponentBuilder receive the builder of the
         * fragment subcomponent declared as this module's child.
         */
        @Binds
        FragmentComponentBuilder bindFragment(BaseContentFragment.Builder builder);
    }
}
