/*
 * Dagger subcomponent for the activity-retained scope, created from the root component through the
 * builder bound there. It installs the retained-lifecycle module, the saved-state module and the
 * view-model key module. It declares two children: the activity subcomponent and the view-model
 * subcomponent. Their builders are bound to the generic types that Hilt requests. Its scoped
 * bindings last as long as one instance of this component.
 */
package app.query;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, HiltWrapper_ActivitySavedStateHandleModule.class, ViewModelKeys.class, BaseFragment.BuilderModule.class})
@ActivityRetainedScoped
public abstract class BaseFragment implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }

    @Module(subcomponents = {BaseActivity.class, BaseListFragment.class})
    interface BuilderModule {
        @Binds
        ActivityComponentBuilder bindActivity(BaseActivity.Builder builder);

        // View-model components are built from this retained scope, not from the activity scope,
        // so they see this level's bindings but not the activity's.
        @Binds
        ViewModelComponentBuilder bindViewModel(BaseListFragment.Builder builder);
    }
}
