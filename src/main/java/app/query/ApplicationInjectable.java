/*
 * Contract for anything that can fill in dependencies on a given application object.
 */
package app.query;

import dk.tv2.tv2playtv.AndroidTvApplication;

public interface ApplicationInjectable {
    void inject(AndroidTvApplication androidTvApplication);
}
