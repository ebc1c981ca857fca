/*
 * Dagger subcomponent for the fragment scope, the lowest level of the component chain in this
 * package. It is created through the builder that the activity subcomponent binds. It implements
 * one injector interface per fragment or dialog type, which gathers all their inject methods on a
 * single component. Each of those screens is then filled from the same fragment graph and can
 * reach the bindings of the parent scopes. It declares no modules and no children of its own.
 */
package app.query;

import dk.tv2.tv2playtv.auth.login.LoginFragmentInjector;
import dk.tv2.tv2playtv.consent.TermsFragmentInjector;
import dk.tv2.tv2playtv.details.fragment.VideoDetailsFragmentInjector;
import dk.tv2.tv2playtv.discover.DiscoverFragmentInjector;
import dk.tv2.tv2playtv.home.HomeFragmentInjector;
import dk.tv2.tv2playtv.home.infobox.InfoBoxInjector;
import dk.tv2.tv2playtv.live.LiveFragmentInjector;
import dk.tv2.tv2playtv.live.play.fragment.LivePlaybackFragmentInjector;
import dk.tv2.tv2playtv.main.fragment.MainFragmentInjector;
import dk.tv2.tv2playtv.mypage.MyPageFragmentInjector;
import dk.tv2.tv2playtv.mypage.technicalinfo.TechnicalInfoDialogInjector;
import dk.tv2.tv2playtv.page.focus.FocusPageFragmentInjector;
import dk.tv2.tv2playtv.page.fragment.PageFragmentInjector;
import dk.tv2.tv2playtv.playback.fragment.VideoPlaybackFragmentInjector;
import dk.tv2.tv2playtv.profile.child.LeaveChildProfileDialogInjector;
import dk.tv2.tv2playtv.profile.onboarding.ProfileOnboardingFragmentInjector;
import dk.tv2.tv2playtv.profile.welcome.ProfileWelcomeFragmentInjector;
import dk.tv2.tv2playtv.program.ProgramFragmentInjector;
import dk.tv2.tv2playtv.recovery.RecoveryFragmentInjector;
import dk.tv2.tv2playtv.recovery.playback.RecoveryPlaybackFragmentInjector;
import dk.tv2.tv2playtv.search.SearchFragmentInjector;
import dk.tv2.tv2playtv.structurepage.BroadcastsPageFragmentInjector;
import dk.tv2.tv2playtv.structurepage.StructurePageFragmentInjector;
import dagger.Subcomponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Bindings marked fragment-scoped are made once for each instance of this component, while
 * bindings from the parent scopes stay shared. Removing an interface from this list removes that
 * type's inject method from the component.
 */
@Subcomponent
@FragmentScoped
public abstract class BaseContentFragment implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent, LoginFragmentInjector, TermsFragmentInjector, VideoDetailsFragmentInjector, DiscoverFragmentInjector, HomeFragmentInjector, InfoBoxInjector, LiveFragmentInjector, LivePlaybackFragmentInjector, MainFragmentInjector, MyPageFragmentInjector, TechnicalInfoDialogInjector, FocusPageFragmentInjector, PageFragmentInjector, VideoPlaybackFragmentInjector, LeaveChildProfileDialogInjector, ProfileOnboardingFragmentInjector, ProfileWelcomeFragmentInjector, ProgramFragmentInjector, RecoveryFragmentInjector, RecoveryPlaybackFragmentInjector, SearchFragmentInjector, BroadcastsPageFragmentInjector, StructurePageFragmentInjector {
    /**
     * The activity subcomponent's module exposes this builder as the generic
     * FragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
}
