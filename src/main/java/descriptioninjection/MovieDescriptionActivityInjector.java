package descriptioninjection;

import dk.tv2.tv2playtv.descriptionpage.MovieDescriptionActivity;

/**
 * The component from generatedComponent is cast to this to fill MovieDescriptionActivity's fields.
 */
public interface MovieDescriptionActivityInjector {
    void inject(MovieDescriptionActivity activity);
}
