package detailsinjection;

import dk.tv2.tv2playtv.details.DetailsActivity;

/**
 * The component from generatedComponent is cast to this to fill DetailsActivity's fields.
 */
public interface DetailsActivityInjector {
    void inject(DetailsActivity activity);
}
