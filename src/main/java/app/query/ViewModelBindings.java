/*
 * Adds one entry per view model to the map that Hilt qualifies with HiltViewModelMap, keyed by the
 * view model's class. Hilt's view-model factory takes an instance from this map once ViewModelKeys
 * has marked the class as one of its own. Each @Binds method is abstract: Dagger writes the body
 * and hands over whatever instance it builds for the parameter type, so no view model is
 * constructed here. The 32 methods cover the same classes, in the same order, as the 32 keys in
 * ViewModelKeys. Adding or removing a view model means changing both lists alike.
 */
package app.query;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import app.features.ServiceStatusViewModel;
import dk.tv2.tv2playtv.auth.login.LoginViewModel;
import dk.tv2.tv2playtv.consent.ConsentViewModel;
import dk.tv2.tv2playtv.details.fragment.DetailsViewModel;
import dk.tv2.tv2playtv.discover.DiscoverViewModel;
import dk.tv2.tv2playtv.home.HomeViewModel;
import dk.tv2.tv2playtv.home.infobox.PageUseCase;
import dk.tv2.tv2playtv.live.LiveViewModel;
import dk.tv2.tv2playtv.live.play.fragment.LivePlayViewModel;
import dk.tv2.tv2playtv.main.fragment.MainViewModel;
import dk.tv2.tv2playtv.mypage.MyPageViewModel;
import dk.tv2.tv2playtv.page.focus.FocusPageViewModel;
import dk.tv2.tv2playtv.page.fragment.PageViewModel;
import dk.tv2.tv2playtv.search.SearchViewModel;
import dk.tv2.tv2playtv.mypage.technicalinfo.TechnicalInfoViewModel;
import dk.tv2.tv2playtv.profile.avatar.AvatarSelectionViewModel;
import dk.tv2.tv2playtv.profile.child.ChildLockViewModel;
import dk.tv2.tv2playtv.profile.delete.DeleteProfileViewModel;
import dk.tv2.tv2playtv.profile.list.ProfileListViewModel;
import dk.tv2.tv2playtv.profile.onboarding.OnboardingViewModel;
import dk.tv2.tv2playtv.profile.privacy.PrivacyPolicyViewModel;
import dk.tv2.tv2playtv.program.ProgramViewModel;
import dk.tv2.tv2playtv.recovery.RecoveryViewModel;
import dk.tv2.tv2playtv.splash.SplashViewModel;
import dk.tv2.tv2playtv.structurepage.BroadcastsViewModel;
import dk.tv2.tv2playtv.structurepage.StructurePageViewModel;

/**
 * Binds the view models named in ViewModelKeys; installed in the view-model component.
 */
@Module
public abstract class ViewModelBindings {
    @Binds
    @IntoMap
    @ClassKey(ServiceStatusViewModel.class)
    @HiltViewModelMap
    abstract ViewModel serviceStatusViewModel(ServiceStatusViewModel viewModel);

    /**
     * The return type is ViewModel, not the concrete class, because every value in the map shares
     * the map's value type.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginViewModel.class)
    @HiltViewModelMap
    abstract ViewModel loginViewModel(LoginViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ConsentViewModel.class)
    @HiltViewModelMap
    abstract ViewModel consentViewModel(ConsentViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(DetailsViewModel.class)
    @HiltViewModelMap
    abstract ViewModel detailsViewModel(DetailsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(DiscoverViewModel.class)
    @HiltViewModelMap
    abstract ViewModel discoverViewModel(DiscoverViewModel viewModel);

    /**
     * PageUseCase goes into the map like the rest, which Dagger accepts only if it extends
     * ViewModel. The lookup uses the Class object, so the name plays no part.
     */
    @Binds
    @IntoMap
    @ClassKey(PageUseCase.class)
    @HiltViewModelMap
    abstract ViewModel pageUseCase(PageUseCase viewModel);

