package app.query;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dk.tv2.tv2playtv.main.fragment.MainViewModel;
import dk.tv2.tv2playtv.splash.SplashViewModel;

/**
 * Binds the view models named in ViewModelKeys; installed in the view-model component.
 */
@Module
public abstract class ViewModelBindings {
    @Binds
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap
    abstract ViewModel splashViewModel(SplashViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap
    abstract ViewModel mainViewModel(MainViewModel viewModel);
}
