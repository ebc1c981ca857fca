/*
 * Declares the one method the component uses to fill a VideoDetailsFragment's fields.
 */
package dk.tv2.tv2playtv.details.fragment;

public interface VideoDetailsFragmentInjector {
    void inject(VideoDetailsFragment videoDetailsFragment);
}
