package app.query;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dk.tv2.tv2playtv.main.fragment.MainViewModel;
import dk.tv2.tv2playtv.splash.SplashViewModel;

/**
 * Names the view models the Hilt factory creates; installed in the activity-retained component.
 */
@Module
public abstract class ViewModelKeys {
    @Provides
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean splashViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean mainViewModel() {
        return true;
    }
}
