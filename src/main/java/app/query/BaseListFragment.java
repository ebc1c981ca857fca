/*
 * Dagger subcomponent for the view-model scope, built from the builder that the activity-retained
 * subcomponent binds. It installs the view-model factory module and the ViewModelBindings module.
 * Its entry point lets Hilt's view-model factory reach those bindings, and view-model-scoped
 * bindings exist once per instance.
 */
package app.query;

import dagger.Subcomponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.internal.GeneratedComponent;

@Subcomponent(modules = {HiltWrapper_HiltViewModelFactory_ViewModelModule.class, ViewModelBindings.class})
@ViewModelScoped
public abstract class BaseListFragment implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
}
