package pagebinding;

import dk.tv2.tv2playtv.page.PageActivity;

/**
 * The component from generatedComponent is cast to this to fill PageActivity's fields.
 */
public interface PageActivityComponent {
    void inject(PageActivity activity);
}
