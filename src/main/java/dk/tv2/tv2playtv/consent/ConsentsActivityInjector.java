/*
 * Declares the one method the component uses to fill a ConsentsActivity's fields.
 */
package dk.tv2.tv2playtv.consent;

public interface ConsentsActivityInjector {
    void inject(ConsentsActivity consentsActivity);
}
