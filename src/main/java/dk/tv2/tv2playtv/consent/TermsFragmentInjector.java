/*
 * Declares the one method the component uses to fill a TermsFragment's fields.
 */
package dk.tv2.tv2playtv.consent;

public interface TermsFragmentInjector {
    void inject(TermsFragment termsFragment);
}