    @Binds
    @IntoMap
    @ClassKey(HomeViewModel.class)
    @HiltViewModelMap
    abstract ViewModel homeViewModel(HomeViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(LiveViewModel.class)
    @HiltViewModelMap
    abstract ViewModel liveViewModel(LiveViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(LivePlayViewModel.class)
    @HiltViewModelMap
    abstract ViewModel livePlayViewModel(LivePlayViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap
    abstract ViewModel mainViewModel(MainViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(MyPageViewModel.class)
    @HiltViewModelMap
    abstract ViewModel myPageViewModel(MyPageViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(TechnicalInfoViewModel.class)
    @HiltViewModelMap
    abstract ViewModel technicalInfoViewModel(TechnicalInfoViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(AvatarSelectionViewModel.class)
    @HiltViewModelMap
    abstract ViewModel avatarSelectionViewModel(AvatarSelectionViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ChildLockViewModel.class)
    @HiltViewModelMap
    abstract ViewModel childLockViewModel(ChildLockViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(DeleteProfileViewModel.class)
    @HiltViewModelMap
    abstract ViewModel deleteProfileViewModel(DeleteProfileViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ProfileListViewModel.class)
    @HiltViewModelMap
    abstract ViewModel profileListViewModel(ProfileListViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(OnboardingViewModel.class)
    @HiltViewModelMap
    abstract ViewModel onboardingViewModel(OnboardingViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(PrivacyPolicyViewModel.class)
    @HiltViewModelMap
    abstract ViewModel privacyPolicyViewModel(PrivacyPolicyViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(RecoveryViewModel.class)
    @HiltViewModelMap
    abstract ViewModel recoveryViewModel(RecoveryViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap
    abstract ViewModel splashViewModel(SplashViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(BroadcastsViewModel.class)
    @HiltViewModelMap
    abstract ViewModel broadcastsViewModel(BroadcastsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ProgramViewModel.class)
    @HiltViewModelMap
    abstract ViewModel programViewModel(ProgramViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(StructurePageViewModel.class)
    @HiltViewModelMap
    abstract ViewModel structurePageViewModel(StructurePageViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(PageViewModel.class)
    @HiltViewModelMap
    abstract ViewModel pageViewModel(PageViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(SearchViewModel.class)
    @HiltViewModelMap
    abstract ViewModel searchViewModel(SearchViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(FocusPageViewModel.class)
    @HiltViewModelMap
    abstract ViewModel focusPageViewModel(FocusPageViewModel viewModel);

    /**
     * Naming the class by its full package reaches the same Class object an import would, so the
     * key is unchanged.
     */
    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.details.ProfileDetailsViewModel.class)
    @HiltViewModelMap
    abstract ViewModel profileDetailsViewModel(dk.tv2.tv2playtv.profile.details.ProfileDetailsViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.child.ChildProfileViewModel.class)
    @HiltViewModelMap
    abstract ViewModel childProfileViewModel(dk.tv2.tv2playtv.profile.child.ChildProfileViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.adult.AdultProfileInfoViewModel.class)
    @HiltViewModelMap
    abstract ViewModel adultProfileInfoViewModel(dk.tv2.tv2playtv.profile.adult.AdultProfileInfoViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeViewModel.class)
    @HiltViewModelMap
    abstract ViewModel profileWelcomeViewModel(dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeViewModel viewModel);

    /**
     * ClassKey uses the whole class, so the PlaybackViewModel from the recovery package and the
     * one from the playback package are two distinct keys in one map. The recovery and video
     * prefixes keep the two method names apart.
     */
    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.recovery.playback.PlaybackViewModel.class)
    @HiltViewModelMap
    abstract ViewModel recoveryPlaybackViewModel(dk.tv2.tv2playtv.recovery.playback.PlaybackViewModel viewModel);

    /**
     * A second method with a class key already used in this map fails the Dagger build as a
     * duplicate map key; one entry does not replace the other.
     */
    @Binds
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.playback.fragment.PlaybackViewModel.class)
    @HiltViewModelMap
    abstract ViewModel videoPlaybackViewModel(dk.tv2.tv2playtv.playback.fragment.PlaybackViewModel viewModel);
}
