package profileinjection;

import dk.tv2.tv2playtv.profile.ProfileActivity;

/**
 * The component from generatedComponent is cast to this to fill ProfileActivity's fields.
 */
public interface ProfileActivityInjector {
    void inject(ProfileActivity activity);
}
