package dk.tv2.tv2playtv.profile.welcome;

/**
 * Function for injecting the ProfileWelcomeFragment.
 */
public interface ProfileWelcomeFragmentInjector {
    /**
     * Implemented by the object that getComponent returns; inject casts the component to this
     * type.
     */
    void inject(ProfileWelcomeFragment fragment);
}
