/*
 * Marks each view model class that Hilt's view-model factory should create itself. The factory
 * checks a requested class against the keys of this HiltViewModelMap.KeySet map, and only for a
 * class found there does it turn to the ViewModelBindings map for an instance. A class not keyed
 * here is handed to the factory's delegate, even if ViewModelBindings binds it. The 32 methods
 * name the same classes, in the same order, as ViewModelBindings, so any class added to one needs
 * its partner in the other.
 */
package app.query;

import dagger.Module;
import dagger.Provides;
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
 * Names the view models the Hilt factory creates; installed in the activity-retained component.
 */
@Module
public abstract class ViewModelKeys {
    @Provides
    @IntoMap
    @ClassKey(ServiceStatusViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean serviceStatusViewModel() {
        // Every method returns the same true. A class counts as known by being a key, whatever
        // value it maps to.
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(LoginViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean loginViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(ConsentViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean consentViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(DetailsViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean detailsViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(DiscoverViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean discoverViewModel() {
        return true;
    }

    /**
     * PageUseCase is keyed like the view models, so the factory also creates it with its injected
     * dependencies.
     */
    @Provides
    @IntoMap
    @ClassKey(PageUseCase.class)
    @HiltViewModelMap.KeySet
    static Boolean pageUseCase() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(HomeViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean homeViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(LiveViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean liveViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(LivePlayViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean livePlayViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(MainViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean mainViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(MyPageViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean myPageViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(TechnicalInfoViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean technicalInfoViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(AvatarSelectionViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean avatarSelectionViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(ChildLockViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean childLockViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(DeleteProfileViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean deleteProfileViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(ProfileListViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean profileListViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(OnboardingViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean onboardingViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(PrivacyPolicyViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean privacyPolicyViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(RecoveryViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean recoveryViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(SplashViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean splashViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(BroadcastsViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean broadcastsViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(ProgramViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean programViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(StructurePageViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean structurePageViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(PageViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean pageViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(SearchViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean searchViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(FocusPageViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean focusPageViewModel() {
        return true;
    }

    /**
     * The full package name reaches the same Class object an import would, so this key matches the
     * one ViewModelBindings gives the same class.
     */
    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.details.ProfileDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean profileDetailsViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.child.ChildProfileViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean childProfileViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.adult.AdultProfileInfoViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean adultProfileInfoViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean profileWelcomeViewModel() {
        return true;
    }

    /**
     * The recovery and playback packages each hold a PlaybackViewModel. As different classes they
     * are different keys, and the recovery and video prefixes keep the two methods apart.
     */
    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.recovery.playback.PlaybackViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean recoveryPlaybackViewModel() {
        return true;
    }

    @Provides
    @IntoMap
    @ClassKey(dk.tv2.tv2playtv.playback.fragment.PlaybackViewModel.class)
    @HiltViewModelMap.KeySet
    static Boolean videoPlaybackViewModel() {
        // A second method with a key already used here fails the Dagger build as a duplicate map
        // key.
        return true;
    }
}
