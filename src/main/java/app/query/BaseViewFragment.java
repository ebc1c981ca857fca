/*
 * Dagger subcomponent for the service scope, created from the builder the root component binds. It
 * has no modules, and it exposes the inject method of the recommendations service injector it
 * implements.
 */
package app.query;

import dagger.Subcomponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.internal.GeneratedComponent;
import videochannel.RecommendationsServiceInjector;

@Subcomponent
@ServiceScoped
public abstract class BaseViewFragment implements ServiceComponent, GeneratedComponent, RecommendationsServiceInjector {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
}
