/*
 * Declares the one method the component uses to fill a DiscoverFragment's fields.
 */
package dk.tv2.tv2playtv.discover;

public interface DiscoverFragmentInjector {

    void inject(DiscoverFragment discoverFragment);
}
