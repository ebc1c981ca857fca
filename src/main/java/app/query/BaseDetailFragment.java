/*
 * Root Dagger component, marked singleton, at the top of the chain. It installs the
 * application-wide modules and declares the activity-retained and service subcomponents as its
 * children. Through ApplicationInjectable and the app component interface it offers a method that
 * injects the application object. Its entry points let Hilt's managers fetch the child builders
 * from it. Every singleton-scoped binding is built once for each instance of this component.
 */
package app.query;

import app.adobe.AdobeModule;
import app.di.ApolloModule;
import app.di.AppModule;
import app.di.NetworkModule;
import app.di.PreferencesModule;
import app.di.UseCaseModule;
import app.di.VideoPreviewModule;
import dagger.Binds;
import featureflag.FeatureFlagModule;
import dagger.Component;
import dagger.Module;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Singleton;

/**
 * The module list includes ProviderFactory, which supplies the navigator binding. It also includes
 * two different classes that are both named NetworkModule, told apart only by their package.
 */
@Component(modules = {ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, ApolloModule.class, AppModule.class, NetworkModule.class, PreferencesModule.class, UseCaseModule.class, VideoPreviewModule.class, ProviderFactory.class, FeatureFlagModule.class, dk.tv2.play.featureflag.network.NetworkModule.class, AdobeModule.class, BaseDetailFragment.BuilderModule.class})
@Singleton
public abstract class BaseDetailFragment implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent, ApplicationInjectable, dk.tv2.tv2playtv.AppComponent {
    // Registers both child subcomponents. Each bind method below maps one child's builder to the
    // generic builder type that Hilt asks for.
    @Module(subcomponents = {BaseFragment.class, BaseViewFragment.class})
    interface BuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bindRetained(BaseFragment.Builder builder);

        @Binds
        ServiceComponentBuilder bindService(BaseViewFragment.Builder builder);
    }
}
