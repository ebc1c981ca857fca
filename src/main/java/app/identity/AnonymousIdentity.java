/*
 * A stateless Identity with one shared instance that the private constructor keeps unique.
 */
package app.identity;

public final class AnonymousIdentity implements Identity {
    public static final AnonymousIdentity INSTANCE = new AnonymousIdentity();
    private AnonymousIdentity() {
    }
}
