package dk.tv2.tv2playtv.profile.onboarding;

/**
 * Function for injecting the ProfileOnboardingFragment.
 */
public interface ProfileOnboardingFragmentInjector {
    /**
     * Implemented by the object that getComponent returns; inject casts the component to this
     * type.
     */
    void inject(ProfileOnboardingFragment fragment);
}
